/*
 * Backs a list of company detail rows, choosing one of three layouts for each row by comparing its
 * title with string resources. The licence row shows a strip of image thumbnails, and the pending
 * row shows approve and reject buttons. Every other row shows a title and HTML text, and the
 * invite code row also gets a copy-to-clipboard action. Views are recycled through a ViewHolder
 * stored as the row's tag. The approve and reject actions, and thumbnail taps, cast the Context to
 * Activity, so it must be one. Thumbnail taps create an ImageWatcherUtils held in a field, which
 * onBackPressed consults.
 */
package com.brarinor.fwj.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.CompanyInfoDetailInfo;
import com.brarinor.fwj.utils.DensityUtil;
import com.brarinor.fwj.utils.DialogUtils;
import com.brarinor.fwj.utils.FetchUtils;
import com.brarinor.fwj.utils.ImageWatcherUtils;
import com.brarinor.fwj.utils.StringResourceUtils;

import java.util.List;

public class CompanyInfoDetailAdapter extends BaseAdapter {

    // 填充数据的list
    private List<CompanyInfoDetailInfo> mDatas = null;
    // 上下文
    private Context mContext = null;
    //图片预览
    ImageWatcherUtils imageWatcherUtils;

    /**
     * 构造器
     */
    public CompanyInfoDetailAdapter(Context context,
                                    List<CompanyInfoDetailInfo> companyInfoDetailInfos) {
        // The list is stored by reference, so later changes to it appear here after the adapter is
        // told the data changed.
        this.mDatas = companyInfoDetailInfos;
        mContext = context;
    }


    @Override
    public int getCount() {
        // 作用：获取填充的数据条数
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // 获得当前项填充的数据
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list order does not
        // change.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A recycled convertView reuses the holder from its tag; only a fresh inflate looks the
        // child views up.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // 对Item文档进行绑定
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_company_info_detail_cell,
                    null);
            // 对Item文档内控件的控制
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            holder.imageBox = (LinearLayout) convertView.findViewById(R.id.imageBox);

            holder.llPending = (LinearLayout) convertView.findViewById(R.id.llPending);
            holder.btnFailure = (Button) convertView.findViewById(R.id.btnFailure);
            holder.btnSuccess = (Button) convertView.findViewById(R.id.btnSuccess);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A recycled row may still show sections from a different row type, so all four are hidden
        // first and each branch turns on only what it needs.
        holder.imageBox.setVisibility(View.GONE);
        holder.llPending.setVisibility(View.GONE);
        holder.text.setVisibility(View.GONE);
        holder.title.setVisibility(View.GONE);

        //这里是资质图片
        if (mDatas.get(position).title.equals(StringResourceUtils.getString(R.string.YingYeZhiZhao1))) {
            System.out.println(StringResourceUtils.getString(R.string.BIAOTI) + mDatas.get(position).title);
            holder.imageBox.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(mDatas.get(position).title);

            // 复用的视图里可能还留有上次添加的图片
            holder.imageBox.removeAllViews();
            // The text holds image URLs separated by semicolons, e.g. "a.jpg;b.jpg" gives two
            // 80x60 dp thumbnails. An empty text splits into one empty element, so one thumbnail
            // is still added.
            String imgs[] = mDatas.get(position).text.split(";");
            for (int i = 0; i < imgs.length; i++) {
                ImageView imageView = new ImageView(mContext);
                Glide.with(mContext).
                        load(imgs[i]).
                        placeholder(R.drawable.pictures_no_big).
                        dontAnimate().
                        into(imageView);

                holder.imageBox.addView(imageView, new LinearLayout.LayoutParams(DensityUtil.dip2px(80), DensityUtil.dip2px(60)));
                // Each listener gets the whole URL string plus its own index i, so the viewer can
                // open the full set starting at the tapped image.
                imageView.setOnClickListener(new MyOnClickListener(mDatas.get(position).text, i));
            }
            //这里是待审核
        } else if (mDatas.get(position).title.equals(StringResourceUtils.getString(R.string.DaiShenHe1))) {
            holder.llPending.setVisibility(View.VISIBLE);
            // These listeners capture the final position and are set again on every bind of a
            // pending row. In other row types the buttons sit inside the hidden llPending, so
            // leftover listeners cannot be tapped.
            holder.btnSuccess.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    DialogUtils.getInstance().showSuccessDialog(mContext, new DialogUtils.NormalDialogCallBack() {
                        @Override
                        public void onResult(String text, boolean isSuccess) {
                            // On approval the row's text is sent as the id with status "Pass" and
                            // an empty reason. On rejection below, the text from the dialog
                            // becomes the reason.
                            _fetch(mDatas.get(position).text, "Pass", "");
                        }
                    });
                }
            });
            holder.btnFailure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.getInstance().showFailureDialog(mContext, new DialogUtils.NormalDialogCallBack() {
                        @Override
                        public void onResult(String text, boolean isSuccess) {
                            _fetch("" + mDatas.get(position).text, "notPass", text);
                        }
                    });
                }
            });
            //其他的  文本样式
        } else {
            holder.text.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(mDatas.get(position).title);
            //公司邀请码
            if (mDatas.get(position).title.equals(StringResourceUtils.getString(R.string.GongSiYaoQingMa))) {
                // The invite row's text is "code;name", e.g. "8841;Name" shows 8841 in orange
                // followed by a blue copy label. Without a semicolon the name is empty and a tap
                // copies nothing.
                String text[] = mDatas.get(position).text.split(";");
                final String inviteNo = text[0];
                final String companyName = text.length > 1 ? text[1] : "";
                holder.text.setText(Html.fromHtml("<font color='#ff8400'>" + inviteNo + "</font>&nbsp&nbsp&nbsp<font color='#3987d6'>复制邀请码</font>"));
                holder.text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The clipboard entry combines the company name and the invite code, each
                        // after its label, on two lines.
                        if (!inviteNo.isEmpty() && !companyName.isEmpty()) {
//                            获取剪贴板管理器：
                            ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
//                             创建普通字符型ClipData
                            ClipData mClipData = ClipData.newPlainText("Label", StringResourceUtils.getString(R.string.GONGSIMINGCHENG) + companyName + "\n" + StringResourceUtils.getString(R.string.GongSiYaoQingMa) + inviteNo);
//                             将ClipData内容放到系统剪贴板里。
                            cm.setPrimaryClip(mClipData);
                            Toast.makeText(mContext, StringResourceUtils.getString(R.string.YiFuZhi), Toast.LENGTH_SHORT).show();

                        }
                    }
                });

            } else {
                // All remaining rows render their text as HTML.
                holder.text.setText(Html.fromHtml(mDatas.get(position).text));
            }
        }


        return convertView;
    }

    //审核后提交
    private void _fetch(String id, String status, String reason) {
        // When the submission's callback fires, the hosting Activity reports RESULT_OK to its
        // caller and closes.
        FetchUtils.fetchAsyn(id, status, reason, new FetchUtils.OnCallBack() {
            @Override
            public void callBack() {

                ((Activity) mContext).setResult(Activity.RESULT_OK);
                ((Activity) mContext).finish();
            }
        });
    }


    /*******************
     * 以下的声明是为了方便控制list内项目样式而设立
     ******************/
    public final class ViewHolder {
        /**
         * Child views cached once per inflated row, so rebinding skips findViewById.
         */
        public TextView title;
        public TextView text;
        public LinearLayout imageBox;

        public LinearLayout llPending;
        public Button btnFailure, btnSuccess;
    }

    /**
     * Opens the image viewer for one thumbnail, using the semicolon-joined URL string and the
     * index of the tapped image.
     */
    public class MyOnClickListener implements View.OnClickListener {
        public String imgUri;
        public int position = 0;

        public MyOnClickListener(String img, int position) {
            this.imgUri = img;
            this.position = position;
        }

        @Override
        public void onClick(View view) {

            // Each tap builds a new viewer that replaces the field, so onBackPressed only consults
            // the most recently opened preview.
            imageWatcherUtils = new ImageWatcherUtils((Activity) mContext);
            imageWatcherUtils.show(imgUri, position);

        }

    }

    /**
     * Gives the open preview the first chance at the back key. It returns false when no thumbnail
     * has ever been tapped, so the Activity handles back itself.
     */
    public boolean  onBackPressed() {

        if (imageWatcherUtils != null) {
           return imageWatcherUtils.onBackPressed();
        }
        return false;
    }
}
