/*
 * Plain stand-in for ShareSDK / MobTech (a host/service that is not rebuilt here):
 * a share platform (name and id as in ShareSDK's sample ShareSDK.xml: Wechat 4, QQ 7,
 * ShortMessage 13) and the parameters of a share; nothing is ever sent.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {

    public static final int ACTION_SHARE = 9;

    /**
     * 分享的参数
     */
    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public void set(String key, Object value) {
            params.put(key, value);
        }

        public Object get(String key) {
            return params.get(key);
        }

        public void setText(String text) {
            set("text", text);
        }

        public String getText() {
            return (String) get("text");
        }

        public void setTitle(String title) {
            set("title", title);
        }

        public String getTitle() {
            return (String) get("title");
        }

        public void setTitleUrl(String titleUrl) {
            set("titleUrl", titleUrl);
        }

        public void setUrl(String url) {
            set("url", url);
        }

        public String getUrl() {
            return (String) get("url");
        }

        public void setImageUrl(String imageUrl) {
            set("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            set("imagePath", imagePath);
        }

        public HashMap<String, Object> toMap() {
            return new HashMap<>(params);
        }
    }

    private PlatformActionListener listener;

    public abstract String getName();

    public abstract int getId();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    /**
     * 分享：这里没有分享平台，直接告诉监听者完成（不发送任何内容）
     */
    public void share(ShareParams params) {
        // Real ShareSDK sends the content and reports back later; this stub sends nothing and
        // calls onComplete at once with the params.
        if (listener != null) {
            HashMap<String, Object> res = new HashMap<>();
            if (params != null) {
                res.putAll(params.toMap());
            }
            listener.onComplete(this, ACTION_SHARE, res);
        }
    }

    @Override
    public String toString() {
        return getName() + "(" + getId() + ")";
    }
}
