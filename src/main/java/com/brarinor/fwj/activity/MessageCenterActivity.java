/*
 * Shows the logged-in user's stored messages from the local messagecenter table and lets the user
 * open them, mark them read or delete them. The rows are read into one list that backs two
 * adapters. The read-mode list opens a detail dialog on tap and marks that row read. The edit-mode
 * list toggles a per-row flag on tap. The static count holds how many rows are flagged and gates
 * the delete and mark-read buttons, whose actions build an SQL id list, change the table and then
 * call loaddata to refill the shared list.
 */
package com.brarinor.fwj.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.brarinor.fwj.R;
import com.brarinor.fwj.adapter.MessageCenterAdapter;
import com.brarinor.fwj.base.MyBaseAdapter;
import com.brarinor.fwj.bean.Message_Info;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.view.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click and item-click listener: onClick dispatches on the view id (back, entering
 * or leaving edit mode, select all, and the two bulk actions), and onItemClick serves only the
 * read-mode list.
 */
public class MessageCenterActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private MessageCenterAdapter messageCenterAdapter;
    private MessageCenterEditAdapter messageCenterEditAdapter;
    private MyListView listView_news;
    private RelativeLayout no_network;
    private Dialog loadingDialog;
    private LinearLayout linear_no_news;
    private RelativeLayout relative_select;
    private ScrollView scrollView_news;
    private RelativeLayout no_message;

    private TextView delete;
    private TextView yidu;
    public ListView listView_no_news;

    private Message_Info rest;
    private String AllmessageUserIds;
    private TextView title_bar_left;
    private TextView title_bar_centre;
    private TextView title_bar_right_cancel;
    private TextView title_bar_right_dustbin;
    private TextView select_all;
    String sqlstr = "";

    /**
     * The one backing list handed to both adapters; loaddata clears and refills this same object,
     * so both adapters keep a valid reference and only need notifyDataSetChanged.
     */
    private List<Message_Info.Message_Infos> list;
    private String uri;

    /**
     * Number of rows flagged in edit mode, shared by the activity and the inner edit adapter; taps
     * change it by one, Select sets it to the row count or zero, and it is reset when edit mode is
     * entered.
     */
    public static int count = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_messagecenter);
        initView();
    }

    private void initView() {

        // count is static, so it survives earlier instances of this activity; resetting it keeps a
        // new screen from starting with a stale selection count.
        count = 0;
        rest = new Message_Info();
        list = new ArrayList<>();
        list.clear();
        SQLiteDatabase db = this.openOrCreateDatabase(
                getResources().getString(R.string.dbname), 0, null);
        // Ordering by islook first puts unread rows (islook 0, as getView treats it) ahead of read
        // rows (1), newest first within each group; if the login-name lookup returns null,
        // String.valueOf binds the text null.
        Cursor cursor = db
                .rawQuery(
                        "SELECT  * FROM messagecenter where loginName=? order by islook ,regTime desc",
                        new String[]{String.valueOf(SharedPreferencesUtil.getString(MessageCenterActivity.this, "loginName"))});
        while (cursor.moveToNext()) {
            Message_Info.Message_Infos message_Infos = new Message_Info().new Message_Infos();
            message_Infos.setMessageType(cursor
                    .getString(cursor.getColumnIndex("messageType")));
            message_Infos.setRegTime(cursor.getString(cursor
                    .getColumnIndex("regTime")));
            message_Infos.setTitle(cursor.getString(cursor
                    .getColumnIndex("title")));
            message_Infos.setUrl(cursor.getString(cursor
                    .getColumnIndex("url")));
            message_Infos.setUserMessageLinkId(cursor
                    .getString(cursor
                            .getColumnIndex("userMessageLinkId")));
            message_Infos.setIsLook(cursor.getString(cursor
                    .getColumnIndex("islook")));
            // Columns f1 and f2 carry the object id and target type that MessageDialog uses to
            // decide where a tap on the message text leads.
            message_Infos.setObjId(cursor.getString(cursor
                    .getColumnIndex("f1")));
            message_Infos.setMessageToType(cursor.getString(cursor
                    .getColumnIndex("f2")));
            list.add(message_Infos);
        }
        cursor.close();
        db.close();

        no_network = (RelativeLayout) findViewById(R.id.no_network);
        linear_no_news = (LinearLayout) findViewById(R.id.linear_no_news);
        relative_select = (RelativeLayout) findViewById(R.id.relative_select);
        scrollView_news = (ScrollView) findViewById(R.id.scrollView_news);

        listView_news = (MyListView) findViewById(R.id.listView_news);
        listView_no_news = (ListView) findViewById(R.id.listView_no_news);
        title_bar_left = (TextView) findViewById(R.id.title_bar_left);
        title_bar_centre = (TextView) findViewById(R.id.title_bar_centre);
        title_bar_right_cancel = (TextView) findViewById(R.id.title_bar_right_cancel);
        // The edit button's view id is title_bar_right_edit, and onClick matches it under that id
        // rather than under this field's name.
        title_bar_right_dustbin = (TextView) findViewById(R.id.title_bar_right_edit);
        yidu = (TextView) findViewById(R.id.yidu);
        select_all = (TextView) findViewById(R.id.select_all);
        delete = (TextView) findViewById(R.id.delete);
        no_message = (RelativeLayout) findViewById(R.id.no_message);

        // Both adapters wrap the same list, so a flag set through the edit adapter is the same
        // object the read adapter displays.
        messageCenterAdapter = new MessageCenterAdapter(list, this);
        listView_news.setAdapter(messageCenterAdapter);
        messageCenterEditAdapter = new MessageCenterEditAdapter(list, this);
        listView_no_news.setAdapter(messageCenterEditAdapter);

        title_bar_centre.setText(StringResourceUtils.getString(R.string.XiaoXiZhongXin));
        title_bar_left.setVisibility(View.VISIBLE);

        title_bar_left.setOnClickListener(this);
        title_bar_right_cancel.setOnClickListener(this);
        title_bar_right_dustbin.setOnClickListener(this);
        select_all.setOnClickListener(this);
        delete.setOnClickListener(this);
        yidu.setOnClickListener(this);
        listView_news.setOnItemClickListener(this);

        // With no stored messages the edit button and list are hidden and the no_message panel is
        // shown instead.
        if (list.size() > 0) {
            title_bar_right_dustbin.setVisibility(View.VISIBLE);
            scrollView_news.setVisibility(View.VISIBLE);
            no_message.setVisibility(View.GONE);
        } else {
            title_bar_right_dustbin.setVisibility(View.GONE);
            scrollView_news.setVisibility(View.GONE);
            no_message.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left:
                this.finish();
                break;
            // Leaves edit mode without touching data; row flags and count are left as they were
            // until edit mode is entered again, which clears them.
            case R.id.title_bar_right_cancel:
                title_bar_right_cancel.setVisibility(View.GONE);
                title_bar_right_dustbin.setVisibility(View.VISIBLE);
                linear_no_news.setVisibility(View.GONE);
                relative_select.setVisibility(View.GONE);
                scrollView_news.setVisibility(View.VISIBLE);
                select_all.setText(StringResourceUtils.getString(R.string.QuanXuan));
                break;
            // Entering edit mode clears every flag, refreshes both adapters and zeroes count, so
            // the delete and mark-read labels start without a count suffix.
            case R.id.title_bar_right_edit:
                title_bar_right_cancel.setVisibility(View.VISIBLE);
                title_bar_right_dustbin.setVisibility(View.GONE);
                scrollView_news.setVisibility(View.GONE);
                relative_select.setVisibility(View.VISIBLE);
                linear_no_news.setVisibility(View.VISIBLE);
                for (Message_Info.Message_Infos info : list) {
                    info.setflag(false);
                }
                messageCenterEditAdapter.notifyDataSetChanged();
                messageCenterAdapter.notifyDataSetChanged();
                count = 0;
                delete.setText(StringResourceUtils.getString(R.string.ShanChu));
                yidu.setText(StringResourceUtils.getString(R.string.BiaoJiYiDu));

                break;

            case R.id.select_all:
                // The current label decides the direction: QuanXuan selects every row and flips
                // the label, QuXiaoQuanXuan clears every row and flips it back, and any other text
                // leaves the selection alone.
                if (select_all.getText().toString().trim().equals(StringResourceUtils.getString(R.string.QuanXuan))) {
                    select_all.setText(StringResourceUtils.getString(R.string.QuXiaoQuanXuan));
                    messageCenterEditAdapter.Select("all");
                } else if (select_all.getText().toString().trim().equals(StringResourceUtils.getString(R.string.QuXiaoQuanXuan))) {
                    select_all.setText(StringResourceUtils.getString(R.string.QuanXuan));
                    messageCenterEditAdapter.Select("zero");
                }
                break;
            case R.id.delete:
                // Acts only when at least one row is flagged; Select("del") deletes and reloads
                // the rows, and the views are then switched back to read mode with the select-all
                // label reset.
                if (count > 0) {
                    title_bar_right_cancel.setVisibility(View.GONE);
                    title_bar_right_dustbin.setVisibility(View.VISIBLE);
                    messageCenterEditAdapter.Select("del");
                    linear_no_news.setVisibility(View.GONE);
                    relative_select.setVisibility(View.GONE);
                    scrollView_news.setVisibility(View.VISIBLE);
                    select_all.setText(StringResourceUtils.getString(R.string.QuanXuan));
                } else {
                    Toast.makeText(MessageCenterActivity.this, StringResourceUtils.getString(R.string.NinHuanMeiXuanZhongXiangShanChuDeTiaoMu), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.yidu:
                // Same gate and mode switch as delete, but Select("yidu") sets islook to 1 for the
                // flagged rows instead of removing them.
                if (count > 0) {
                    title_bar_right_cancel.setVisibility(View.GONE);
                    title_bar_right_dustbin.setVisibility(View.VISIBLE);
                    messageCenterEditAdapter.Select("yidu");
                    linear_no_news.setVisibility(View.GONE);
                    relative_select.setVisibility(View.GONE);
                    scrollView_news.setVisibility(View.VISIBLE);
                    select_all.setText(StringResourceUtils.getString(R.string.QuanXuan));
                } else {
                    Toast.makeText(MessageCenterActivity.this, StringResourceUtils.getString(R.string.NinHuanMeiXuanZhongXiangRenHeTiaoMu), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    //修改已读
    private void IsLook(String ids) {
        // ids is pasted straight into the IN clause, so it has to be the non-empty, quoted,
        // comma-separated list Select builds; for example '12','15' marks those two link ids read.
        // Unlike UpDate and DelData, no broadcast is sent here.
        SQLiteDatabase db = this.openOrCreateDatabase(
                getResources().getString(R.string.dbname), 0, null);
        // endTransaction in finally commits only after setTransactionSuccessful was reached; if
        // execSQL throws, the update is rolled back.
        db.beginTransaction();
        try {
            db.execSQL("update messagecenter set islook='"
                    + 1 + "' where userMessageLinkId in(" + ids + ")");

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        db.close();
        // Reloading re-sorts the list, so rows just marked read move below the unread ones.
        loaddata();
    }

    public void loaddata() {


        // Clearing in place rather than assigning a new list keeps both adapters pointing at the
        // data they display.
        list.clear();

        SQLiteDatabase db = this.openOrCreateDatabase(
                getResources().getString(R.string.dbname), 0, null);

        // Same query and column mapping as initView, so a reload yields the same order and fields
        // as the first load.
        Cursor cursor = db
                .rawQuery(
                        "SELECT  * FROM messagecenter where loginName=? order by islook ,regTime desc",
                        new String[]{String.valueOf(SharedPreferencesUtil.getString(MessageCenterActivity.this, "loginName"))});
        while (cursor.moveToNext()) {
            Message_Info.Message_Infos message_Infos = new Message_Info().new Message_Infos();
            message_Infos.setMessageType(cursor
                    .getString(cursor.getColumnIndex("messageType")));
            message_Infos.setRegTime(cursor.getString(cursor
                    .getColumnIndex("regTime")));
            message_Infos.setTitle(cursor.getString(cursor
                    .getColumnIndex("title")));
            message_Infos.setUrl(cursor.getString(cursor
                    .getColumnIndex("url")));
            message_Infos.setUserMessageLinkId(cursor
                    .getString(cursor
                            .getColumnIndex("userMessageLinkId")));
            message_Infos.setIsLook(cursor.getString(cursor
                    .getColumnIndex("islook")));
            message_Infos.setObjId(cursor.getString(cursor
                    .getColumnIndex("f1")));
            message_Infos.setMessageToType(cursor.getString(cursor
                    .getColumnIndex("f2")));

            list.add(message_Infos);
        }
        cursor.close();
        db.close();
        // Only the empty case changes visibility: every list, bar button and selection panel is
        // hidden and no_message shown; a non-empty result leaves the views as the caller set them.
        if (list.size() <= 0) {
            scrollView_news.setVisibility(View.GONE);
            relative_select.setVisibility(View.GONE);
            linear_no_news.setVisibility(View.GONE);
            title_bar_right_dustbin.setVisibility(View.GONE);
            title_bar_right_cancel.setVisibility(View.GONE);
            no_message.setVisibility(View.VISIBLE);
        }
        // Both adapters must be notified because they share the refilled list.
        messageCenterAdapter.notifyDataSetChanged();
        messageCenterEditAdapter.notifyDataSetChanged();

    }

    public void DelData(String ids) {
        // Removes every row whose userMessageLinkId is in ids, which uses the same quoted list
        // format as IsLook, then shows a success toast and reloads.
        SQLiteDatabase db = this.openOrCreateDatabase(
                getResources().getString(R.string.dbname), 0, null);
        db.beginTransaction();
        try {

            db.execSQL(" delete from messagecenter where userMessageLinkId in(" + ids + ")");

            db.setTransactionSuccessful();
            // The broadcast sits inside the try after setTransactionSuccessful, so it goes out
            // only if the delete statement did not throw; receivers get action=num.
            Intent intent = new Intent("com.brarinor.fwj.Login");
            intent.putExtra("action", "num");
            sendBroadcast(intent);
        } finally {
            db.endTransaction();
        }
        db.close();
        // Reached on any non-throwing run, including one where no row matched.
        Toast.makeText(MessageCenterActivity.this, StringResourceUtils.getString(R.string.ShanChuChengGong), Toast.LENGTH_SHORT).show();

        loaddata();
    }

    /**
     * Marks a single message read; the id is a bound argument, so unlike IsLook it needs no
     * quoting, and String.valueOf turns a null id into the text null.
     */
    public void UpDate(String ids) {
        SQLiteDatabase db = this.openOrCreateDatabase(
                getResources().getString(R.string.dbname), 0, null);
        db.beginTransaction();
        try {
            db.execSQL("update messagecenter set islook='"
                    + 1 + "' where userMessageLinkId=?", new Object[]{String.valueOf(ids)});
            db.setTransactionSuccessful();
            // Sends the same action=num broadcast as DelData after a successful update.
            Intent intent = new Intent("com.brarinor.fwj.Login");
            intent.putExtra("action", "num");
            sendBroadcast(intent);
        } finally {
            db.endTransaction();
        }

        db.close();
        loaddata();
    }

    /**
     * Builds the detail popup for one message: the title text, its time and a fixed greeting.
     * Tapping the title follows the link or in-app target chosen by messageToType, and the exit
     * icon closes the popup.
     */
    public void MessageDialog(final Activity activity, String textTitle,
                              String textTime, String msgType, final String url, final String objId, final String messageToType) {
        final AlertDialog dlg = new AlertDialog.Builder(activity).create();
        // Not cancelable, so back or an outside tap does not close it; only the exit icon or a
        // successful navigation does.
        dlg.setCancelable(false);
        // The dialog is shown before its window content is replaced, since an AlertDialog sets up
        // its own layout when first shown.
        dlg.show();
        Window window = dlg.getWindow();
        View view = View.inflate(activity, R.layout.messagecenter_dialog, null);
        TextView textView_texts = (TextView) view
                .findViewById(R.id.textView_texts);
        TextView textView_time = (TextView) view
                .findViewById(R.id.textView_time);
        TextView textViews = (TextView) view.findViewById(R.id.textViews);
        final RelativeLayout relat_top = (RelativeLayout) view
                .findViewById(R.id.relat_top);
        textView_texts.setText(textTitle);
        textView_time.setText(textTime);
        textViews.setText(StringResourceUtils.getString(R.string.ZunJingDeYongHu));
        textView_texts.setMovementMethod(new ScrollingMovementMethod());
        ImageView textView_exit = (ImageView) view
                .findViewById(R.id.textView_exit);
        window.setGravity(Gravity.CENTER);
        window.setContentView(view);

        if (url.indexOf("http://") >= 0) {
            textView_texts.getPaint().setFlags(
                    Paint.UNDERLINE_TEXT_FLAG);
            textView_texts.setTextColor(android.graphics.Color.BLUE);
        }

        // The entrance animation runs on the top block of the inflated layout each time a dialog
        // opens.
        Animation animation_phone_in = AnimationUtils.loadAnimation(this, R.anim.phone_in);
        relat_top.startAnimation(animation_phone_in);
        textView_exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dlg.cancel();
            }
        });
        textView_texts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LogUtils.i("有url地址的：：" + url + ",objId:" + objId + "," + "messageToType:" + messageToType);

                if (messageToType == null || messageToType.isEmpty()) {//使用普通的地址跳转
                    if (url.indexOf("http://") >= 0) {

                        Intent intent_notification = new Intent();
                        AppUtils.openWebView(MessageCenterActivity.this, intent_notification, url);
                        dlg.cancel();
                    }
                } else if (messageToType.equals("APP_LINK_PROJECT_INFO_LIST")) {
                    // A list target needs objId; it is passed as linkCustomerProjectId with an
                    // empty title, and the dialog closes after the start.
                    if (objId == null || objId.isEmpty()) return;
                    Intent intent = new Intent(MessageCenterActivity.this, RecommendDetailActivity.class);
                    intent.putExtra("linkCustomerProjectId", objId);
                    intent.putExtra("title", "");
                    startActivity(intent);
                    dlg.cancel();


                } else if (messageToType.equals("APP_LINK_PROJECT_INFO_H5")) {
                    if (objId == null || objId.isEmpty()) return;
                    if (url.indexOf("http://") >= 0) {

                        Intent intent_notification = new Intent();
                        AppUtils.openWebView(MessageCenterActivity.this, intent_notification, url);
                        dlg.cancel();
                    }
                } else if (messageToType.equals("APP_LINK_PROJECT_INFO_DETAIL")) {
                    // A detail target needs objId; a numeric one such as "42" is sent as Integer
                    // 42, while a non-numeric one throws, is caught, and the activity starts
                    // without linkProjectInfoId.
                    if (objId == null || objId.isEmpty()) return;
                    Intent intent = new Intent(MessageCenterActivity.this, HouseDetailActivity.class);
                    intent.putExtra("title", StringResourceUtils.getString(R.string.XiangMuXiangQing));
                    intent.putExtra("from", "MessageCenterActivity");
                    try {
                        intent.putExtra("linkProjectInfoId", Integer.valueOf(objId));
                    } catch (Exception e) {

                    }
                    // Any messageToType other than the three checked values falls through every
                    // branch, so the tap does nothing.
                    startActivity(intent);
                    dlg.cancel();

                }


            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // All values are read from the list before UpDate runs, because UpDate reloads and
        // re-sorts the list, after which position may point at a different row.
        MessageDialog(this, list
                        .get(position).getTitle(), list.get(position)
                        .getRegTime(), list.get(position).getMessageType(),
                list.get(position).getUrl(), list.get(position)
                        .getObjId(), list.get(position).getMessageToType());
        UpDate(list.get(position)
                .getUserMessageLinkId());

    }

    /**
     * Edit-mode adapter that reads and writes the activity's count, labels and select_all button
     * directly; lists is the same object as the outer list.
     */
    private class MessageCenterEditAdapter extends MyBaseAdapter {

        private View view;
        /**
         * Comma-separated quoted id list, rebuilt from empty by each del or yidu action.
         */
        String strid = "";
        /**
         * Holds the most recently bound row's holder; Select and the item listener set that one
         * checkbox directly, and the following notifyDataSetChanged rebinds every row from its
         * flag.
         */
        private ViewHolder holder;
        private List<Message_Info.Message_Infos> lists;
        private Context context;

        public MessageCenterEditAdapter(
                List<Message_Info.Message_Infos> lists, Context context) {
            super(lists, context);

            this.context = context;
            this.lists = lists;
        }


        /**
         * Applies a bulk action by keyword: all flags every row, zero clears them, del deletes the
         * flagged rows and yidu marks them read. Any other keyword only refreshes the labels and
         * list.
         */
        public void Select(String action) {

            if (action.equals("all")) {//全选
                // Starting from zero and adding one per row leaves count equal to the row count,
                // e.g. 5 rows give count 5.
                count = 0;
                for (int i = 0; i < lists.size(); i++) {
                    lists.get(i).setflag(true);
                    holder.checkbox_news.setChecked(true);
                    count++;
                }
            } else if (action.equals("zero")) {//取消点击选中
                for (int i = 0; i < lists.size(); i++) {
                    lists.get(i).setflag(false);
                    holder.checkbox_news.setChecked(false);
                }
                count = 0;
            } else if (action.equals("del")) {//删除
                // Each flagged id is quoted by sqlEscapeString, which wraps it in single quotes
                // and doubles inner quotes, and ids are joined by commas: flagged ids 12 and 15
                // give '12','15'.
                strid = "";
                for (int i = 0; i < lists.size(); i++) {
                    if (Boolean.valueOf(lists.get(i).isflag())) {
                        if (strid.equals("")) {
                            strid = strid +
                                    DatabaseUtils.sqlEscapeString(String.valueOf(lists.get(i).getUserMessageLinkId()));
                        } else {
                            strid = strid + "," +
                                    DatabaseUtils.sqlEscapeString(String.valueOf(lists.get(i).getUserMessageLinkId()));
                        }
                    }
                }
                // count is cleared before DelData, so the label update below shows the plain
                // delete and mark-read texts after the reload.
                count = 0;
                DelData(strid);

            } else if (action.equals("yidu")) {//已读
                strid = "";
                // Reads the outer list rather than lists, which is the same object, so the ids
                // come from the same rows.
                for (int i = 0; i < list.size(); i++) {
                    if (Boolean.valueOf(list.get(i).isflag())) {
                        if (strid.equals("")) {
                            strid = strid + DatabaseUtils.sqlEscapeString(String.valueOf(list.get(i).getUserMessageLinkId()));
                        } else {
                            strid = strid + "," + DatabaseUtils.sqlEscapeString(String.valueOf(list.get(i).getUserMessageLinkId()));
                        }
                    }
                }
                count = 0;
                IsLook(strid);
            }

            // With a selection the labels show the resource text followed by the count and a
            // closing parenthesis, e.g. count 3 appends 3).
            if (count > 0) {
                delete.setText(StringResourceUtils.getString(R.string.SHANCHU) + count + ")");
                yidu.setText(StringResourceUtils.getString(R.string.BIAOJIYIDU) + count + ")");
            } else {
                delete.setText(StringResourceUtils.getString(R.string.ShanChu));
                yidu.setText(StringResourceUtils.getString(R.string.BiaoJiYiDu));
            }

            messageCenterEditAdapter.notifyDataSetChanged();
        }

        /**
         * Standard view-holder reuse: a new row inflates message_item and stores its holder as the
         * tag, and a recycled row reads the holder back.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                view = View.inflate(context,
                        R.layout.message_item, null);
                holder = new ViewHolder();
                holder.relative = (RelativeLayout) view
                        .findViewById(R.id.relative);
                holder.textview_content = (TextView) view
                        .findViewById(R.id.textview_content);
                holder.textview_type = (TextView) view
                        .findViewById(R.id.textview_type);
                holder.textview_time = (TextView) view
                        .findViewById(R.id.textview_time);
                holder.checkbox_news = (CheckBox) view
                        .findViewById(R.id.checkbox_news);
                holder.imageView_islook = (ImageView) view
                        .findViewById(R.id.imageView_islook);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) convertView.getTag();
            }

            holder.textview_content.setText(lists.get(position).getTitle());
            holder.textview_type.setText(lists.get(position).getMessageType());
            holder.textview_time.setText(lists.get(position).getRegTime());
            // The checkbox is set from the row's flag on every bind, so a recycled view does not
            // keep another row's check state.
            holder.checkbox_news.setChecked(Boolean.valueOf(lists.get(position).isflag()));
            if (list.get(position).getMessageType().equals(StringResourceUtils.getString(R.string.XiTongXiaoXi))) {
            } else if (list.get(position).getMessageType().equals(StringResourceUtils.getString(R.string.TuiGuangHuoDong))) {
            } else if (list.get(position).getMessageType().equals(StringResourceUtils.getString(R.string.ZhongYaoTongZhi))) {
            }
            // islook "0" marks an unread row and shows the indicator; any other value hides it.
            if (list.get(position).getIsLook().equals("0")) {//未读
                holder.imageView_islook.setVisibility(View.VISIBLE);
            } else {
                holder.imageView_islook.setVisibility(View.GONE);
            }

            // Each bind replaces the edit list's item listener, and the listener's own position
            // parameter shadows getView's, so it acts on the tapped row.
            listView_no_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // A tap flips the row's flag and moves count by one in the same direction,
                    // keeping count equal to the number of flagged rows.
                    if (Boolean.valueOf(lists.get(position).isflag()) == false) {
                        lists.get(position).setflag(true);
                        holder.checkbox_news.setChecked(true);
                        MessageCenterActivity.count++;
                    } else {
                        lists.get(position).setflag(false);
                        holder.checkbox_news.setChecked(false);

                        MessageCenterActivity.count--;

                    }

                    if (count > 0) {
                        // When every row is flagged the button offers QuXiaoQuanXuan; otherwise it
                        // offers QuanXuan.
                        if (lists.size() == count) {
                            select_all.setText(StringResourceUtils.getString(R.string.QuXiaoQuanXuan));
                        } else {
                            select_all.setText(StringResourceUtils.getString(R.string.QuanXuan));
                        }
                        delete.setText(StringResourceUtils.getString(R.string.SHANCHU) + count + ")");
                        yidu.setText(StringResourceUtils.getString(R.string.BIAOJIYIDU) + count + ")");
                    } else {
                        delete.setText(StringResourceUtils.getString(R.string.ShanChu));
                        select_all.setText(StringResourceUtils.getString(R.string.QuanXuan));
                        yidu.setText(StringResourceUtils.getString(R.string.BiaoJiYiDu));
                    }
                    // Rebinding redraws every checkbox from the flags, including rows whose views
                    // were not the last-bound holder.
                    messageCenterEditAdapter.notifyDataSetChanged();
                }
            });
            return view;
        }

        /**
         * Caches the row's child views so a recycled row skips repeated findViewById lookups.
         */
        private class ViewHolder {
            RelativeLayout relative;
            TextView textview_content;
            TextView textview_time;
            CheckBox checkbox_news;
            TextView textview_type;
            ImageView imageView_islook;

        }
    }


}
