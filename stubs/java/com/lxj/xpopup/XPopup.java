/*
 * Stand-in for XPopup (not served by any registry):
 * the builder that applies the options to a custom popup and hands it back for show().
 */
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public class XPopup {

    public static class Builder {
        private final Context context;
        private boolean hasShadowBg = true;
        private boolean moveUpToKeyboard = true;
        private BasePopupView popupView;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 是否有半透明阴影背景
         */
        public Builder hasShadowBg(Boolean hasShadowBg) {
            this.hasShadowBg = hasShadowBg;
            apply();
            return this;
        }

        /**
         * 弹出软键盘时是否上移
         */
        public Builder moveUpToKeyboard(Boolean isMoveUp) {
            this.moveUpToKeyboard = isMoveUp;
            apply();
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            this.popupView = popupView;
            apply();
            return popupView;
        }

        private void apply() {
            if (popupView != null) {
                popupView.applyOptions(hasShadowBg, moveUpToKeyboard);
            }
        }
    }
}
