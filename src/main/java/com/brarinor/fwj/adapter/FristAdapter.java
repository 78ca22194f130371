/*
 * Fills list rows of home-page project entries, each either a full project card or a single
 * promotional image. Card rows set their texts and counts directly and load the cover through
 * ImageLoader. Image rows post a message to the adapter's Handler, which starts a background
 * thread that reads the picture from an in-memory LRU cache keyed by the MD5 of its URL, or
 * downloads it over HTTP. The thread posts the bitmap back to the same Handler, which scales the
 * ImageView to the screen width and shows it only if the view is still tagged with that URL.
 * Subclasses supply what a recommend click does.
 */
package com.brarinor.fwj.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.LruCache;

import com.brarinor.fwj.R;
import com.brarinor.fwj.base.MyBaseAdapter;
import com.brarinor.fwj.bean.Home_houseInfo;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.ImageLoader;
import com.brarinor.fwj.utils.ScreenUtils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.UIUtils;
import com.brarinor.fwj.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public abstract class FristAdapter extends MyBaseAdapter {
    /**
     * Rows are read from this reference, and setData replaces only this field.
     */
    private List<Home_houseInfo.ProjectInfo> list_houseInfo;
    /**
     * Holder of the most recently bound row; getView reassigns it on every call.
     */
    private ViewHolder holder;
    private View view;
    private BitmapUtils bitmapUtils;
    private ImageLoader imageLoader;
    private LruCache<String,Bitmap> mLruCache;

    public FristAdapter(List<Home_houseInfo.ProjectInfo> list_houseInfo, Context context) {
        super(list_houseInfo, context);
        this.list_houseInfo = list_houseInfo;
        bitmapUtils = new BitmapUtils(context);
        imageLoader = new ImageLoader(UIUtils.getContext());

        // The budget is an eighth of the heap limit, counted in bytes because sizeOf returns
        // bytes; a 256 MB limit gives a 32 MB cache.
        int maxMemory= (int) Runtime.getRuntime().maxMemory();
        int cacheSize=maxMemory/8;
        mLruCache=new LruCache<String, Bitmap>(cacheSize){
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Bytes per row times the number of rows is the bitmap's pixel memory; 4-byte
                // pixels at 500x400 give 2000*400 = 800000.
                return value.getRowBytes()*value.getHeight();
            }
        };


    }

    //提供一个重新给集合赋值的方法
    public void setData(List<Home_houseInfo.ProjectInfo> list_houseInfo) {
        this.list_houseInfo = list_houseInfo;
    }

    /**
     * Caches a row's child views in the row's tag so a reused convertView skips findViewById.
     */
    private class ViewHolder {
        CircleImageView item_image;
        TextView item_title;
        TextView item_content1;
        TextView item_content2;
        TextView item_location;
        TextView item_number1;
        TextView item_number2;
        TextView item_number3;
        TextView item_recommend;
        ImageView item_jin;
        ImageView iv_tojoin;
        View ll_content;
    }

    /**
     * Called from a card row's recommend button with the position that row was bound at.
     */
    public abstract void onClick_recommend(View view,int position);


    @Override
    public View getView(final int mposition, View convertView, ViewGroup parent) {
        SharedPreferencesUtil.getString(context,"loginName");
        // A null convertView means a fresh row is inflated and its holder stored as the tag;
        // otherwise the holder is read back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_list_first, null);

            holder = new ViewHolder();

            holder.item_image = (CircleImageView) convertView.findViewById(R.id.item_image);
            holder.item_title = (TextView) convertView.findViewById(R.id.item_title);

            holder.item_content1 = (TextView) convertView.findViewById(R.id.item_content1);
            holder.item_content2 = (TextView) convertView.findViewById(R.id.item_content2);
            holder.item_location = (TextView) convertView.findViewById(R.id.item_location);
            holder.item_number1 = (TextView) convertView.findViewById(R.id.item_number1);
            holder.item_number2 = (TextView) convertView.findViewById(R.id.item_number2);
            holder.item_number3 = (TextView) convertView.findViewById(R.id.item_number3);
            holder.item_recommend = (TextView) convertView.findViewById(R.id.item_recommend);
            holder.item_jin = (ImageView) convertView.findViewById(R.id.item_jin);
            holder.iv_tojoin = (ImageView) convertView.findViewById(R.id.iv_tojoin);
            holder.ll_content = convertView.findViewById(R.id.ll_content);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Image-only rows hide the card block and hand the image work to the Handler instead of
        // loading it here.
        if(list_houseInfo.get(mposition).justImg==true){
            holder.ll_content.setVisibility(View.GONE);
            holder.iv_tojoin.setVisibility(View.VISIBLE);
            JoinInfo joinInfo=new JoinInfo();
            joinInfo.imageView=holder.iv_tojoin;
            joinInfo.isShow=list_houseInfo.get(mposition).isShow;
            joinInfo.toUrl=list_houseInfo.get(mposition).toUrl;
            joinInfo.joinUrl=list_houseInfo.get(mposition).joinUrl;

            // The message is queued rather than handled inline, so the download thread is started
            // later from handleMessage.
            Message obtain = new Message();
            obtain.what=SHOWCOMPENYPIC;
            obtain.obj=joinInfo;
            handler.sendMessage(obtain);
        }else {
            holder.ll_content.setVisibility(View.VISIBLE);
            holder.iv_tojoin.setVisibility(View.GONE);
            //利用框架imagaloder 显示图片
            imageLoader.DisplayImage(list_houseInfo.get(mposition).bigPicUrl, holder.item_image);
            holder.item_title.setText(list_houseInfo.get(mposition).houseName);
            // Cleared first so a reused row shows nothing when commissionDesc is null or the
            // formatting below throws.
            holder.item_content1.setText("");
            if(list_houseInfo.get(mposition).commissionDesc!=null){
                // Piece 1 is rendered as an h2 heading between pieces 0 and 2; an array with fewer
                // than three entries throws inside the try and leaves the text empty, while a null
                // or empty array falls back to the raw commissionDesc.
                String [] x1list= AppUtils.checkStringComma(list_houseInfo.get(mposition).commissionDesc);
                try {
                    if(x1list!=null&&x1list.length>0){
                        holder.item_content1.setText(Html.fromHtml(x1list[0]+"<h2>"+x1list[1]+"</h2>"+x1list[2]));
                    }else {
                        holder.item_content1.setText(list_houseInfo.get(mposition).commissionDesc);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            holder.item_content2.setText(StringResourceUtils.getString(R.string.YiYou)+ list_houseInfo.get(mposition).commissionSalesCount+StringResourceUtils.getString(R.string.RenHuoDeYongJin));
            holder.item_location.setText(list_houseInfo.get(mposition).district);
            holder.item_number1.setText(list_houseInfo.get(mposition).partnerSalesCount + "");
            holder.item_number2.setText(list_houseInfo.get(mposition).intentCustomerCount + "");
            holder.item_number3.setText(list_houseInfo.get(mposition).dealCustomerCount + "");
            // A bonusShow of 1 shows the marker; any other value hides it with INVISIBLE, which
            // keeps its space in the layout.
            holder.item_jin.setVisibility(list_houseInfo.get(mposition).bonusShow ==1? View.VISIBLE:View.INVISIBLE);
            // mposition is final, so the listener reports the position this row was bound at; a
            // reused row gets a new listener on its next bind.
            holder.item_recommend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClick_recommend(view,mposition);
                }
            });
        }



        return convertView;
    }

    /**
     * Message codes: SHOWCOMPENYPIC starts a download and SHOWCOMPENYPIC_SUCCESS delivers a
     * decoded bitmap.
     */
    public static final int SHOWCOMPENYPIC=5;
    public static final int SHOWCOMPENYPIC_SUCCESS=6;

    /**
     * The Handler is built with the no-argument constructor, so its messages run on the looper of
     * the thread that creates the adapter, which is also where getView posts from. The worker
     * thread only sends messages and sets joinInfo.bitmap; it does not touch views.
     */
    private Handler handler=new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {

                case SHOWCOMPENYPIC:
                    JoinInfo joinInfo= (JoinInfo) msg.obj;
                    if(joinInfo!=null) {
                        if(joinInfo.isShow==true && joinInfo.joinUrl!=null){
                            // The URL is stored as the view's tag before the thread starts. The
                            // success branch compares against it, so a reused ImageView that has
                            // since been tagged with another URL ignores the late bitmap.
                            joinInfo.imageView.setTag(joinInfo.joinUrl);
                            new Thread(new JoinRunnable(joinInfo)).start();
                        }
                    }
                    break;
                case SHOWCOMPENYPIC_SUCCESS:
                    JoinInfo joinInfo1= (JoinInfo) msg.obj;
                    if(joinInfo1!=null) {
                        if(joinInfo1.bitmap!=null&& ((String)joinInfo1.imageView.getTag()).equals(joinInfo1.joinUrl)){
                            int imageHeight=joinInfo1.bitmap.getHeight();
                            int imageWidth=joinInfo1.bitmap.getWidth();

                            int screenWidth = ScreenUtils.getScreenWidth(context);
                            // A zero screen or image width leaves the bitmap unshown rather than
                            // sizing it with a zero divisor.
                            if(screenWidth==0||imageWidth==0){
                                return;
                            }
                            // This cast needs the ImageView's parent to be a LinearLayout.
                            LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) joinInfo1.imageView.getLayoutParams();
                            // Height keeps the aspect ratio at full screen width; a 540x300 image
                            // on a 1080-pixel screen gives 1080/540*300 = 600.
                            layoutParams.height= (int) (1.0f*screenWidth/imageWidth*imageHeight);
                            layoutParams.width=screenWidth;

                            joinInfo1.imageView.setLayoutParams(layoutParams);

                            joinInfo1.imageView.setImageBitmap(joinInfo1.bitmap);
                            joinInfo1.imageView.setVisibility(View.VISIBLE);
                        }
                    }


                    break;

            }
        };
    };

    /**
     * Carries one image row's view, URLs and show flag to the worker thread and, once filled in,
     * carries the bitmap back to the Handler.
     */
    private class JoinInfo{
        public ImageView imageView;
        public String toUrl;
        public String joinUrl;
        public Bitmap bitmap;
        public boolean isShow;
    }



    private class JoinRunnable implements Runnable{
        private JoinInfo joinInfo;

        public JoinRunnable(JoinInfo joinInfo) {
            this.joinInfo = joinInfo;
        }


        @Override
        public void run() {
            // The cache is checked first and the network second. Only successful downloads are
            // cached, so a failed fetch is retried the next time the row is bound.
            Bitmap bitmap= getBitmapFromLruCache(md5(joinInfo.joinUrl));
            if(bitmap==null){
                bitmap=getBitmap(joinInfo.joinUrl);
                if(bitmap!=null){
                    Log.i("dd", "网络获取图片");
                    addBitmapToLruCache(md5(joinInfo.joinUrl),bitmap);
                }
            }else {

                Log.i("dd", "缓存获取图片");
            }
            // No message is sent when no bitmap was obtained, which leaves the row's ImageView as
            // it was.
            if(bitmap!=null){
                Message obtain = new Message();
                obtain.what=SHOWCOMPENYPIC_SUCCESS;
                joinInfo.bitmap=bitmap;
                obtain.obj=joinInfo;
                handler.sendMessage(obtain);
            }

        }
    }


    /**
     * A blocking HTTP GET whose body is decoded as an image. It returns null when there is no body
     * or nothing decodes, and it must run off the main thread.
     */
    public Bitmap getBitmap(String joinUrl) {
        InputStream is = null;
        Bitmap b=null;
        try {
            HttpClient client = new DefaultHttpClient();
              HttpGet get = new HttpGet(joinUrl);
              	HttpResponse response = client.execute(get);
                HttpEntity entity = response.getEntity();
                if(entity!=null){
                    is=entity.getContent();
                    b= BitmapFactory.decodeStream(is);
                }
        } catch (Exception e) {
            // a failed download yields whatever was decoded so far
        } finally {
            // The stream is closed whether decoding succeeded or not.
            try {
                if(is!=null){
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return b;
    }

    protected void addBitmapToLruCache(String key, Bitmap value) {
        mLruCache.put(key,value);

    }

    private  Bitmap getBitmapFromLruCache(String key) {
        return mLruCache.get(key);
    }

    /**
     * Hex MD5 of the URL, used as the cache key, with the bytes taken in the platform default
     * charset; it returns null only when the digest algorithm is unavailable.
     */
    public  String md5(String str) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("md5");
            byte[] bytes = md5.digest(str.getBytes());
            return bytes2hex02(bytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String bytes2hex02(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        String tmp = null;
        // Each byte becomes two lowercase hex digits, so a 16-byte digest gives 32 characters;
        // byte -1 gives "ff" and byte 10 gives "0a".
        for (byte b : bytes) {
            // 将每个字节与0xFF进行与运算，然后转化为10进制，然后借助于Integer再转化为16进制
            tmp = Integer.toHexString(0xFF & b);
            if (tmp.length() == 1) {// 每个字节8为，转为16进制标志，2个16进制位
                tmp = "0" + tmp;
            }
            sb.append(tmp);
        }

        return sb.toString();

    }



}
