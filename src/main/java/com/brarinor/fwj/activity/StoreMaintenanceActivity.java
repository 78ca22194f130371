/*
 * Records one store maintenance visit: the user picks a follow-up type, toggles situation labels,
 * writes text and attaches pictures to two capped grids, one for chat screenshots and one for
 * store photos. initData reads the store id and name from the intent, builds the views, then
 * fetches the label list that feeds both the situation labels and the type dialog. Each grid keeps
 * a placeholder add cell at index 0 that is dropped when the grid is full and put back on delete;
 * new pictures return through onActivityResult, keyed by request code. Saving validates first,
 * then uploads history pictures, then store pictures, then posts the form, each step starting only
 * from the previous success.
 */
package com.brarinor.fwj.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.velmerio.label.LabelAdapterInterface;
import cn.velmerio.label.LabelManager;
import cn.velmerio.label.LabelView;
import cn.velmerio.permission.PermissionEnum;
import cn.velmerio.permission.PermissionGrantedCallback;
import cn.velmerio.publictools.DensityTools;
import cn.velmerio.publictools.StringTools;
import cn.velmerio.publictools.ToastTools;
import cn.velmerio.retrofit.RetrofitUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.brarinor.fwj.R;
import com.brarinor.fwj.adapter.MaintenanceHistoryAdapter;
import com.brarinor.fwj.base.MyBaseLoadingActivity;
import com.brarinor.fwj.bean.PicItem;
import com.brarinor.fwj.enums.PermissionFunction;
import com.brarinor.fwj.utils.DialogUtils;
import com.brarinor.fwj.utils.GlideEngine;
import com.brarinor.fwj.utils.NormalDialogOption;
import com.brarinor.fwj.utils.permission.PermissionMatchingDataUtils;
import com.brarinor.fwj.utils.retrofit.Api;
import com.brarinor.fwj.utils.retrofit.BaseResult;
import com.brarinor.fwj.utils.retrofit.NormalCallback;
import com.brarinor.fwj.utils.retrofit.bean.LabelListResult;
import com.brarinor.fwj.utils.retrofit.bean.SaveResult;
import com.brarinor.fwj.utils.retrofit.bean.SituationBean;
import com.brarinor.fwj.utils.retrofit.bean.TypeBean;
import com.brarinor.fwj.view.SelectPicBottomDialog;
import com.brarinor.fwj.view.StoreMaintenanceBottomDialog;
import com.brarinor.fwj.view.album.view.SpacesItemDecoration;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.XPopup;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 门店维护
 */
public class StoreMaintenanceActivity extends MyBaseLoadingActivity {
    private static final String TAG = "PictureSelectorTag";
    private String storeName;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_history_max_pic_count)
    private TextView tv_history_max_pic_count;
    @ViewInject(R.id.tv_store_max_pic_count)
    private TextView tv_store_max_pic_count;
    @ViewInject(R.id.rv_maintenance_history)
    private RecyclerView rv_maintenance_history;
    @ViewInject(R.id.rv_store_pic)
    private RecyclerView rv_store_pic;
    /**
     * Caps on real pictures per grid, 20 for history and 10 for store; they drive the hint text,
     * the add-button check, the gallery selection limit and when the placeholder cell is removed.
     */
    private final int historyPicMaxCount = 20;
    private final int storePicMaxCount = 10;
    @ViewInject(R.id.tv_type)
    private TextView tv_type;
    @ViewInject(R.id.tv_content_num)
    private TextView tv_content_num;
    @ViewInject(R.id.labelView)
    LabelView labelView;
    /**
     * Null until getLabList succeeds; it supplies the type list for the dialog and holds the
     * SituationBean objects whose select flags record the chosen situations.
     */
    private LabelListResult labelListResult;
    LabelManager<SituationBean> labelManager;

    private String storeId;
    private List<PicItem> picHistoryList;
    private List<PicItem> picStoreList;
    private MaintenanceHistoryAdapter picHistoryAdapter;
    private MaintenanceHistoryAdapter picStoreAdapter;
    @ViewInject(R.id.et_other)
    private EditText et_other;
    @ViewInject(R.id.et_content)
    private EditText et_content;
    private TypeBean selectTypeBean;
    /**
     * Form parameters for the save request; it is a field filled by saveMaintainDetail, so keys
     * put on one submit attempt remain in the map on a later attempt.
     */
    private Map<String, Object> saveMap;
    /**
     * Server URLs of the uploaded pictures, set by the upload chain in toSave before
     * saveMaintainDetail reads them.
     */
    private List<String> picHistoryUrl;
    private List<String> picStoreUrl;
    /**
     * The four request codes route PictureSelector results in onActivityResult: camera or gallery,
     * for the history grid or the store grid.
     */
    private int HISTORY_REQUEST_CAMERA = 0;//微信聊天后临时截图相机
    private int HISTORY_CHOOSE_REQUEST = 1;//微信聊天后临时截图相册

    private int STORE_REQUEST_CAMERA = 2;//门店图相机
    private int STORE_CHOOSE_REQUEST = 3;//门店图相册

    /**
     * initView must run before getLabList because the label callback calls labelManager, which
     * initView creates.
     */
    @Override
    public void initData() {
        setNormalStatusBarColor();
        storeId = getIntent().getStringExtra("storeId");
        storeName = getIntent().getStringExtra("storeName");
        initView();
        getLabList();
    }

    /**
     * Builds both three-column picture grids, their add and delete handlers, the situation label
     * view and the content length counter.
     */
    private void initView() {
        tv_title.setText("门店维护");
        tv_name.setText(storeName);
        tv_history_max_pic_count.setText("(最多" + historyPicMaxCount + "张，如微信聊天截图等）");
        tv_store_max_pic_count.setText("(最多" + storePicMaxCount + "张）");
        // Both grids start with one PicItem of type 0 and no LocalMedia, the add cell; the media
        // counts skip it because it has no LocalMedia.
        saveMap = new HashMap<>();
        PicItem addData = new PicItem();
        addData.setType(0);
        picHistoryList = new ArrayList<>();
        picStoreList = new ArrayList<>();
        picHistoryList.add(addData);
        picStoreList.add(addData);
        GridLayoutManager layoutHistoryManager = new GridLayoutManager(this, 3);
        rv_maintenance_history.setLayoutManager(layoutHistoryManager);
        picHistoryAdapter = new MaintenanceHistoryAdapter(picHistoryList);
        rv_maintenance_history.addItemDecoration(
                new SpacesItemDecoration(getResources().getDimensionPixelOffset(R.dimen.boxing_media_margin2), 3));
        rv_maintenance_history.setAdapter(picHistoryAdapter);
        GridLayoutManager layoutStoreManager = new GridLayoutManager(this, 3);
        rv_store_pic.setLayoutManager(layoutStoreManager);
        picStoreAdapter = new MaintenanceHistoryAdapter(picStoreList);
        rv_store_pic.addItemDecoration(
                new SpacesItemDecoration(getResources().getDimensionPixelOffset(R.dimen.boxing_media_margin2), 3));
        rv_store_pic.setAdapter(picStoreAdapter);
        // Handles the add cell and the delete icon of the history grid; the code counts pictures
        // through picHistoryList while editing through the adapter, so it relies on the adapter
        // working on that same list.
        picHistoryAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.rl_add:
                        // Refuses to open the picker once 20 pictures are attached, so camera and
                        // gallery are only reached while there is room.
                        if (getHistoryMediaSize() >= historyPicMaxCount) {
                            ToastTools.showShort("最多上传" + historyPicMaxCount + "张图片");
                            return;
                        }
                        SelectPicBottomDialog selectPicBottomDialog = new SelectPicBottomDialog(StoreMaintenanceActivity.this);

                        XPopup.Builder builder = new XPopup.Builder(StoreMaintenanceActivity.this);
                        builder.asCustom(selectPicBottomDialog)
                                .show();
                        builder.moveUpToKeyboard(true);
                        selectPicBottomDialog.setOnItemClick(new SelectPicBottomDialog.OnItemClick() {
                            @Override
                            public void onTakePhone() {
                                getPermission(new PermissionGrantedCallback() {
                                    @Override
                                    public void permissionGranted() {
                                        PictureSelector.create(StoreMaintenanceActivity.this)
                                                .openCamera(PictureMimeType.ofImage())
                                                .imageEngine(GlideEngine.createGlideEngine())
                                                .forResult(HISTORY_REQUEST_CAMERA);
                                    }
                                }, PermissionFunction.StoreMaintenanceActivity_take_photo.getServiceTag(),
                                        PermissionMatchingDataUtils.getInstance(),
                                        PermissionEnum.EXTERNAL_STORAGE,
                                        PermissionEnum.CAMERA);
                            }

                            @Override
                            public void onSelectPic() {
                                getPermission(new PermissionGrantedCallback() {
                                    @Override
                                    public void permissionGranted() {
                                        // The gallery limit is the room left, for example 7
                                        // pictures attached leaves at most 13 more, which keeps
                                        // the total from passing the cap.
                                        PictureSelector.create(StoreMaintenanceActivity.this)
                                                .openGallery(PictureMimeType.ofImage())
                                                .imageEngine(GlideEngine.createGlideEngine())
                                                .maxSelectNum(historyPicMaxCount - getHistoryMediaSize())
                                                .imageSpanCount(4)
                                                .isReturnEmpty(true)
                                                .selectionMode(PictureConfig.MULTIPLE)
                                                .isPreviewImage(true)
                                                .isCamera(false)
                                                .forResult(HISTORY_CHOOSE_REQUEST);
                                    }
                                }, PermissionFunction.StoreMaintenanceActivity_album.getServiceTag(),
                                        PermissionMatchingDataUtils.getInstance(),
                                        PermissionEnum.EXTERNAL_STORAGE);
                            }

                        });
                        break;
                    // When the count equals the cap, the placeholder had been removed, so after
                    // deleting a picture a new add cell is put back at index 0; for example 20
                    // pictures become 19 plus the add cell.
                    case R.id.iv_del_pic:
                        if (getHistoryMediaSize() == historyPicMaxCount) {
                            picHistoryAdapter.remove(position);
                            PicItem addData = new PicItem();
                            addData.setType(0);
                            picHistoryAdapter.addData(0, addData);
                        } else {
                            picHistoryAdapter.remove(position);
                        }
                        picHistoryAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
        // Same add and delete handling as the history grid, but against picStoreList with the
        // store cap of 10 and the store request codes.
        picStoreAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.rl_add:
                        if (getStoreMediaSize() >= storePicMaxCount) {
                            ToastTools.showShort("最多上传" + storePicMaxCount + "张图片");
                            return;
                        }
                        SelectPicBottomDialog selectPicBottomDialog = new SelectPicBottomDialog(StoreMaintenanceActivity.this);
                        XPopup.Builder builder = new XPopup.Builder(StoreMaintenanceActivity.this);
                        builder.asCustom(selectPicBottomDialog)
                                .show();
                        builder.moveUpToKeyboard(true);
                        selectPicBottomDialog.setOnItemClick(new SelectPicBottomDialog.OnItemClick() {
                            @Override
                            public void onTakePhone() {
                                getPermission(new PermissionGrantedCallback() {
                                    @Override
                                    public void permissionGranted() {
                                        PictureSelector.create(StoreMaintenanceActivity.this)
                                                .openCamera(PictureMimeType.ofImage())
                                                .imageEngine(GlideEngine.createGlideEngine())
                                                .forResult(STORE_REQUEST_CAMERA);
                                    }
                                }, PermissionFunction.StoreMaintenanceActivity_take_photo.getServiceTag(),
                                        PermissionMatchingDataUtils.getInstance(),
                                        PermissionEnum.EXTERNAL_STORAGE,
                                        PermissionEnum.CAMERA);
                            }

                            @Override
                            public void onSelectPic() {
                                getPermission(new PermissionGrantedCallback() {
                                    @Override
                                    public void permissionGranted() {
                                        PictureSelector.create(StoreMaintenanceActivity.this)
                                                .openGallery(PictureMimeType.ofImage())
                                                .imageEngine(GlideEngine.createGlideEngine())
                                                .maxSelectNum(storePicMaxCount - getStoreMediaSize())
                                                .imageSpanCount(4)
                                                .isReturnEmpty(true)
                                                .selectionMode(PictureConfig.MULTIPLE)
                                                .isPreviewImage(true)
                                                .isCamera(false)
                                                .forResult(STORE_CHOOSE_REQUEST);
                                    }
                                }, PermissionFunction.StoreMaintenanceActivity_album.getServiceTag(),
                                        PermissionMatchingDataUtils.getInstance(),
                                        PermissionEnum.EXTERNAL_STORAGE);
                            }

                        });
                        break;
                    case R.id.iv_del_pic:

                        // With 10 store pictures and no add cell, deleting one leaves 9 and
                        // reinserts the add cell at the front; otherwise the item is simply
                        // removed.
                        if (getStoreMediaSize() == storePicMaxCount) {
                            picStoreAdapter.remove(position);
                            PicItem addData = new PicItem();
                            addData.setType(0);
                            picStoreAdapter.addData(0, addData);
                        } else {
                            picStoreAdapter.remove(position);
                        }
                        picStoreAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
        // Label views are rebuilt from the SituationBean data, so the select flag on each bean is
        // the only record of what the user picked.
        labelManager = labelView.config(new LabelManager.Builder<SituationBean>()
                .setDividerVertical(DensityTools.dip2px(10))
                .setDividerHorizontal(DensityTools.dip2px(10))
                .setLabelAdapter(new LabelAdapterInterface<SituationBean>() {
                    @Override
                    public View getLabelItemView(Context context, SituationBean data) {
                        View view = LayoutInflater.from(context)
                                .inflate(R.layout.layout_store_maintenance_situation_label, null, false);
                        TextView tv_label = view.findViewById(R.id.tv_label);
                        // Selected labels draw white text on the selected background, unselected
                        // ones dark text on the unselected background.
                        tv_label.setTextColor(data.isSelect() ? Color.WHITE : Color.parseColor("#222222"));
                        tv_label.setBackgroundResource(data.isSelect() ?
                                R.drawable.bg_maintence_select_tag : R.drawable.bg_maintence_unselect_tag);
                        tv_label.setText(StringTools.replaceNull(data.getMsg()));
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Flips the bean's flag and redraws all labels so the colors
                                // follow the new state.
                                data.setSelect(!data.isSelect());
                                labelManager.show();
                            }
                        });
                        return view;
                    }
                }));
        // Only the two required callbacks are empty; the last one updates the character counter.
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the current length over 200, for example 35 typed characters display as
                // 35/200; this only displays the count and does not cut the text.
                tv_content_num.setText(editable.toString().length() + "/200");
            }
        });
    }



    /**
     * Fetches the follow-up types and situation labels; on failure only the base callback handling
     * runs and labelListResult stays null.
     */
    private void getLabList() {
        RetrofitUtil.getInstance().getApi(Api.class)
                .getLabelList()
                .enqueue(new NormalCallback<LabelListResult>() {
                    @Override
                    protected void onSuccess(BaseResult<LabelListResult> result, LabelListResult data, String msg) {
                        labelListResult = data;
                        // Stores the whole result, used later by the type dialog and
                        // getSelectSituationList, and shows its situation list as labels.
                        labelManager.showLabelList(labelListResult.getSituationList());
                    }

                    @Override
                    protected void onFail(boolean isHttpError, String code, String message) {
                        super.onFail(isHttpError, code, message);
                    }
                });
    }




    /**
     * 上传图片
     */
    private void upLoadPic(List<PicItem> dataList, String type, UpLoadPicResultListener listener) {
        // A null or empty list reports an empty URL list at once without a request, so the save
        // chain still goes on.
        if (dataList == null || dataList.size() == 0) {
            if (listener != null) {
                listener.onUpLoadResult(type, new ArrayList<>());
            }
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("isDefineFileName", "0");
        map.put("tempFile", "0");
        List<MultipartBody.Part> fileList = new ArrayList<>();
        // Items without LocalMedia, such as the add cell, are skipped, but the part name keeps the
        // list index: for [add cell, a, b] the parts are named file1 and file2.
        for (int i = 0; i < dataList.size(); i++) {
            PicItem picItem = dataList.get(i);
            if (picItem.getLocalMedia() == null)
                continue;
            File file = new File(picItem.getLocalMedia().getRealPath());
            RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            String fileName = file.getName();
            // Each file is sent as its own multipart part carrying the file's own name.
            fileList.add(MultipartBody.Part.createFormData("file" + i, fileName, fileBody));
        }
        RetrofitUtil.getInstance().getApi(Api.class)
                .batchUploadFile(map, fileList)
                .enqueue(new NormalCallback<List<String>>() {
                    // The returned URL list is handed back with the same type tag the caller
                    // passed, such as history or store.
                    @Override
                    protected void onSuccess(BaseResult<List<String>> result, List<String> data, String msg) {
                        if (listener != null) {
                            listener.onUpLoadResult(type, data);
                        }
                    }

                    @Override
                    protected void onFail(boolean isHttpError, String code, String message) {
                        super.onFail(isHttpError, code, message);
                        if (listener != null) {
                            listener.onFail(type);
                        }
                    }
                });
    }

    /**
     * 图片上传结果回调
     */
    private interface UpLoadPicResultListener {
        /**
         * Callers get either the list of uploaded URLs or a failure, both tagged with the type
         * string given to upLoadPic.
         */
        void onUpLoadResult(String type, List<String> urlList);

        void onFail(String type);
    }

    /**
     * 获取勾选的维护情况
     */
    private List<SituationBean> getSelectSituationList() {
        // Returns only the beans whose flag is set; before the label list loads it returns an
        // empty list rather than null.
        List<SituationBean> list = new ArrayList<>();
        if (labelListResult != null && labelListResult.getSituationList() != null) {
            for (SituationBean situationBean : labelListResult.getSituationList()) {
                if (situationBean.isSelect()) {
                    list.add(situationBean);
                }
            }
        }
        return list;
    }

    /**
     * 提交维护信息
     */
    private void saveMaintainDetail() {
        // Reads selectTypeBean without a null check, so it must only be reached after checkData
        // has confirmed a type was chosen.
        saveMap.put("storeId", storeId);
        saveMap.put("storeName", storeName);
        String situationCode = "";
        for (SituationBean situationBean : getSelectSituationList()) {
            if (situationBean.isSelect()) {
                // Puts a comma before every code but the first, so selected codes 1 and 3 become
                // "1,3"; no selection gives an empty string.
                situationCode = StringTools.isNotTrimEmpty(situationCode) ? situationCode + "," : situationCode;
                situationCode += situationBean.getCode();
            }
        }
        saveMap.put("followSituation", situationCode);
        saveMap.put("followType", selectTypeBean.getCode());
        // The free-text follow-up method is sent only for type code 4, the one that shows the
        // et_other field.
        if (selectTypeBean.getCode().equals("4")) {
            saveMap.put("followContent", et_other.getText().toString());
        }
        saveMap.put("content", et_content.getText().toString());

        Map<String, List<String>> map = new HashMap<>();
        // Each URL list is wrapped as an object with a values key and sent as JSON text, for
        // example {"values":["u1","u2"]}.
        map.put("values", picHistoryUrl);
        Map<String, List<String>> map2 = new HashMap<>();
        map2.put("values", picStoreUrl);
        saveMap.put("maintainImgJSON", new Gson().toJson(map));
        saveMap.put("storeImgJSON", new Gson().toJson(map2));


        RetrofitUtil.getInstance().getApi(Api.class)
                .saveMaintainDetail(saveMap)
                .enqueue(new NormalCallback<SaveResult>() {
                    @Override
                    protected void onSuccess(BaseResult<SaveResult> result, SaveResult data, String msg) {
                        // On success the loading view is hidden, RESULT_OK is set for the caller
                        // and the screen closes; on failure only the loading view is hidden so the
                        // user can retry.
                        hideLoading();
                        ToastTools.showShort("提交成功");
                        StoreMaintenanceActivity.this.setResult(RESULT_OK);
                        StoreMaintenanceActivity.this.finish();
                    }

                    @Override
                    protected void onFail(boolean isHttpError, String code, String msg) {
                        super.onFail(isHttpError, code, msg);
                        hideLoading();
                    }
                });
    }


    /**
     * Counts real pictures only, skipping the add cell, so a grid of add cell plus 4 pictures
     * gives 4.
     */
    private int getHistoryMediaSize() {
        List<LocalMedia> list = new ArrayList<>();
        for (PicItem picItem : picHistoryList) {
            if (picItem.getLocalMedia() != null) {
                list.add(picItem.getLocalMedia());
            }
        }
        return list.size();
    }

    /**
     * Store grid counterpart of getHistoryMediaSize, reading picStoreList.
     */
    private int getStoreMediaSize() {
        List<LocalMedia> list = new ArrayList<>();
        for (PicItem picItem : picStoreList) {
            if (picItem.getLocalMedia() != null) {
                list.add(picItem.getLocalMedia());
            }
        }
        return list.size();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored; the request code picks the grid and whether the
        // result is one camera shot or a gallery list.
        if (resultCode == RESULT_OK) {
            // 图片选择结果回调
            if (requestCode == HISTORY_CHOOSE_REQUEST) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                for (LocalMedia localMedia : selectList) {
                    PicItem picItem = new PicItem();
                    picItem.setLocalMedia(localMedia);
                    picItem.setType(1);
                    picHistoryList.add(picItem);
                }
                // New items are appended after the add cell, so reaching the cap removes index 0,
                // the add cell; for example 18 pictures plus 2 picked gives 20 and the add cell is
                // dropped.
                if (getHistoryMediaSize() == historyPicMaxCount) {
                    picHistoryAdapter.remove(0);
                }
                picHistoryAdapter.notifyDataSetChanged();
            } else if (requestCode == HISTORY_REQUEST_CAMERA) {
                List<LocalMedia> cameraList = PictureSelector.obtainMultipleResult(data);
                PicItem picItem = new PicItem();
                // A camera result is read as a list and only its first entry is used.
                picItem.setLocalMedia(cameraList.get(0));
                picItem.setType(1);
                picHistoryList.add(picItem);
                if (getHistoryMediaSize() == historyPicMaxCount) {
                    picHistoryAdapter.remove(0);
                }
                picHistoryAdapter.notifyDataSetChanged();
            } else if (requestCode == STORE_CHOOSE_REQUEST) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                for (LocalMedia localMedia : selectList) {
                    PicItem picItem = new PicItem();
                    picItem.setLocalMedia(localMedia);
                    picItem.setType(1);
                    picStoreList.add(picItem);
                }
                // Same cap handling for the store grid: at 10 pictures the add cell at index 0 is
                // removed.
                if (getStoreMediaSize() == storePicMaxCount) {
                    picStoreAdapter.remove(0);
                }
                picStoreAdapter.notifyDataSetChanged();
            } else if (requestCode == STORE_REQUEST_CAMERA) {
                List<LocalMedia> cameraList = PictureSelector.obtainMultipleResult(data);
                PicItem picItem = new PicItem();
                picItem.setLocalMedia(cameraList.get(0));
                picItem.setType(1);
                picStoreList.add(picItem);
                if (getStoreMediaSize() == storePicMaxCount) {
                    picStoreAdapter.remove(0);
                }
                picStoreAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    @OnClick({R.id.iv_left_back, R.id.rl_select_type, R.id.tv_cancel, R.id.tv_save})
    public void onClick(View view) {
        switch (view.getId()) {
            // Without a loaded label list there are no types to offer, so the tap retries the
            // fetch instead of opening the dialog.
            case R.id.rl_select_type:
                if (labelListResult == null) {
                    getLabList();
                    break;
                }
                StoreMaintenanceBottomDialog storeMaintenanceBottomDialog = new StoreMaintenanceBottomDialog(this, labelListResult.getTypeList());

                XPopup.Builder builder = new XPopup.Builder(this);
                builder.asCustom(storeMaintenanceBottomDialog)
                        .show();
                builder.moveUpToKeyboard(true);
                storeMaintenanceBottomDialog.setOnItemClick(new StoreMaintenanceBottomDialog.OnItemClick() {
                    @Override
                    public void onComfirm(TypeBean typeBean) {
                        selectTypeBean = typeBean;
                        tv_type.setText(typeBean.getMsg());
                        // Code 4 shows the extra text field and any other code hides it; checkData
                        // and saveMaintainDetail use the same code to decide whether that field
                        // matters.
                        if ("4".equals(typeBean.getCode())) {
                            et_other.setVisibility(View.VISIBLE);
                        } else {
                            et_other.setVisibility(View.GONE);
                        }
                    }
                });
                break;
            // The back arrow and cancel button share the discard confirmation instead of closing
            // at once.
            case R.id.iv_left_back:
            case R.id.tv_cancel:
                ShowDialog();
                break;
            case R.id.tv_save:
                toSave();
                break;
        }
    }

    /**
     * The system back key goes through the same confirmation dialog, so typed input is not dropped
     * without asking.
     */
    @Override
    public void onBackPressed() {
        ShowDialog();
    }

    /**
     * Returns the first validation message or null when the form can be saved; the checks run in
     * order: type chosen, method text for code 4, then at least one situation or non-blank
     * content.
     */
    private String checkData() {
        if (selectTypeBean == null)
            return "请选择跟进类型";
        if (selectTypeBean.getCode().equals("4") && StringTools.isTrimEmpty(et_other.getText().toString())) {
            return "请填写跟进方式";
        }
        List<SituationBean> situationList = getSelectSituationList();
        boolean isSelectTrue = false;
        if (situationList != null) {
            for (SituationBean situationBean : situationList) {
                if (situationBean.isSelect()) {
                    isSelectTrue = true;
                    break;
                }
            }
        }
        // Situations and content can stand in for each other: with no label selected and content
        // of only spaces the user is asked to enter the follow-up details.
        if (!isSelectTrue && StringTools.isTrimEmpty(et_content.getText().toString())) {
            return "请录入跟进情况";
        }
        return null;
    }

    /**
     * Validates, shows loading, then runs upload and save as nested callbacks; any failed step
     * hides loading and stops the chain.
     */
    private void toSave() {
        String checkString = checkData();
        if (StringTools.isNotTrimEmpty(checkString)) {
            ToastTools.showShort(checkString);
            return;
        }
        showLoading();

        // Adapter data is passed whole, add cell included, since upLoadPic skips items without
        // LocalMedia.
        upLoadPic(picHistoryAdapter.getData(), "history", new UpLoadPicResultListener() {
            @Override
            public void onUpLoadResult(String type, List<String> urlList) {
                picHistoryUrl = new ArrayList<>();
                picHistoryUrl.addAll(urlList);
                // Store pictures upload only after the history URLs are stored, and saving starts
                // only after both lists exist.
                upLoadPic(picStoreAdapter.getData(), "store", new UpLoadPicResultListener() {
                    @Override
                    public void onUpLoadResult(String type, List<String> urlList) {
                        picStoreUrl = new ArrayList<>();
                        picStoreUrl.addAll(urlList);
                        saveMaintainDetail();
                    }

                    @Override
                    public void onFail(String type) {
                        hideLoading();
                    }
                });
            }

            @Override
            public void onFail(String type) {
                hideLoading();
            }
        });
    }

    /**
     * Asks whether to discard the entered data, with the buttons labelled as exiting anyway or
     * continuing to fill in.
     */
    private void ShowDialog() {
        NormalDialogOption option = DialogUtils.getInstance().getDefaultOption();
        option.cancelTextColor = "#222222";
        option.cancelBtnText = "仍然退出";
        option.affirmBtnText = "继续填写";
        DialogUtils.getInstance().showDialog(this, "", "是否确认取消录入？取消后相关录入内容需重新录入", "操作提示", option, new DialogUtils.NormalDialogCallBack() {
            @Override
            public void onResult(String tag, boolean result) {
                // Only a true result closes the screen; otherwise the user stays on the form with
                // their input intact.
                if (result) {
                    StoreMaintenanceActivity.this.finish();
                }
            }
        });
    }


    /**
     * Supplies the layout resource that holds the views injected by the annotated fields.
     */
    @Override
    public int getContentLayoutId() {
        return R.layout.activity_store_maintenance;
    }
}
