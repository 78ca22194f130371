/*
 * Lets the user write a titled post with up to nine pictures for one project and upload it as a
 * multipart POST. The project id and an origin flag come from the launching Intent; a draft kept
 * in shared preferences under "addhousedynamic" refills the form. The activity and its adapter
 * share one pictureItems list, which ends with an empty PictureItem shown as the add tile until
 * nine pictures are chosen. The add tile opens PictureSelectActivity, and onActivityResult
 * rebuilds the list from its result. Leaving with unsaved input offers to save or drop the draft;
 * a successful upload clears it.
 */
package com.brarinor.fwj.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velmerio.permission.PermissionEnum;
import cn.velmerio.permission.PermissionGrantedCallback;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.brarinor.fwj.MyApplication;
import com.brarinor.fwj.R;
import com.brarinor.fwj.base.AppActivity;
import com.brarinor.fwj.enums.PermissionFunction;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.DensityUtil;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.ScreenUtils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.utils.UIUtils;
import com.brarinor.fwj.utils.houseDynamicPic.PictureItem;
import com.brarinor.fwj.utils.houseDynamicPic.PictureSelectActivity;
import com.brarinor.fwj.utils.permission.PermissionMatchingDataUtils;
import com.brarinor.fwj.view.MyGridView;
import com.brarinor.fwj.view.ProgressDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;

public class AddHouseDynamicActivity extends AppActivity implements OnClickListener {
    private LinearLayout ll_main;         //最外层根布局，顶部留出状态栏的高度
    private EditText et_content;//desc的输入框
    private EditText et_title;
    private MyGridView grid_pic;
    private PicAdapter picAdapter;

    private int projectId;
    private Dialog loadingDialog;

    /**
     * The next four fields are pixel sizes worked out once in initView and read by the adapter for
     * every cell.
     */
    private int gridViewWidth = 0;//gridview的宽度
    private int picSpace = 0;//列间隔
    private int numColumns = 3;//列数
    private int itemWidth = 0;//列宽(格子宽度）

    /**
     * Kept so that the last element is a placeholder with a null path, drawn as the add tile,
     * unless the list already holds nine pictures.
     */
    private ArrayList<PictureItem> pictureItems = new ArrayList<>();

    private boolean isDynamicList = false; //false 表示从详情过来的话，就再次跳转动态列表，新建好后，表示直接刷新

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_house_dynamic);
        // initView must run before initData: it creates picAdapter and seeds the placeholder that
        // initData relies on when no draft exists.
        initView();
        setStatusBar();
        initData();
    }

    private void setStatusBar() {
        CustomerManageActivity.setStatusBarColor(this, Color.TRANSPARENT);//状态栏透明
        ll_main.setBackgroundColor(Color.WHITE);
        ll_main.setPadding(ll_main.getPaddingLeft(), AppUtils.getStatusBarHeight(), ll_main.getPaddingRight(), ll_main.getPaddingBottom());//顶部内边距设为状态栏的高度
    }

    private void initData() {
        // -1 doubles as the "missing" marker, so a launch without projectId closes the screen
        // after a data-error toast.
        projectId = getIntent().getIntExtra("projectId", -1);
        isDynamicList = getIntent().getBooleanExtra("isDynamicList", false);
        if (projectId == -1) {
            ToastUtils.showDataError();
            finish();
            return;
        }
        //数据回显
        String addhousedynamic = SharedPreferencesUtil.getString("addhousedynamic");
        if (addhousedynamic != null && !addhousedynamic.trim().equals("")) {
            Gson gson = new Gson();
            // A saved draft already contains its trailing placeholder, because the save path
            // serializes pictureItems as it stands.
            SaveBean saveBean = gson.fromJson(addhousedynamic, SaveBean.class);
            if (saveBean.title != null) {
                et_title.setText(saveBean.title);
            }
            if (saveBean.content != null) {
                et_content.setText(saveBean.content);
            }
            if (saveBean.pictureItems != null) {
                // Replaces the list seeded in initView, which holds only the placeholder, so the
                // draft's list is used on its own.
                pictureItems = saveBean.pictureItems;
            }
            //如果多图选择的集合为空的话，就重新加
            if (pictureItems == null || pictureItems.size() == 0) {
                //添加一个空数据进去，显示加号
                pictureItems.add(new PictureItem());
            }
        }
        //设置数据
        picAdapter.setData(pictureItems);
    }

    private void initView() {
        //最外层根布局的实例化
        ll_main = findViewById(R.id.ll_main);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        et_content = findViewById(R.id.et_content);
        et_title = findViewById(R.id.et_title);
        grid_pic = findViewById(R.id.grid_pic);
        picAdapter = new PicAdapter(this);
        grid_pic.setAdapter(picAdapter);
        // The grid is 90dp narrower than the screen. For example, a 1080px screen at density 3
        // gives 1080 − 270 = 810px.
        gridViewWidth = ScreenUtils.getScreenWidth(this) - DensityUtil.dip2px(this, 90);//屏幕宽度减去90dp
        picSpace = DensityUtil.dip2px(5);
        grid_pic.setNumColumns(numColumns);
        grid_pic.setStretchMode(GridView.NO_STRETCH);
        // Spacing is taken out before dividing by the column count. With 810px and a 15px gap this
        // gives (810 − 2·15) / 3 = 260px per square cell.
        itemWidth = (int) (1.0f * (gridViewWidth - (picSpace * (numColumns - 1))) / numColumns);
        grid_pic.setColumnWidth(itemWidth);
        grid_pic.setHorizontalSpacing(picSpace);
        grid_pic.setVerticalSpacing(picSpace);
        PictureItem pictureItem = new PictureItem();
        pictureItems.add(pictureItem);
    }

    /**
     * Shows pictureItems as square thumbnails. It holds the same list object as the activity, so
     * in-place edits show after notifyDataSetChanged.
     */
    private class PicAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<PictureItem> pictureItems;

        public PicAdapter(Context context) {
            this.context = context;
        }

        /**
         * Every change to the list is followed by a call here, which redraws the cells and so
         * rebinds the per-position click listeners.
         */
        public void setData(ArrayList<PictureItem> pictureItems) {
            this.pictureItems = pictureItems;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return pictureItems == null ? 0 : pictureItems.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PicHolder holder;
            if (convertView == null) {
                holder = new PicHolder();
                convertView = View.inflate(context, R.layout.item_house_dynamic_pic, null);
                holder.img_pic = convertView.findViewById(R.id.img_pic);
                holder.img_select = convertView.findViewById(R.id.img_select);
                convertView.setTag(holder);
            } else {
                holder = (PicHolder) convertView.getTag();
            }
            PictureItem pictureItem = pictureItems.get(position);
            // Forces each thumbnail to itemWidth × itemWidth, overriding the size set in the item
            // layout.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
            holder.img_pic.setLayoutParams(layoutParams);
            boolean isAdd = false;
            //如果是最后一个，并且图片不存在，则表示加号
            if (position == pictureItems.size() - 1 && pictureItem.path == null) {
                isAdd = true;
            }
            if (isAdd) {
                //加号不显示（照片旁边的选择按钮）
                holder.img_select.setVisibility(View.GONE);
            } else {
                //显示
                holder.img_select.setVisibility(View.VISIBLE);
                //类型
                holder.img_select.setBackgroundResource(R.drawable.select_pic_delete);
            }
            // The add tile loads a drawable resource; other cells load the picture path, and a
            // failed load shows the fallback image.
            Glide.with(context).load(isAdd ? R.drawable.add_house_dynamic_pic : (pictureItem.path == null ? null : pictureItem.path)).error(R.drawable.pictures_no_normal).dontAnimate().into(holder.img_pic);
            holder.img_pic.setOnClickListener(new OnClickImgListener(pictureItem, isAdd));//如果是加号，则选择图片
            // Built with the position at bind time. This stays correct because every removal calls
            // setData, which rebinds the cells with new positions.
            holder.img_select.setOnClickListener(new OnRemoveImgListener(position, isAdd));//删除图片的点击事件
            return convertView;
        }
    }

    /**
     * 移除图片事件
     */
    private class OnRemoveImgListener implements OnClickListener {
        /**
         * Index into the activity's pictureItems at the time the cell was bound.
         */
        private int position = 0;
        private boolean isAdd = false;

        public OnRemoveImgListener(int position, boolean isAdd) {
            super();
            this.position = position;
            this.isAdd = isAdd;
        }

        @Override
        public void onClick(View v) {
            //加号不处理，直接返回
            if (isAdd) {
                return;
            }
            // The bounds check keeps a stale position from throwing if the list shrank before this
            // click.
            if (pictureItems != null && position < pictureItems.size()) {
                pictureItems.remove(position);//移除部分item，刷新gridview
                if (pictureItems.size() > 0) {//如果此时还有数据
                    // Restores the add tile when the list was full. For example, nine pictures
                    // minus one leaves eight, the last has a path, so a placeholder is appended to
                    // make nine entries.
                    if (pictureItems.get(pictureItems.size() - 1).path != null) {//如果最后一个不是加号，则添加一个空的数据对象，用于显示加号
                        pictureItems.add(new PictureItem());
                    }
                } else {
                    // Only reached if the list held a single entry; the grid is left showing just
                    // the add tile.
                    pictureItems.add(0, new PictureItem());//添加一个默认的加号
                }
                if (picAdapter != null) {
                    picAdapter.setData(pictureItems);
                }
            }

        }
    }

    private class PicHolder {
        public ImageView img_pic;
        public ImageView img_select;
    }

    /**
     * 图片点击事件
     */
    private class OnClickImgListener implements OnClickListener {
        private PictureItem pictureItem;
        private boolean isAdd = false;

        public OnClickImgListener(PictureItem pictureItem, boolean isAdd) {
            super();
            this.pictureItem = pictureItem;
            this.isAdd = isAdd;
        }

        @Override
        public void onClick(View v) {
            // Clicks on a real picture do nothing; only the add tile starts picking.
            if (isAdd) {
                //先申请权限
                getPermission(new PermissionGrantedCallback() {
                    @Override
                    public void permissionGranted() {
                        ArrayList<PictureItem> listItems = new ArrayList<>();
                        //已选的图片（去掉最后的加号）
                        if (pictureItems != null && pictureItems.size() > 1) {
                            for (int i = 0; i < pictureItems.size() - 1; i++) {
                                listItems.add(pictureItems.get(i));
                            }
                        }
                        Intent intent = new Intent(AddHouseDynamicActivity.this, PictureSelectActivity.class);//图片选择
                        intent.putExtra("selectedItems", listItems);
                        intent.putExtra("maxCount", 9);
                        // Request code 100 must match the check in onActivityResult.
                        startActivityForResult(intent, 100);
                    }
                }, PermissionFunction.AddHouseDynamicActivity_add_dynamic.getServiceTag(),
                        PermissionMatchingDataUtils.getInstance(),
                        PermissionEnum.EXTERNAL_STORAGE,
                        PermissionEnum.CAMERA);
            }
        }
    }

    private void checkBack() {
        //标题、内容和图片都为空就可以直接返回，不然就需要询问一下
        if (!AppUtils.editTextIsEmpty(et_title) || !AppUtils.editTextIsEmpty(et_content) || pictureItems != null && pictureItems.size() > 1) {
            //弹出框,是否保留此次编辑内容{是的话，保存数据，否则，清缓存}
            showDialog();
        } else {
            finish();
        }
    }

    private void showDialog() {

        final Dialog dialog = new Dialog(this, R.style.NormalDialogStyle);
        View windowDialog = View.inflate(this, R.layout.dialog_dynamic_exit, null);
        TextView dialog_cancel = windowDialog.findViewById(R.id.dialog_cancel);//不保存
        TextView dialog_ok = windowDialog.findViewById(R.id.dialog_ok);//保存
        TextView dialog_content = windowDialog.findViewById(R.id.dialog_content);
        dialog_content.setText(StringResourceUtils.getString(R.string.ShiFouBaoLiuCiCiBianJiNaRong));
        dialog.setContentView(windowDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog_ok.setTextColor(Color.parseColor("#ff9900"));
        // Height is at least 23% of the screen width and the width is 75%. For example, on a
        // 1080px screen that is at least 248px tall and 810px wide.
        windowDialog.setMinimumHeight((int) (ScreenUtils.getScreenWidth(this) * 0.23f));
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (ScreenUtils.getScreenWidth(this) * 0.75f); // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
        lp.gravity = Gravity.CENTER; // 设置对话框显示的位置
        dialogWindow.setAttributes(lp);

        dialog_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //不保存，数据清空
                SharedPreferencesUtil.saveString(MyApplication.getContext(), "addhousedynamic", "");
                //销毁dialog，finish
                dialog.dismiss();
                finish();
            }
        });
        dialog_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存标题、内容和图片
                SaveBean saveBean = new SaveBean();
                saveBean.title = et_title.getText().toString();
                saveBean.content = et_content.getText().toString();
                // The list is stored with its placeholder, so a restored draft shows the add tile
                // again.
                saveBean.pictureItems = pictureItems;
                String s = new Gson().toJson(saveBean);
                SharedPreferencesUtil.saveString(MyApplication.getContext(), "addhousedynamic", s);
                //关闭dialog,finish
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Gson shape of the draft: title, content and the picture list, written in showDialog and read
     * in initData.
     */
    private class SaveBean {
        public String title;
        public String content;
        public ArrayList<PictureItem> pictureItems = new ArrayList<>();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same save-or-discard check as the cancel button.
        checkBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                checkBack();
                break;
            case R.id.tv_confirm:
                String checkContent = "";
                // The title is checked before the content, so only the first missing field's
                // message appears.
                if (AppUtils.editTextIsEmpty(et_title)) {
                    checkContent = StringResourceUtils.getString(R.string.QingShuRuBiaoTi);
                } else if (AppUtils.editTextIsEmpty(et_content)) {
                    checkContent = StringResourceUtils.getString(R.string.QingShuRuNaRong);
                }
                if (checkContent.equals("")) {
                    submit();
                } else {
                    ToastUtils.showToastShort(checkContent);
                }
                break;
            default:
                break;
        }
    }

    private void submit() {
        String url = IP.addHouseDynamic;
        if (InternetUtils.getInstance().getNetConnect()) {
            RequestParams params = new RequestParams();
            params.addBodyParameter("appType", "android");
            // The key is an MD5 of a fixed string, so it is the same on every request.
            params.addBodyParameter("ukey", MD5Utils.justMd5("ihkome"));//UKey

            //项目id
            params.addBodyParameter("linkProjectInfoId", projectId + "");

            //加密后的用户标识
            params.addBodyParameter("userEncrypt", SharedPreferencesUtil.getString(this, "encrypt"));

            //极光推送id
            params.addBodyParameter("userPushToken", AppUtils.getJpushID(UIUtils.getContext()));

            params.addBodyParameter("title", et_title.getText().toString().trim());
            params.addBodyParameter("content", et_content.getText().toString().trim());
            params.addBodyParameter("isTop", "0");//是否置顶，0不置顶，1置顶
            // An empty id is sent on every post from this screen.
            params.addBodyParameter("id", "");//默认传空字符串

            LogUtils.i(new Gson().toJson(pictureItems));
            if (pictureItems != null) {
                for (int i = 0; i < pictureItems.size(); i++) {
                    //不为空的需要上传
                    if (pictureItems.get(i).name != null) {
                        params.addBodyParameter("imgFile" +(i + 1), new File(pictureItems.get(i).path));
                    }
                }
            }

            loadingDialog = new ProgressDialog().reateLoadingDialogs(this, StringResourceUtils.getString(R.string.TiJiaoZhong1));
            loadingDialog.setCancelable(false);
            // The dialog is shown only while the activity is alive. Both callbacks still call
            // dismiss on it.
            if (!isDestroyed() && !isFinishing()) {  //Activity销毁了，不能再show dialog
                loadingDialog.show();
            }
            // The constructor argument and configTimeout set two separate limits: 10 seconds and
            // 120 seconds.
            HttpUtils httpUtils = new HttpUtils(10 * 1000); //连接超时10秒
            httpUtils.configTimeout(120 * 1000); //120秒
            //响应编码utf-8
            httpUtils.configResponseTextCharset("utf-8");
            httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    loadingDialog.dismiss();
                    ToastUtils.showToastShort(StringResourceUtils.getString(R.string.QingQiuShiBaiQingShaoHouZhongShi));

                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(ResponseInfo<String> arg0) {
                    loadingDialog.dismiss();
                    LogUtils.i("上传结果" + arg0.result);
                    Gson gson = new Gson();
                    UploadResult uploadResult = gson.fromJson((String) arg0.result, UploadResult.class);
                    // "10000" in the result field marks success. Any other value, or none, is
                    // handled as a failure.
                    if (uploadResult.result != null && uploadResult.result.equals("10000")) {//发布成功
                        ToastUtils.showToastShort(StringResourceUtils.getString(R.string.FaBuChengGong));
                        //不是从动态列表来的话，跳转动态列表；从动态列表来的话直接返回刷新
                        if (!isDynamicList) {
                            Intent intent = new Intent(AddHouseDynamicActivity.this, HouseDetailDynamicListActivity.class);
                            intent.putExtra("projectId", projectId);
                            startActivity(intent);
                        }
                        //清空数据，销毁当前的界面
                        SharedPreferencesUtil.saveString(MyApplication.getContext(), "addhousedynamic", "");
                        setResult(100);
                        finish();
                    } else {
                        // Shows the server's msg only when a result code is present. A missing or
                        // empty code falls back to the generic failure text.
                        ToastUtils.showToastShort((uploadResult.result != null && !uploadResult.result.equals("")) ? uploadResult.msg : StringResourceUtils.getString(R.string.FaBuShiBai));
                    }
                }
            });

        } else {
            ToastUtils.showNetworkError();
        }
    }

    /**
     * Gson target for the upload reply: a result code and a message.
     */
    private class UploadResult {
        public String result;
        public String msg;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //图片选择返回结果
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // Clears and refills the same list object in place, so the adapter, removal listeners
            // and draft all keep sharing one list.
            pictureItems.clear();//清空原集合
            ArrayList<PictureItem> takePhotoPathList = (ArrayList<PictureItem>) data.getExtras().get("result");//返回的图片列表
            if (takePhotoPathList != null) {
                pictureItems.addAll(takePhotoPathList);
            }
            // The add tile comes back only below the nine-picture limit. For example, eight
            // returned pictures give nine entries with the last as the add tile, while nine give
            // nine pictures and no add tile.
            if (takePhotoPathList == null || takePhotoPathList.size() < 9) {
                pictureItems.add(new PictureItem());
            }
            //重新设置并且刷新adapter
            picAdapter.setData(pictureItems);
        }
    }
}
