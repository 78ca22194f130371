/*
 * Shows one commission settlement record passed in the "data" extra and lets the user assemble two
 * photo sets, report and transaction, before submitting a settlement request. Each set lives in
 * one working list that a GridView adapter and a RecyclerView adapter both display, and that
 * camera results, album broadcasts, preview results and confirmed deletions update. A single
 * overlay serves as every dialog; the shared dialogType field chooses what showDialog displays and
 * what the confirm button does. On submit, uploadPic sends only photos not present at start-up and
 * lists removed original paths, RequestNetwork posts them, and success broadcasts a refresh and
 * finishes.
 */
package com.brarinor.fwj.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.velmerio.permission.PermissionActivity;
import cn.velmerio.permission.PermissionEnum;
import cn.velmerio.permission.PermissionGrantedCallback;

import com.brarinor.fwj.R;
import com.brarinor.fwj.adapter.PicSelectAdapter;
import com.brarinor.fwj.adapter.SettlementGridAdapter;
import com.brarinor.fwj.bean.AlbumInfo;
import com.brarinor.fwj.bean.CommissionSettlementBean;
import com.brarinor.fwj.enums.PermissionFunction;
import com.brarinor.fwj.utils.AlbumBitmapUtils;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.ScreenUtils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.utils.permission.PermissionMatchingDataUtils;
import com.brarinor.fwj.view.MyGridView;
import com.brarinor.fwj.view.album.view.SpacesItemDecoration;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 结算申请页面
 */
public class SettlementApplyActivity extends PermissionActivity implements View.OnClickListener {
    /**
     * Handler message codes. The two delete codes expect the image path in msg.obj and open the
     * matching delete confirmation. SUBMIT_SUCCESS is posted by showDialog itself one second after
     * the success state is shown.
     */
    public static final int DELETE_REPORT = 0;//删除报备图片
    public static final int DELETE_TRANSACTION = 1;//删除成交图片
    public static final int SUBMIT_SUCCESS = 2;//提交结算申请成功
    /**
     * showDialog compares dialogType against this value, so it selects dialog type 1, the report
     * delete confirmation; it has the same value as DELETE_TRANSACTION.
     */
    public static final int DELETE_ = 1;

    private View tv_left;
    private TextView title_bar_centre;
    private RecyclerView recycle_view_report;
    private RecyclerView recycle_view_transaction;
    private MyGridView grid_report;
    private MyGridView grid_transaction;
    private View ll_settlement_detail;
    private TextView tv_settlement_broker_name;
    private TextView tv_settlement_project;
    private TextView tv_settlement_money;
    private TextView tv_settlement_time;
    private TextView tv_settlement_element;
    private TextView tv_settlement_name;
    private TextView tv_settlement_phone;

    /**
     * Upper bounds on each photo list. takePhoto refuses a new shot once a list holds exactly this
     * many items, and openAlbum passes the bound to the album screen as "maxCount".
     */
    private int reportMaxCount = 10;
    private int transactionMaxCount = 15;

    private View tv_submit;

    private View rel_dialog;
    private View ll_add_pic;
    private View tv_pic_camera;
    private View tv_pic_album;
    private View tv_pic_cancel;
    private TextView tv_hint;

    private View ll_choice;
    private View tv_dialog_cancel;
    private View tv_dialog_confirm;
    private TextView tv_choice_hint;
    private TextView tv_fail_cause;//审批不通过原因
    private View ll_fail_cause;//审批不通过原因的区域

    private SettlementGridAdapter reportAdapter;
    private SettlementGridAdapter transactionAdapter;
    /**
     * Working lists shown by both adapters of a section. They are replaced wholesale by the album
     * broadcast and the preview result, and edited in place by camera shots and confirmed
     * deletions. After any change, both adapters of that section must be given the list again with
     * setData.
     */
    private ArrayList<AlbumInfo.ImageItem> reportItems;
    private ArrayList<AlbumInfo.ImageItem> transactionItems;

    /**
     * At start-up these hold the same ImageItem objects as the working lists. uploadPic compares
     * paths against them to decide which photos are new and which originals were removed. They
     * stay null when the record had no images of that kind.
     */
    private ArrayList<AlbumInfo.ImageItem> reportItems_tmp;//记录一开始已经有的报备信息
    private ArrayList<AlbumInfo.ImageItem> transactionItems_tmp;//记录一开始已经有的成交信息

    private PicSelectAdapter picSelectAdapterReport;
    private PicSelectAdapter picSelectAdapterTransaction;

    private boolean isReport = true;
    private static final int REPORT_REQUEST_CODE = 0;
    private static final int TRANSACTION_REQUEST_CODE = 1;
    private static final int REPORT_REQUEST_CAMERA_CODE = 2;
    private static final int TRANSACTION_REQUEST_CAMERA_CODE = 3;
    private static final int REPORT_REQUEST_ZOOM_CODE = 4;
    private static final int TRANSACTION_REQUEST_ZOOM_CODE = 5;

    private String delete_reportItems = "";//需要删除的报备照片路径
    private String delete_transactionItems = "";//需要删除的成交照片路径

    /**
     * Multipart body built by uploadPic and read by RequestNetwork; a null value there aborts the
     * request.
     */
    private RequestParams params;
    private String userId = "";
    /**
     * Record taken from the "data" extra; without it initView finishes the activity before any
     * view is bound.
     */
    private CommissionSettlementBean.DataBean.RowsBean settlementData;
    private String projectId = "";
    private Context context;
    /**
     * Shared state: every showDialog call reads it and the confirm button branches on it, so it
     * must be set before showDialog is called.
     */
    private int dialogType = -1;//对话框类型；0： 报备添加图片对话框    1：报备删除图片对话框    2：成交添加图片对话框   3：成交删除图片对话框  4：提交结算申请确认对话框  5：提交中  6：提交成功
    /**
     * Created during field initialisation, so it runs messages on the main thread. The delete
     * cases store the path in deletePath before showing the confirmation, because the confirm
     * click reads that field later.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DELETE_REPORT://删除报备图片
                    dialogType = 1;
                    deletePath = (String) msg.obj;
                    showDialog();
                    break;
                case DELETE_TRANSACTION://删除成交图片
                    dialogType = 3;
                    deletePath = (String) msg.obj;
                    showDialog();
                    break;
                case SUBMIT_SUCCESS:
                    // Tells receivers of the "settlementRefresh" action that the application was
                    // submitted, then closes this screen.
                    SettlementApplyActivity.this.sendBroadcast(new Intent("settlementRefresh"));
                    finish();
                    break;
            }
        }
    };

    /**
     * Listens for "android.intent.action.album" broadcasts, the channel through which this screen
     * gets the final album selection, since openAlbum starts the album screen without a request
     * code. RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app or the system; the
     * priority only matters for ordered broadcasts.
     */
    public void registerAblumReceiver() {
        mAblumReceiver = new AblumReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        intentFilter.addAction("android.intent.action.album");
        registerReceiver(mAblumReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settlement_apply);
        // All setup lives in initView, which may finish the activity early when the record is
        // missing.
        initView();
    }

    private void initView() {
        context = this;
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // No extras means no record, so the screen closes without building views; mAblumReceiver
        // then stays null, which onDestroy checks.
        if (bundle == null) {
            finish();
            return;
        }
        settlementData = (CommissionSettlementBean.DataBean.RowsBean) bundle.get("data");
        if (settlementData == null) {
            finish();
            return;
        }
        // Converted to a string once so it can be appended to the request URL.
        projectId = settlementData.getLinkCustomerProjectId() + "";

        // Directory for compressed copies; uploadPic looks here for a file named after the MD5 of
        // each image path.
        cachePath = AlbumBitmapUtils.getCacheDirectoryPath(context, true);
        String report = settlementData.getReportInfo();
        // Existing report images arrive as one comma-separated string of paths; "a.jpg,b.jpg"
        // yields two items, each marked selected and added to both the working list and the
        // snapshot. A null or empty string leaves both lists null; the working list is replaced by
        // an empty one further down, while the snapshot stays null.
        if (report != null && !report.equals("")) {
            String[] reports = report.split(",");
            reportItems = new ArrayList<>();
            reportItems_tmp = new ArrayList<>();
            for (int i = 0; i < reports.length; i++) {
                AlbumInfo.ImageItem imageItem = new AlbumInfo().new ImageItem();
                imageItem.isSelected = true;
                imageItem.path = reports[i];
                reportItems.add(imageItem);
                reportItems_tmp.add(imageItem);
            }
        }
        // Same parsing for the deal image string into the transaction lists.
        String deal = settlementData.getDealInfo();
        if (deal != null && !deal.equals("")) {
            String[] trans = deal.split(",");
            transactionItems = new ArrayList<>();
            transactionItems_tmp = new ArrayList<>();
            for (int i = 0; i < trans.length; i++) {
                AlbumInfo.ImageItem imageItem = new AlbumInfo().new ImageItem();
                imageItem.isSelected = true;
                imageItem.path = trans[i];
                transactionItems.add(imageItem);
                transactionItems_tmp.add(imageItem);
            }
        }

        title_bar_centre = (TextView) findViewById(R.id.title_bar_centre);
        title_bar_centre.setText(StringResourceUtils.getString(R.string.JieSuanShenQing));
        tv_left = findViewById(R.id.title_bar_left);
        tv_left.setVisibility(View.VISIBLE);
        tv_left.setOnClickListener(this);

        ll_fail_cause = findViewById(R.id.ll_fail_cause);
        tv_fail_cause = (TextView) findViewById(R.id.tv_fail_cause);
        // The check note, when present, is shown in the fail-cause block; otherwise that block is
        // hidden and its text cleared.
        if (settlementData.getCheckNote() != null && !settlementData.getCheckNote().equals("")) {
            ll_fail_cause.setVisibility(View.VISIBLE);
            tv_fail_cause.setText(settlementData.getCheckNote());
        } else {
            ll_fail_cause.setVisibility(View.GONE);
            tv_fail_cause.setText("");
        }

        // Report photos use a RecyclerView with a four-column GridLayoutManager and matching
        // spacing decoration; the transaction RecyclerView below is configured the same way.
        recycle_view_report = (RecyclerView) findViewById(R.id.recycle_view_report);//报备-动态
        GridLayoutManager layoutManager1 = new GridLayoutManager(this, 4);
        recycle_view_report.setLayoutManager(layoutManager1);
        SpacesItemDecoration decoration1 = new SpacesItemDecoration(getResources().getDimensionPixelOffset(
                R.dimen.boxing_media_margin1), 4);
        recycle_view_report.addItemDecoration(decoration1);

        recycle_view_transaction = (RecyclerView) findViewById(R.id.recycle_view_transaction);//成交-动态
        GridLayoutManager layoutManager2 = new GridLayoutManager(this, 4);
        recycle_view_transaction.setLayoutManager(layoutManager2);
        SpacesItemDecoration decoration2 = new SpacesItemDecoration(getResources().getDimensionPixelOffset(
                R.dimen.boxing_media_margin1), 4);
        recycle_view_transaction.addItemDecoration(decoration2);

        ll_settlement_detail = findViewById(R.id.ll_settlement_detail);
        tv_settlement_broker_name = (TextView) findViewById(R.id.tv_settlement_broker_name);
        tv_settlement_project = (TextView) findViewById(R.id.tv_settlement_project);
        tv_settlement_money = (TextView) findViewById(R.id.tv_settlement_money);
        tv_settlement_time = (TextView) findViewById(R.id.tv_settlement_time);
        tv_settlement_element = (TextView) findViewById(R.id.tv_settlement_element);
        tv_settlement_name = (TextView) findViewById(R.id.tv_settlement_name);
        tv_settlement_phone = (TextView) findViewById(R.id.tv_settlement_phone);
        tv_settlement_broker_name.setText(settlementData.getBroker());
        tv_settlement_project.setText(settlementData.getHouseName() + StringResourceUtils.getString(R.string.YeJiJieSuanMingXi));
        tv_settlement_money.setText(settlementData.getCommision() + StringResourceUtils.getString(R.string.Yuan));
        tv_settlement_time.setText(settlementData.getDealDate());
        tv_settlement_element.setText(settlementData.getDealCell());
        tv_settlement_name.setText(settlementData.getCustomerName());
        tv_settlement_phone.setText(settlementData.getCustomerPhone());

        rel_dialog = findViewById(R.id.rel_dialog);
        ll_add_pic = findViewById(R.id.ll_add_pic);
        tv_pic_camera = findViewById(R.id.tv_pic_camera);
        tv_pic_album = findViewById(R.id.tv_pic_album);
        tv_pic_cancel = findViewById(R.id.tv_pic_cancel);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        tv_pic_camera.setOnClickListener(this);
        tv_pic_album.setOnClickListener(this);
        tv_pic_cancel.setOnClickListener(this);

        ll_choice = findViewById(R.id.ll_choice);
        tv_dialog_cancel = findViewById(R.id.tv_dialog_cancel);
        tv_dialog_confirm = findViewById(R.id.tv_dialog_confirm);
        tv_choice_hint = (TextView) findViewById(R.id.tv_choice_hint);

        // Touches that reach the overlay itself, and no child view handles, close it and are
        // consumed. Tapping outside the panels therefore dismisses any state, including the
        // submitting and success hints.
        rel_dialog.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rel_dialog.setVisibility(View.GONE);
                return true;
            }
        });
        tv_dialog_cancel.setOnClickListener(this);
        tv_dialog_confirm.setOnClickListener(this);

        View ll_report = findViewById(R.id.ll_report);
        // Measuring with UNSPECIFIED specs gives the section's own desired width before layout;
        // that width sizes the grid cells.
        ll_report.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        grid_report = (MyGridView) findViewById(R.id.grid_report);//宫格布局
        // Cell width is (measured width + (columns - 1) * spacing) / columns. With a measured
        // width of 1000, 4 columns and spacing 10 that is (1000 + 30) / 4 = 257.5. The same value
        // goes to all four adapters.
        float width = (ll_report.getMeasuredWidth() + (grid_report.getNumColumns() - 1) * grid_report.getHorizontalSpacing()) * 1.0f / grid_report.getNumColumns();
        LogUtils.i("width=" + ll_report.getMeasuredWidth() + " co=" + grid_report.getNumColumns() + " sc=" + ScreenUtils.getScreenWidth(context));

        // Ensures the report adapters and later add and remove calls get a list even when the
        // record had no report images.
        if (reportItems == null) {
            reportItems = new ArrayList<>();
        }
        // Both report adapters receive the same list object, the cell width and this screen's
        // handler.
        reportAdapter = new SettlementGridAdapter(this, reportItems, width, true, handler, TYPE_REPORT);
        grid_report.setAdapter(reportAdapter);
        grid_report.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the add cell and opens the add-picture panel (type 0). Any other
                // position maps to image index position - 1, so position 3 previews the third
                // image; the preview's answer returns under REPORT_REQUEST_CODE.
                if (position == 0) {
                    dialogType = 0;
                    showDialog();
                } else {
                    Intent intent = new Intent(context, PhotoPreviewActivity.class);
                    intent.putExtra("imageItems", reportItems);
                    intent.putExtra("isDirect", true);
                    intent.putExtra("type", TYPE_REPORT);
                    intent.putExtra("position", position - 1);
                    startActivityForResult(intent, REPORT_REQUEST_CODE);
                }
            }
        });

        picSelectAdapterReport = new PicSelectAdapter(this, reportItems, width, true, handler, TYPE_REPORT);
        recycle_view_report.setAdapter(picSelectAdapterReport);
        picSelectAdapterReport.setOnItemClickListener(new PicSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Same mapping as the grid listener above, for the RecyclerView version of the
                // report section.
                if (position == 0) {
                    dialogType = 0;
                    showDialog();
                } else {
                    Intent intent = new Intent(context, PhotoPreviewActivity.class);
                    intent.putExtra("imageItems", reportItems);
                    intent.putExtra("isDirect", true);
                    intent.putExtra("type", TYPE_REPORT);
                    intent.putExtra("position", position - 1);
                    startActivityForResult(intent, REPORT_REQUEST_CODE);
                }
            }
        });

        // Transaction adapters mirror the report ones, using dialog type 2 for adding and
        // TRANSACTION_REQUEST_CODE for the preview result.
        picSelectAdapterTransaction = new PicSelectAdapter(this, transactionItems, width, true, handler, TYPE_TRANSACTION);
        recycle_view_transaction.setAdapter(picSelectAdapterTransaction);
        picSelectAdapterTransaction.setOnItemClickListener(new PicSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 0) {
                    dialogType = 2;
                    showDialog();
                } else {
                    Intent intent = new Intent(context, PhotoPreviewActivity.class);
                    intent.putExtra("imageItems", transactionItems);
                    intent.putExtra("isDirect", true);
                    intent.putExtra("type", TYPE_TRANSACTION);
                    intent.putExtra("position", position - 1);
                    startActivityForResult(intent, TRANSACTION_REQUEST_CODE);
                }
            }
        });

        grid_transaction = (MyGridView) findViewById(R.id.grid_transaction);
        // Empty fallback for a record without deal images, so the grid adapter and later edits
        // have a list.
        if (transactionItems == null) {
            transactionItems = new ArrayList<>();
        }
        transactionAdapter = new SettlementGridAdapter(this, transactionItems, width, true, handler, TYPE_TRANSACTION);
        grid_transaction.setAdapter(transactionAdapter);
        grid_transaction.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    dialogType = 2;
                    showDialog();
                } else {
                    Intent intent = new Intent(context, PhotoPreviewActivity.class);
                    intent.putExtra("imageItems", transactionItems);
                    intent.putExtra("isDirect", true);
                    intent.putExtra("type", TYPE_TRANSACTION);
                    intent.putExtra("position", position - 1);
                    startActivityForResult(intent, TRANSACTION_REQUEST_CODE);
                }
            }
        });

        tv_submit = findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);

        // Registered last, once both sets of adapters exist; onReceive still checks the grid
        // adapters for null.
        registerAblumReceiver();
    }

    /**
     * Section keys stored as the album button's tag and sent as the "type" extra to the preview
     * and album screens.
     */
    public static final String TYPE_REPORT = "report";//图片类型：报备
    public static final String TYPE_TRANSACTION = "transaction";//图片类型：成交
    private String cachePath;
    /**
     * Target file of the latest camera request; onActivityResult reads it, so only one capture can
     * be pending at a time.
     */
    private File tmp_file;
    private String deletePath;//要删除的图片绝对路径

    /**
     * 从相机获取图片
     */
    private void takePhoto(String type) {
        // The argument is overwritten by the tag that showDialog set on the album button, so the
        // section comes from the open add panel; callers pass an empty string.
        type = (String) tv_pic_album.getTag();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Each shot gets a fresh file in the cache directory, named by the current time in
        // milliseconds plus ".jpg".
        tmp_file = new File(AlbumBitmapUtils.getCacheDirectory(getApplicationContext(), true), System.currentTimeMillis() + ".jpg");
        Uri uri = Uri.fromFile(tmp_file);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".file.provider", tmp_file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }

        // The limit test uses equality: a report list of 10 items shows the limit toast instead of
        // starting the camera. If the tag names neither section, nothing starts.
        if (type.equals(TYPE_REPORT)) {
            if (reportItems != null && reportItems.size() == reportMaxCount) {
                Toast.makeText(context, StringResourceUtils.getString(R.string.ZuiDuoKeChuan) + reportMaxCount + StringResourceUtils.getString(R.string.ZhangTuPian), Toast.LENGTH_SHORT).show();
            } else {
                startActivityForResult(intent, REPORT_REQUEST_CAMERA_CODE);
            }
        } else if (type.equals(TYPE_TRANSACTION)) {
            if (transactionItems != null && transactionItems.size() == transactionMaxCount) {
                Toast.makeText(context, StringResourceUtils.getString(R.string.ZuiDuoKeChuan) + transactionMaxCount + StringResourceUtils.getString(R.string.ZhangTuPian), Toast.LENGTH_SHORT).show();
            } else {
                startActivityForResult(intent, TRANSACTION_REQUEST_CAMERA_CODE);
            }
        }

        // The panel is hidden whether or not the camera was started.
        rel_dialog.setVisibility(View.GONE);
    }

    /**
     * 从相册中选取图片
     */
    private void openAlbum(String type) {
        // The album screen is started without a request code; its final choice comes back through
        // AblumReceiver. It gets this section's list as "selectedItems", the other section's size
        // as "antherCount" and this section's limit as "maxCount".
        Intent intent = new Intent(context, AlbumActivity.class);
        // As in takePhoto, the tag decides the section and the argument is ignored.
        type = (String) tv_pic_album.getTag();
        intent.putExtra("type", type);
        if (type.equals(TYPE_REPORT)) {
            intent.putExtra("selectedItems", reportItems);
            intent.putExtra("antherCount", transactionItems.size());
            intent.putExtra("maxCount", reportMaxCount);
        } else if (type.equals(TYPE_TRANSACTION)) {
            intent.putExtra("antherCount", reportItems.size());
            intent.putExtra("maxCount", transactionMaxCount);
            intent.putExtra("selectedItems", transactionItems);
        }
        startActivity(intent);
        rel_dialog.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // One listener serves the title back button, both overlay panels and the submit button.
        switch (v.getId()) {
            case R.id.title_bar_left:
                finish();
                break;
            case R.id.tv_pic_camera://拍照
                // The camera needs external storage and camera permissions through the
                // PermissionActivity helper; takePhoto runs only from the granted callback.
                getPermission(new PermissionGrantedCallback() {
                    @Override
                    public void permissionGranted() {
                        takePhoto("");
                    }
                }, PermissionFunction.SettlementApplyActivity_take_photo.getServiceTag(), PermissionMatchingDataUtils.getInstance(), PermissionEnum.EXTERNAL_STORAGE, PermissionEnum.CAMERA);
                break;
            case R.id.tv_pic_album://相册
                // The album needs only the external storage permission; openAlbum runs from the
                // granted callback.
                getPermission(new PermissionGrantedCallback() {
                    @Override
                    public void permissionGranted() {
                        openAlbum("");
                    }
                }, PermissionFunction.SettlementApplyActivity_album.getServiceTag(), PermissionMatchingDataUtils.getInstance(), PermissionEnum.EXTERNAL_STORAGE);
                break;
            case R.id.tv_pic_cancel:
                rel_dialog.setVisibility(View.GONE);
                break;
            case R.id.tv_dialog_cancel:
                rel_dialog.setVisibility(View.GONE);
                break;
            // The overlay closes first, then the action depends on the dialogType set when the
            // dialog opened: 1 and 3 delete, 4 starts the upload, and others do nothing more.
            case R.id.tv_dialog_confirm:
                rel_dialog.setVisibility(View.GONE);
                if (dialogType == 1) {
                    // Only the first item whose path equals deletePath is removed; with paths a,
                    // b, b and deletePath b the list becomes a, b. Both report adapters are then
                    // refreshed with the same list.
                    if (deletePath != null && reportItems != null && reportItems.size() > 0) {
                        for (int i = 0; i < reportItems.size(); i++) {
                            if (reportItems.get(i).path.equals(deletePath)) {
                                reportItems.remove(i);
                                break;
                            }
                        }
                        reportAdapter.setData(reportItems);
                        picSelectAdapterReport.setData(reportItems);
                    }
                } else if (dialogType == 3) {
                    if (deletePath != null && transactionItems != null && transactionItems.size() > 0) {
                        for (int i = 0; i < transactionItems.size(); i++) {
                            if (transactionItems.get(i).path.equals(deletePath)) {
                                transactionItems.remove(i);
                                break;
                            }
                        }
                        transactionAdapter.setData(transactionItems);
                        picSelectAdapterTransaction.setData(transactionItems);
                    }
                } else if (dialogType == 4) {//提交结算申请
                    uploadPic();
                }
                break;
            case R.id.tv_submit://提交
                // Submitting needs at least one image in each section; only then does confirmation
                // type 4 appear, and the upload starts from its confirm button.
                if (reportItems == null || reportItems.size() == 0) {
                    Toast.makeText(context, StringResourceUtils.getString(R.string.QingShangChuanBaoBeiZiLiao), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (transactionItems == null || transactionItems.size() == 0) {
                    Toast.makeText(context, StringResourceUtils.getString(R.string.QingShangChuanChengJiaoZiLiao), Toast.LENGTH_SHORT).show();
                    return;
                }
                dialogType = 4;
                showDialog();
                break;
        }
    }

    /**
     * Switches the overlay to the submitting hint, builds a fresh multipart body holding only
     * photos absent at start-up, and computes which original paths were removed. It ends by
     * calling RequestNetwork, which reads both the body and the deletion strings.
     */
    private void uploadPic() {
        dialogType = 5;
        showDialog();
        params = new RequestParams();
        if (reportItems != null && reportItems.size() > 0) {//有报备照片
            ArrayList<AlbumInfo.ImageItem> report_tmp = new ArrayList<>();//需要上传的报备照片
            // Without a snapshot, every current report image counts as new and the working list
            // itself is used. Otherwise each current path is checked against every snapshot path;
            // originals a, b, c and current a, c, x give x as the only upload.
            if (reportItems_tmp == null || reportItems_tmp.size() == 0) {
                report_tmp = reportItems;
            } else {
                for (int i = 0; i < reportItems.size(); i++) {
                    boolean isExist = false;
                    AlbumInfo.ImageItem imageItem = reportItems.get(i);
                    for (int j = 0; j < reportItems_tmp.size(); j++) {
                        if (imageItem.path.equals(reportItems_tmp.get(j).path)) {
                            isExist = true;
                        }
                    }
                    if (!isExist) {
                        report_tmp.add(imageItem);
                    }
                }
            }

            // Each upload prefers a cached compressed copy named MD5(path) + ".jpg" in cachePath
            // and falls back to the file at the path itself. Parts are numbered reportImg0,
            // reportImg1 and so on, and reportImgNum carries the count, which is "0" when every
            // current image was already on record.
            for (int i = 0; i < report_tmp.size(); i++) {
                File temp = new File(cachePath, AlbumBitmapUtils.md5(report_tmp.get(i).path) + ".jpg");
                if (!temp.exists()) {
                    temp = new File(report_tmp.get(i).path);
                    LogUtils.i(StringResourceUtils.getString(R.string.YUANWENJIANDAXIAO) + AlbumBitmapUtils.convertFileSize(temp.length()));
                } else {
                    LogUtils.i(StringResourceUtils.getString(R.string.YASUOWENJIAN) + temp.getAbsolutePath() + "  size=" + AlbumBitmapUtils.convertFileSize(temp.length()));
                }
                LogUtils.i("看看地址111 " + temp.getAbsolutePath());
                params.addBodyParameter("reportImg" + i, temp);
            }
            params.addBodyParameter("reportImgNum", "" + report_tmp.size());
        }

        // Transaction photos use the same selection and file lookup, sent as dealImg0 onward with
        // dealImgNum.
        if (transactionItems != null && transactionItems.size() > 0) {//成交照片
            ArrayList<AlbumInfo.ImageItem> transaction_tmp = new ArrayList<>();//需要上传的成交照片
            if (transactionItems_tmp == null || transactionItems_tmp.size() == 0) {
                transaction_tmp = transactionItems;
            } else {
                for (int i = 0; i < transactionItems.size(); i++) {
                    boolean isExist = false;
                    AlbumInfo.ImageItem imageItem = transactionItems.get(i);
                    for (int j = 0; j < transactionItems_tmp.size(); j++) {
                        if (imageItem.path.equals(transactionItems_tmp.get(j).path)) {
                            isExist = true;
                        }
                    }
                    if (!isExist) {
                        transaction_tmp.add(imageItem);
                    }
                }
            }

            for (int i = 0; i < transaction_tmp.size(); i++) {
                File temp = new File(cachePath, AlbumBitmapUtils.md5(transaction_tmp.get(i).path) + ".jpg");
                if (!temp.exists()) {
                    temp = new File(transaction_tmp.get(i).path);
                    LogUtils.i(StringResourceUtils.getString(R.string.YUANWENJIANDAXIAO) + AlbumBitmapUtils.convertFileSize(temp.length()));
                } else {
                    LogUtils.i(StringResourceUtils.getString(R.string.YASUOWENJIAN) + temp.getAbsolutePath() + "  size=" + AlbumBitmapUtils.convertFileSize(temp.length()));
                }
                params.addBodyParameter("dealImg" + i, temp);
            }
            params.addBodyParameter("dealImgNum", "" + transaction_tmp.size());
        }

        //待删除报备图片
        if (reportItems_tmp != null) {
            // Runs only when a report snapshot exists. With current images present, each original
            // missing from the current list is appended with a trailing comma, then the final
            // comma is cut: originals a, b, c and current a, c, x give "b," and then "b". With no
            // current images, all originals are joined, giving "a,b,c".
            if (reportItems != null && reportItems.size() != 0) {
                delete_reportItems = "";
                if (reportItems_tmp != null) {
                    for (int i = 0; i < reportItems_tmp.size(); i++) {
                        String dele = reportItems_tmp.get(i).path;
                        boolean isExist = false;
                        for (int j = 0; j < reportItems.size(); j++) {
                            if (dele.equals(reportItems.get(j).path)) {
                                isExist = true;
                            }
                        }
                        if (!isExist) {
                            delete_reportItems += dele + ",";
                        }
                    }
                }
                // Cuts a single trailing comma; the length test leaves the empty string unchanged
                // when nothing was removed.
                if (delete_reportItems.length() > 1 && delete_reportItems.lastIndexOf(",") == delete_reportItems.length() - 1) {
                    LogUtils.i(".....");
                    delete_reportItems = delete_reportItems.substring(0, delete_reportItems.length() - 1);
                }
            } else {
                delete_reportItems = "";
                if (reportItems_tmp != null) {
                    for (int i = 0; i < reportItems_tmp.size(); i++) {
                        delete_reportItems += reportItems_tmp.get(i).path;
                        if (i != reportItems_tmp.size() - 1) {
                            delete_reportItems += ",";
                        }
                    }
                }
            }
        }
        //待删除成交图片
        if (delete_transactionItems != null) {
            // The surrounding guard tests delete_transactionItems, which starts as an empty string
            // and is only reassigned strings here, so this block runs on every call. The result
            // stays empty when there is no transaction snapshot; otherwise it follows the report
            // rules above.
            if (transactionItems != null && transactionItems.size() != 0) {
                delete_transactionItems = "";
                if (transactionItems_tmp != null) {
                    for (int i = 0; i < transactionItems_tmp.size(); i++) {
                        String dele = transactionItems_tmp.get(i).path;
                        boolean isExist = false;
                        for (int j = 0; j < transactionItems.size(); j++) {
                            if (dele.equals(transactionItems.get(j).path)) {
                                isExist = true;
                            }
                        }
                        if (!isExist) {
                            delete_transactionItems += dele + ",";
                        }
                    }
                }
                LogUtils.i("delete_transactionItems=" + delete_transactionItems);
                if (delete_transactionItems.length() > 1 && delete_transactionItems.lastIndexOf(",") == delete_transactionItems.length() - 1) {
                    delete_transactionItems = delete_transactionItems.substring(0, delete_transactionItems.length() - 1);
                }
                LogUtils.i("delete_transactionItems2222=" + delete_transactionItems);
            } else {
                delete_transactionItems = "";
                if (transactionItems_tmp != null) {
                    for (int i = 0; i < transactionItems_tmp.size(); i++) {
                        delete_transactionItems += transactionItems_tmp.get(i).path;
                        if (i != transactionItems_tmp.size() - 1) {
                            delete_transactionItems += ",";
                        }
                    }
                }
            }
        }

        // Called last because the request URL reads the deletion strings and the request body
        // built above.
        RequestNetwork();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open overlay, including the submitting hint, and leaves the screen
        // only when no overlay is shown.
        if (rel_dialog.getVisibility() == View.VISIBLE) {
            rel_dialog.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 相册接收器
     */
    private AblumReceiver mAblumReceiver;

    /**
     * When the "action" extra is "finalPic", the "imageItems" extra replaces the working list of
     * the section named by "type", and both adapters of that section receive it. The whole list is
     * replaced, so the result must carry every image the section should keep, camera shots
     * included.
     */
    public class AblumReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getStringExtra("action").equals("finalPic")) {//接收到最终选定的图片
                String type = intent.getStringExtra("type");

                if (type != null) {
                    if (type.equals(TYPE_REPORT)) {
                        reportItems = (ArrayList<AlbumInfo.ImageItem>) intent.getExtras().get("imageItems");
                        if (reportAdapter != null) {
                            reportAdapter.setData(reportItems);
                            picSelectAdapterReport.setData(reportItems);
                        }
                    } else if (type.equals(TYPE_TRANSACTION)) {
                        transactionItems = (ArrayList<AlbumInfo.ImageItem>) intent.getExtras().get("imageItems");
                        if (transactionAdapter != null) {
                            transactionAdapter.setData(transactionItems);
                            picSelectAdapterTransaction.setData(transactionItems);
                        }
                    } else {
                        LogUtils.i(StringResourceUtils.getString(R.string.WeiZhiLeiXing));
                    }
                } else {
                    LogUtils.i("没有传类型过来");
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Null when initView finished early before registering, so the check avoids unregistering
        // a receiver that was never registered.
        if (mAblumReceiver != null) {
            unregisterReceiver(mAblumReceiver);
        }
        super.onDestroy();
    }

    /**
     * 按 dialogType 显示对话框：0： 报备添加图片对话框    1：报备删除图片对话框    2：成交添加图片对话框   3：成交删除图片对话框  4：提交结算申请确认对话框  5：提交中  6：提交成功
     */
    private void showDialog() {
        // The hint text is hidden first and shown again only by the submitting and success states.
        tv_hint.setVisibility(View.GONE);
        // DELETE_REPORT and DELETE_ act here as the numbers 0 and 1. Types 0 and 2 show the
        // add-picture panel; 1, 3 and 4 show the yes/no panel with their own question; 5 and 6
        // show only the hint text. Any other value, such as -1, hides the overlay.
        if (dialogType == DELETE_REPORT) {
            ll_add_pic.setVisibility(View.VISIBLE);
            ll_choice.setVisibility(View.GONE);
            rel_dialog.setVisibility(View.VISIBLE);
        } else if (dialogType == DELETE_) {
            tv_choice_hint.setText(StringResourceUtils.getString(R.string.ShiFouQueRenShanChu));
            ll_add_pic.setVisibility(View.GONE);
            ll_choice.setVisibility(View.VISIBLE);
            rel_dialog.setVisibility(View.VISIBLE);
        } else if (dialogType == 2) {
            ll_add_pic.setVisibility(View.VISIBLE);
            ll_choice.setVisibility(View.GONE);
            rel_dialog.setVisibility(View.VISIBLE);
        } else if (dialogType == 3) {
            tv_choice_hint.setText(StringResourceUtils.getString(R.string.ShiFouQueRenShanChu));
            ll_add_pic.setVisibility(View.GONE);
            ll_choice.setVisibility(View.VISIBLE);
            rel_dialog.setVisibility(View.VISIBLE);
        } else if (dialogType == 4) {
            tv_choice_hint.setText(StringResourceUtils.getString(R.string.ShiFouQueRenTiJiao));
            ll_add_pic.setVisibility(View.GONE);
            ll_choice.setVisibility(View.VISIBLE);
            rel_dialog.setVisibility(View.VISIBLE);
        } else if (dialogType == 5) {
            ll_add_pic.setVisibility(View.GONE);
            ll_choice.setVisibility(View.GONE);
            tv_hint.setVisibility(View.VISIBLE);
            tv_hint.setText(StringResourceUtils.getString(R.string.JieSuanShenQingZhengZaiTiJiao));
            rel_dialog.setVisibility(View.VISIBLE);
        } else if (dialogType == 6) {
            ll_add_pic.setVisibility(View.GONE);
            ll_choice.setVisibility(View.GONE);
            tv_hint.setVisibility(View.VISIBLE);
            rel_dialog.setVisibility(View.VISIBLE);
            tv_hint.setText(StringResourceUtils.getString(R.string.TiJiaoChengGong));
            // The success hint stays up for 1000 ms; then the handler's SUBMIT_SUCCESS case
            // broadcasts the refresh and finishes.
            Message message = new Message();
            message.what = SUBMIT_SUCCESS;
            handler.sendMessageDelayed(message, 1000);
        } else {
            rel_dialog.setVisibility(View.GONE);
        }

        // The album button's tag records which section the add panel belongs to, and takePhoto and
        // openAlbum read it back. Every call sets or clears it, so a later dialog overwrites the
        // previous section.
        if (dialogType == 0 || dialogType == 1) {
            tv_pic_album.setTag(TYPE_REPORT);
        } else if (dialogType == 2 || dialogType == 3) {
            tv_pic_album.setTag(TYPE_TRANSACTION);
        } else {
            tv_pic_album.setTag("");
        }
    }

    /**
     * 发送网络请求
     */
    private void RequestNetwork() {
        // A missing body closes the overlay and sends nothing.
        if (params == null) {
            dialogType = -1;
            showDialog();
            return;
        }
        // The stored user id has "type_" removed; if the result is empty, the overlay closes, the
        // QingXianDengLu toast is shown and nothing is sent.
        userId = SharedPreferencesUtil.getString(context, "id");
        userId = userId.replace("type_", "");
        if (userId == null || userId.equals("")) {
            dialogType = -1;
            showDialog();
            Toast.makeText(context, StringResourceUtils.getString(R.string.QingXianDengLu), Toast.LENGTH_SHORT).show();
            return;
        }
        // The user id, project id, the MD5 of a fixed string as ukey, the stored phone and both
        // comma-separated deletion lists go in the query string; the images travel in the POST
        // body.
        String url = IP.settlementApply + "userId=" + userId + "&linkCustomerProjectId=" + projectId + "&ukey=" + MD5Utils.md5("UKEY_PLACEHOLDER") +
                "&userPhone=" + SharedPreferencesUtil.getString(context, "phone") + "&delReportImgs=" + delete_reportItems +
                "&delDealImgs=" + delete_transactionItems;
        LogUtils.i("url=" + IP.settlementApply);
        // With no connection, the overlay closes and the network error toast appears; otherwise
        // the xUtils client posts with a 10 * 1000 millisecond timeout.
        if (InternetUtils.getInstance().getNetConnect()) {
            HttpUtils http = new HttpUtils(10 * 1000);
            http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String s) {
                    // A transport failure shows a toast and sets state -1 to hide the overlay; the
                    // lists and snapshots are unchanged, so the user can submit again.
                    Toast.makeText(context, StringResourceUtils.getString(R.string.JiaZaiShiBai), Toast.LENGTH_SHORT).show();
                    dialogType = -1;
                    showDialog();
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;

                    JSONTokener jsonTokener = new JSONTokener(responseInfo.result);
                    try {
                        JSONObject jsonObj = (JSONObject) jsonTokener.nextValue();
                        // A "result" field of 10000 moves to state 6. Any other value hides the
                        // overlay and shows the server's "msg" text.
                        if (jsonObj.getInt("result") == 10000) {
                            dialogType = 6;
                            showDialog();
                        } else {
                            dialogType = -1;
                            showDialog();
                            Toast.makeText(context, jsonObj.getString("msg"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        // Unparseable JSON or missing fields give a toast and hide the overlay.
                        Toast.makeText(context, StringResourceUtils.getString(R.string.ShuJuJieXiShiBai), Toast.LENGTH_LONG).show();
                        dialogType = -1;
                        showDialog();
                        e.printStackTrace();
                    }
                    LogUtils.i("result= " + result);
                }
            });
        } else {
            dialogType = -1;
            showDialog();
            ToastUtils.showNetworkError();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.i("resultCode=" + resultCode + " requestCode=" + requestCode);
        switch (requestCode) {
            case REPORT_REQUEST_CODE: // 报备照片预览
                // The preview screen answers with result code 1 and the edited list under "items";
                // that list replaces the report list and both adapters refresh. Other result codes
                // leave the list as it was.
                if (resultCode == 1) {
                    ArrayList<AlbumInfo.ImageItem> items = (ArrayList<AlbumInfo.ImageItem>) data.getExtras().get("items");
                    if (items == null) return;
                    reportItems = items;
                    reportAdapter.setData(items);
                    picSelectAdapterReport.setData(reportItems);
                }
                break;
            case TRANSACTION_REQUEST_CODE: // 成交照片预览
                if (resultCode == 1) {
                    ArrayList<AlbumInfo.ImageItem> items = (ArrayList<AlbumInfo.ImageItem>) data.getExtras().get("items");
                    if (items == null) return;
                    transactionItems = items;
                    transactionAdapter.setData(items);
                    picSelectAdapterTransaction.setData(transactionItems);
                }
                break;
            case REPORT_REQUEST_CAMERA_CODE: // 拍摄照片获取
                // -1 is Activity.RESULT_OK; for any other code nothing is added.
                if (resultCode == -1) {
                    AlbumInfo.ImageItem temp = new AlbumInfo().new ImageItem();
                    temp.isSelected = true;
                    // Only captures larger than 307200 bytes (300 KiB) are recompressed; smaller
                    // ones are added as taken.
                    if (tmp_file.exists() && tmp_file.length() > 307200L) {
                        try {
                            BufferedInputStream is = new BufferedInputStream(new FileInputStream(tmp_file));
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // The first pass reads only the dimensions, so no pixel memory is
                            // allocated.
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeStream(is, null, options);
                            is.close();
                            // Finds the smallest power of two that brings the height to 1000 or
                            // less. A 4000-pixel-high photo steps through 4000, 2000 and 1000, so
                            // i = 2 and inSampleSize = 4; a height of 900 gives i = 0 and no
                            // subsampling.
                            int i = 0;
                            while (true) {
                                if ((options.outHeight >> i) <= 1000) {
                                    break;
                                }
                                i++;
                            }
                            is = new BufferedInputStream(new FileInputStream(tmp_file));
                            options.inSampleSize = (int) Math.pow(2.0, i);
                            options.inJustDecodeBounds = false;
                            Bitmap compress_bitmap = BitmapFactory.decodeStream(is, null, options);
                            // The subsampled bitmap is written back over the same file as JPEG at
                            // quality 80, so the item path below always names tmp_file.
                            compress_bitmap.compress(Bitmap.CompressFormat.JPEG, 80, new FileOutputStream(tmp_file));
                            compress_bitmap.recycle();
                            LogUtils.i("保存成功" + tmp_file.getAbsolutePath());
                        } catch (Exception e) {
                            // Any failure, including a null decode result, is only logged, and the
                            // capture is still added below without recompression.
                            e.printStackTrace();
                            LogUtils.e("BitmapUtils  文件解析出错");
                        }
                    }
                    // The item is appended to the existing report list in place, and both report
                    // adapters refresh with it.
                    temp.path = tmp_file.getAbsolutePath();

                    reportItems.add(temp);
                    reportAdapter.setData(reportItems);
                    picSelectAdapterReport.setData(reportItems);
                }
                break;

            case TRANSACTION_REQUEST_CAMERA_CODE: // 拍摄照片获取
                // Same flow as the report case, adding the shot to the transaction list and
                // refreshing its two adapters.
                if (resultCode == -1) {
                    AlbumInfo.ImageItem temp = new AlbumInfo().new ImageItem();
                    temp.isSelected = true;
                    if (tmp_file.exists() && tmp_file.length() > 307200L) {
                        try {
                            BufferedInputStream is = new BufferedInputStream(new FileInputStream(tmp_file));
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeStream(is, null, options);
                            is.close();
                            int i = 0;
                            while (true) {
                                if ((options.outHeight >> i) <= 1000) {
                                    break;
                                }
                                i++;
                            }
                            is = new BufferedInputStream(new FileInputStream(tmp_file));
                            options.inSampleSize = (int) Math.pow(2.0, i);
                            options.inJustDecodeBounds = false;
                            Bitmap compress_bitmap = BitmapFactory.decodeStream(is, null, options);
                            compress_bitmap.compress(Bitmap.CompressFormat.JPEG, 80, new FileOutputStream(tmp_file));
                            compress_bitmap.recycle();
                            LogUtils.i("保存成功" + tmp_file.getAbsolutePath());
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.e("BitmapUtils  文件解析出错");
                        }
                    }
                    temp.path = tmp_file.getAbsolutePath();

                    transactionItems.add(temp);
                    transactionAdapter.setData(transactionItems);
                    picSelectAdapterTransaction.setData(transactionItems);
                }
                break;
        }
        // The superclass implementation is still called for every request code, after this
        // handling.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
