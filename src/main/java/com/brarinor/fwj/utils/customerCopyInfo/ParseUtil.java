package com.brarinor.fwj.utils.customerCopyInfo;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.format.Time;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brarinor.fwj.MyApplication;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.AddAgentReportedActivity;
import com.brarinor.fwj.activity.AddReportedAbnormalityActivity;
import com.brarinor.fwj.activity.MyRecommend;
import com.brarinor.fwj.activity.WebViewActivity;
import com.brarinor.fwj.bean.ParseInfo;
import com.brarinor.fwj.bean.RecommendHouseItem;
import com.brarinor.fwj.bean.ReportPropertyListInfo;
import com.brarinor.fwj.bean.SetteingBean;
import com.brarinor.fwj.calendar.StringUtil;
import com.brarinor.fwj.manager.ActivityStackManager;
import com.brarinor.fwj.utils.DialogUtils;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.NormalDialogOption;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.StringUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParseUtil {

    private static ParseUtil mParseUtil;

    private ParseUtil() {
    }

    public static ParseUtil getInstance() {
        if (mParseUtil == null) {
            mParseUtil = new ParseUtil();
        }
        return mParseUtil;
    }

    public void checkCopyInfo(Activity context) {
        String isLogin = SharedPreferencesUtil.getString("loginName");
        if (isLogin != null && !isLogin.equals("")) {
            String jon = getCopyInfo(context);
            if (jon != null && !jon.equals("")) {
                RequestNetwork(context, jon);
            }
        }
    }

    private void setCopyContent(Activity activity, final ParseBean parseBean) throws Exception {
        select_house.clear();
        String permission_type = "";
        if (activity instanceof MyRecommend) {
            permission_type = PERMISSION_TYPE_RECOMMEND;
        }
        if (activity instanceof AddReportedAbnormalityActivity) {
            permission_type = PERMISSION_TYPE_BACK_CHECK_RECOMMEND;
        }
        if (activity instanceof AddAgentReportedActivity) {
            permission_type = PERMISSION_TYPE_PROXY_RECOMMEND;
        }
        if (permission_type.isEmpty()) {
            checkPermission(parseBean);
        } else {
            if (parseBean.projectName == null || parseBean.projectName.trim().isEmpty()) {
                showDialog(parseBean, permission_type);
            } else {
                getHouseInfo(parseBean, permission_type);
            }
        }
        ClipboardManager cm = (ClipboardManager) MyApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            try {
                cm.setPrimaryClip(ClipData.newPlainText(null, null));
            } catch (Exception E) {

            }
        }
    }

    private void showDialog(ParseBean parseBean, String permission_type) {
        final Activity activity = ActivityStackManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        if (activity instanceof MyRecommend) {
            ((MyRecommend) activity).showReplaceDialog(parseBean, select_house);
            return;
        }
        if (activity instanceof AddReportedAbnormalityActivity) {
            ((AddReportedAbnormalityActivity) activity).showReplaceDialog(parseBean, select_house);
            return;
        }

        if (activity instanceof AddAgentReportedActivity) {
            ((AddAgentReportedActivity) activity).showReplaceDialog(parseBean, select_house);
            return;
        }

        final NormalDialogOption option = new NormalDialogOption();
        option.cancelBtnText = StringResourceUtils.getString(R.string.QIANWANGBAOBEI);
        option.setCancelTextColor("#FFFFFF");
        option.affirmBtnText = StringResourceUtils.getString(R.string.HUE);
        option.cancelBtnDrawable = activity.getResources().getDrawable(R.drawable.round_red);
        option.affirmBtnDrawable = activity.getResources().getDrawable(R.drawable.round_gray);
        final String finalPermission_type = permission_type;
        DialogUtils.getInstance().showDialog(activity, "copy_info", StringResourceUtils.getString(R.string.FAXIANFUZHINEIRONGKEKUAIJIEBAOBEI), option, new DialogUtils.NormalDialogCallBack() {
            @Override
            public void onResult(String tag, boolean confirm) {
                if (confirm) {
                    Intent  toMyRecommend;
                    if (finalPermission_type.equals(PERMISSION_TYPE_BACK_CHECK_RECOMMEND)) {
                        toMyRecommend = new Intent(activity, AddReportedAbnormalityActivity.class);
                    } else {
                        if (finalPermission_type.equals(PERMISSION_TYPE_PROXY_RECOMMEND)) {
                            toMyRecommend = new Intent(activity, AddAgentReportedActivity.class);
                        } else {
                            toMyRecommend = new Intent(activity, MyRecommend.class);

                        }
                    }
                    toMyRecommend.putParcelableArrayListExtra("select_house", select_house);

                    toMyRecommend.putExtra("parseBean", parseBean);
                    activity.startActivity(toMyRecommend);

                }
            }

        });
    }

    private String getCopyInfo(Context context) {


        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData cd = cm.getPrimaryClip();

        String str = "";

        if (cd != null && cd.getItemCount() > 0) {
            for (int i = 0; i < cd.getItemCount(); i++) {
                ClipData.Item item = cd.getItemAt(i);
                if (item != null) {
                    if (item.getText() != null) {
                        str = item.getText().toString();
                    }
                }
                LogUtils.i("看看复制内容" + i + "_______" + str);
            }
            ClipData.Item item = cd.getItemAt(0);
            if (item != null) {
                if (item.getText() != null) {
                    str = item.getText().toString();
                }
            }
        }
        return str;

    }

    /**
     * 清除剪切板
     *
     * @param context
     */
    private void clearClip(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(null, "");
        clipboard.setPrimaryClip(clipData);
    }

    private final static String AtStr = "&";

    private int parse(Object obj, String content) {
        String tempContent = "\n" + content;
        tempContent = tempContent.replace("\n", "\n" + AtStr);
        Field[] fields = obj.getClass().getFields();
        int num = 0;
        //遍历所有字段
        for (Field field : fields) {
            ParseObj obj_ = field.getAnnotation(ParseObj.class);
            if (obj_ != null) {
                field.setAccessible(true);
                Object temp = null;
                try {
                    temp = field.getType().getConstructor().newInstance();
                    field.set(obj, temp);
                    Field[] fields2 = temp.getClass().getFields();
                    for (Field field2 : fields2) {
                        ParseTag tag = field2.getAnnotation(ParseTag.class);
                        if (tag != null) {
                            String[] str = tag.value();
                            int findPos = -1;
                            String findValue = "";
                            for (int i = 0; i < str.length; i++) {
                                if (tempContent.indexOf(AtStr + str[i] + "：") >= 0) {
                                    findValue = str[i];
                                    findPos = tempContent.indexOf(AtStr + str[i] + "：") + 1;
                                    break;
                                }
                                if (tempContent.indexOf(AtStr + str[i] + " ") >= 0) {
                                    findValue = str[i];
                                    findPos = tempContent.indexOf(AtStr + str[i] + " ") + 1;
                                    break;
                                }
                                if (tempContent.indexOf(AtStr + str[i] + ":") >= 0) {
                                    findValue = str[i];
                                    findPos = tempContent.indexOf(AtStr + str[i] + ":") + 1;
                                    break;
                                }
                            }
                            if (findPos != -1) {
                                String tempStr = tempContent.substring(findPos + findValue.length());
                                int pro = tempStr.indexOf("\n");
                                if (pro == -1) {
                                    field2.set(temp, reviseStr(tempStr.trim()));
                                } else {
                                    if (field2.getName().equals("salePhone")) {
                                        field2.set(temp, reviseStr(tempStr.substring(0, pro).trim().replaceAll("\\D", "")));
                                    } else {
                                        field2.set(temp, reviseStr(tempStr.substring(0, pro).trim()));
                                    }

                                }
                                num++;
                            }
                        }
                    }

                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
        return num;
    }

    private String reviseStr(String str) {
        String pro = "：";
        if (str.indexOf("：") < 0) {
            if (str.indexOf(":") >= 0) {
                pro = ":";
            } else {
                pro = "";
            }
        }
        if(!pro.isEmpty()){
            LogUtils.i("结果::" + str.substring(str.indexOf(pro) + pro.length(), str.length()).trim());
            str = str.substring(str.indexOf(pro) + pro.length(), str.length()).trim();
        }
        return str;
    }

    ArrayList<RecommendHouseItem> select_house = new ArrayList<>();

    private void getHouseInfo(final ParseBean parseBean, final String permission_type) {

        int current = MyApplication.CurrentCityId == 0 ? 1 : MyApplication.CurrentCityId;
        final String cURL = IP.HOUSELIST + MD5Utils.md5("ihkome") + "&page=1&pageSize=2&cityId=" + current + "&content=" + parseBean.projectName + "&isOverseas=&isOverdue=0&isPreheating=0&containsExpired=" + (permission_type.equals(PERMISSION_TYPE_BACK_CHECK_RECOMMEND) ? "1" : "0") + "&district=&propertyType=";
        LogUtils.i("看看房源" + WebViewActivity.urlparam(cURL));
        HttpUtils http = new HttpUtils();
        HttpRequest.HttpMethod meth4 = HttpRequest.HttpMethod.GET;

        http.send(meth4, WebViewActivity.urlparam(cURL), new RequestCallBack<String>() {

            @Override
            public void onSuccess(final ResponseInfo<String> responseInfo) {

                try {
                    LogUtils.i("报备：" + responseInfo.result);
                    String tempResult = responseInfo.result;
                    if (tempResult.indexOf("\"commissionAmount\":\"\"") > 0) {
                        tempResult = tempResult.replaceAll("\"commissionAmount\":\"\"", "\"commissionAmount\":0");
                    }

                    ReportPropertyListInfo info = new Gson().fromJson(tempResult, ReportPropertyListInfo.class);
                    if (info.result == 10000) {
                        if (info.data != null && info.data.houseList != null) {
                            if (info.data.houseList.size() == 1) {

                                parseBean.houseId = info.data.houseList.get(0).linkProjectInfoId;
                                parseBean.phoneHideWay = info.data.houseList.get(0).phoneHideWay;
                                //如果原始名称有全部替换成后台返回的
                                parseBean.projectName = info.data.houseList.get(0).houseName;

                                select_house.clear();

                                RecommendHouseItem recommendHouseItem = new RecommendHouseItem("" + parseBean.houseId, parseBean.projectName, parseBean.phoneHideWay, info.data.houseList.get(0).isIdNumber,
                                        info.data.houseList.get(0).idNumberHint);
                                select_house.add(recommendHouseItem);
                            }
                        }
                    }
                    showDialog(parseBean, permission_type);
                } catch (Exception e) {
                    showDialog(parseBean, permission_type);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                showDialog(parseBean, permission_type);

            }
        });

    }


    private static final String PERMISSION_TYPE_RECOMMEND = "permission_type_recommend";
    private static final String PERMISSION_TYPE_BACK_CHECK_RECOMMEND = "permission_type_back_check_recommend";
    private static final String PERMISSION_TYPE_PROXY_RECOMMEND = "permission_type_proxy_recommend";

    private void checkPermission(final ParseBean parseBean) {
        final String cURL = IP.getUserMenus + MD5Utils.md5("ihkome") + "&userEncrypt=" + SharedPreferencesUtil.getString("encrypt") + "&userPushToken=" + SharedPreferencesUtil.getString("pushToken");
        HttpUtils http = new HttpUtils();
        HttpRequest.HttpMethod meth4 = HttpRequest.HttpMethod.GET;
        LogUtils.i("看看权限" + WebViewActivity.urlparam(cURL));
        http.send(meth4, WebViewActivity.urlparam(cURL), new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String result = arg0.result;
                String permission_type = PERMISSION_TYPE_RECOMMEND;
                try {
                    SetteingBean setteingBean = new Gson().fromJson(result, SetteingBean.class);
                    if (setteingBean != null && setteingBean.getResult() == 10000 && setteingBean.getData() != null
                            && setteingBean.getData().getMenus() != null && setteingBean.getData().getMenus().getPrivilegeColumns() != null) {
                        for (int i = 0; i < setteingBean.getData().getMenus().getPrivilegeColumns().size(); i++) {
                            SetteingBean.DataBean.MenusBean.BasicColumnsBean privilegeColumnsBean = setteingBean.getData().getMenus().getPrivilegeColumns().get(i);
                            if (privilegeColumnsBean.getPriParam().equals("backCheckRecommend")) {
                                permission_type = PERMISSION_TYPE_BACK_CHECK_RECOMMEND;
                                break;
                            }
                            if (privilegeColumnsBean.getPriParam().equals("proxyRecommend")) {
                                permission_type = PERMISSION_TYPE_PROXY_RECOMMEND;
                                break;
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (parseBean.projectName == null || parseBean.projectName.trim().isEmpty()) {
                    showDialog(parseBean, permission_type);
                } else {
                    getHouseInfo(parseBean, permission_type);
                }
            }
        });

    }

    /**
     * 获取小时
     */
    public String getCopyHour(String time, boolean isAll) {
        int copyHour = -1;
        int copyMinute = -1;
        int copySecond = -1;
        if (time != null) {
            try {
                String endTime = "";
                if (time.indexOf(StringResourceUtils.getString(R.string.Ri)) > 0) {
                    endTime = time.substring(time.indexOf(StringResourceUtils.getString(R.string.Ri)) + 1);
                } else {
                    if (time.indexOf("/") > 0) {
                        endTime = time.substring(time.lastIndexOf("/") + 1);
                    } else {
                        if (time.indexOf(".") > 0) {
                            endTime = time.substring(time.lastIndexOf(".") + 1);
                        }
                    }

                }

                if (time.indexOf(" ") > 0) {
                    endTime = time.substring(time.lastIndexOf(" ") + 1);
                }
                if (!StringUtils.isEmpty(endTime)) {
                    String[] list1 = {StringResourceUtils.getString(R.string.ZAOSHANG), StringResourceUtils.getString(R.string.ZAOCHEN), StringResourceUtils.getString( R.string.ShangWu), StringResourceUtils.getString(R.string.ZAO)};
                    String[] list2 = {StringResourceUtils.getString(R.string.ZHONGWU),StringResourceUtils.getString(R.string.ZHENGWU)};
                    String[] list3 = {StringResourceUtils.getString(R.string.XiaWu),StringResourceUtils.getString(R.string.BANGWAN)};
                    String[] list4 = {StringResourceUtils.getString(R.string.WanShang),StringResourceUtils.getString(R.string.WANKE)};
                    String findStr = "";
                    for (int i = 0; i < 4; i++) {
                        if (endTime.contains(list1[i])) {
                            findStr = list1[i];
                            break;
                        }
                    }

                    if (findStr.equals("")) {
                        for (int i = 0; i < 2; i++) {
                            if (endTime.contains(list2[i])) {
                                findStr = list2[i];
                                break;
                            }
                        }
                        if (!findStr.isEmpty()) {
                            copyHour = 12;
                        } else {
                            for (int i = 0; i < 2; i++) {
                                if (endTime.contains(list3[i])) {
                                    findStr = list3[i];
                                    break;
                                }
                            }
                            if (!findStr.isEmpty()) {
                                copyHour = 15;
                            } else {
                                for (int i = 0; i < 2; i++) {
                                    if (endTime.contains(list4[i])) {
                                        findStr = list4[i];
                                        break;
                                    }
                                }
                                if (!findStr.isEmpty()) {
                                    copyHour = 20;
                                }
                            }
                        }
                    } else {
                        copyHour = 9;
                    }
                    if (!findStr.isEmpty()) {
                        endTime = endTime.substring(endTime.indexOf(findStr) + findStr.length());
                    }
                    int copyHourTemp = parseDate(endTime);
                    if (copyHourTemp < 0 || copyHourTemp > 24) {
                        copyHourTemp = -1;
                    }
                    if (copyHourTemp != -1) {
                        if (copyHour != -1) {
                            switch (copyHour) {
                                case 9:
                                    if (copyHourTemp >= 0 && copyHourTemp <= 12) {
                                        copyHour = copyHourTemp;
                                    }
                                    break;
                                case 12:
                                    if (copyHourTemp == 12) {
                                        copyHour = copyHourTemp;
                                    }
                                    break;
                                case 15:
                                    if (copyHourTemp >= 12 && copyHourTemp <= 18) {
                                        copyHour = copyHourTemp;
                                    } else {
                                        if (copyHourTemp >= 1 && copyHourTemp <= 6) {
                                            copyHour = copyHourTemp + 12;
                                        } else {
                                            copyHour = copyHourTemp;
                                        }
                                    }
                                    break;
                                case 20:
                                    if (copyHourTemp >= 18 && copyHourTemp <= 23) {
                                        copyHour = copyHourTemp;
                                    } else {
                                        if (copyHourTemp >= 7 && copyHourTemp <= 11) {
                                            copyHour = copyHourTemp + 12;
                                        } else {
                                            copyHour = copyHourTemp;
                                        }
                                    }
                                    break;
                            }
                        } else {
                            copyHour = copyHourTemp;
                        }
                        if (isAll) {
                            // a malformed minute or second part keeps the parsed hour
                            try {
                                copyMinute = parseMinute(endTime);
                                copySecond = parseSecond(endTime);
                            } catch (Exception e) {
                                e.getMessage();
                            }
                        }

                    }

                }
            } catch (Exception e) {
                copyHour = -1;
                e.getMessage();
            }
        }
        String resultStr = "";
        if (copyHour != -1) {
            resultStr = (isAll && copyHour < 10 ? ("0" + copyHour) : copyHour) + StringResourceUtils.getString(R.string.Shi31);
            if (isAll) {
                if (copyMinute != -1) {
                    resultStr += (copyMinute < 10 ? ("0" + copyMinute) : copyMinute) + StringResourceUtils.getString(R.string.pickerview_minutes);
                } else {
                    resultStr += "00" + StringResourceUtils.getString(R.string.pickerview_minutes);
                }
                if (copySecond != -1) {
                    resultStr += (copySecond < 10 ? ("0" + copySecond) : copySecond) + StringResourceUtils.getString(R.string.pickerview_seconds);
                } else {
                    resultStr += "00" +StringResourceUtils.getString( R.string.pickerview_seconds);
                }

            }
        } else {
            resultStr = "9" + StringResourceUtils.getString(R.string.Shi31);
            if (isAll) {
                resultStr = "0" + resultStr + "00分00秒";
            }
        }
        return resultStr;
    }

    /**
     * 解析分钟数
     *
     * @param dateTime
     * @return
     */
    private int parseMinute(String dateTime) {
        int minute = -1;
        String point = "";
        if (dateTime.contains(StringResourceUtils.getString(R.string.Shi31))) {
            point = StringResourceUtils.getString(R.string.Shi31);
        } else {
            if (dateTime.contains(StringResourceUtils.getString(R.string.Dian))) {
                point = StringResourceUtils.getString(R.string.Dian);
            } else {
                if (dateTime.contains(":")) {
                    minute = Integer.valueOf(dateTime.split(":")[1]);
                }
            }
        }
        if (dateTime.contains(StringResourceUtils.getString(R.string.pickerview_minutes))) {
            String temp1 = dateTime.substring(
                    dateTime.indexOf(point) + 1, dateTime.indexOf(StringResourceUtils.getString(R.string.pickerview_minutes)));
            minute = Integer.valueOf(temp1);
        }
        return minute;
    }

    /**
     * 解析秒数
     *
     * @param dateTime
     * @return
     */
    private int parseSecond(String dateTime) {
        int second = -1;
        if (dateTime.contains(":")) {
            second = Integer.valueOf(dateTime.split(":")[2]);
        }
        if (dateTime.contains(StringResourceUtils.getString(R.string.pickerview_minutes))) {
            String temp1 = dateTime.substring(
                    dateTime.indexOf(StringResourceUtils.getString(R.string.pickerview_minutes)) + 1, dateTime.indexOf(StringResourceUtils.getString( R.string.pickerview_seconds)));
            second = Integer.valueOf(temp1);
        }

        if (second > 0 && second <= 60) {
            return second;
        }
        return -1;
    }

    /**
     * 替换手机号存星存点加*号转换成正常的手机号 -不可见星-可见点 *-可见星
     *
     * @param tempPhone
     * @return
     */
    public static String getCopyFormatPhone(String tempPhone) {
        if (StringUtils.isEmpty(tempPhone)) {
            return "";
        }
        String temp = tempPhone.trim().replace(" ", "");
        String[] noReplaceChar = {"\u202d", "-", "-", "·", "`", "。", ".", "x", "X", "×", "~", "-", "+", "！", "=", "^", "#"};
        for (int i = 0; i < noReplaceChar.length; i++) {
            temp = temp.trim().replace(noReplaceChar[i], "*");
        }

        String[] noReplaceChar1 = {"—", "…"};
        for (int i = 0; i < noReplaceChar1.length; i++) {
            temp = temp.trim().replace(noReplaceChar1[i], "**");

        }
        String regEx = "[^0-9]|\\*";
        Pattern p = Pattern.compile(regEx);

        Matcher m = p.matcher(temp);
        String phone = "";
        while (m.find()) {
            phone = m.replaceAll("*"); //这里把想要替换的字符串传进去
        }
        if (!StringUtils.isEmpty(phone)) {
            return phone;
        }
        return temp;

    }

    /**
     * 查找匹配点
     *
     * @param time
     * @return
     */
    private int parseDate(String time) {
        time=time.trim();
        if (!StringUtils.isEmpty(time)) {
            String findStr = "";
            if (time.contains(":")) {
                findStr = ":";
            } else {
                if (time.contains("：")) {
                    findStr = "：";
                } else {
                    if (time.contains(".")) {
                        findStr = ".";
                    }
                }
            }
            if (!findStr.isEmpty()) {
                String[] str = time.split(Pattern.quote(findStr));
                if (str.length > 0) {
                    try {
                        return Integer.valueOf(str[0]);
                    } catch (Exception e) {
                    }
                }
            } else {
                if (time.contains(StringResourceUtils.getString(R.string.Shi31))) {
                    findStr = StringResourceUtils.getString(R.string.Shi31);
                } else {
                    if (time.contains(StringResourceUtils.getString(R.string.Dian))) {
                        findStr = StringResourceUtils.getString(R.string.Dian);
                    }
                }
                if (!findStr.isEmpty()) {
                    time = time.substring(0, time.indexOf(findStr));
                    if (time.contains(StringResourceUtils.getString(R.string.ErShiSan))) {
                        return 23;
                    } else {
                        if (time.contains(StringResourceUtils.getString(R.string.ErShiEr))) {
                            return 22;
                        } else {
                            if (time.contains(StringResourceUtils.getString(R.string.ErShiYi))) {
                                return 21;
                            } else {
                                if (time.contains(StringResourceUtils.getString(R.string.ErShi))) {
                                    return 20;
                                } else {
                                    if (time.contains(StringResourceUtils.getString(R.string.ShiJiu))) {
                                        return 19;
                                    } else {
                                        if (time.contains(StringResourceUtils.getString(R.string.ShiBa))) {
                                            return 18;
                                        } else {
                                            if (time.contains(StringResourceUtils.getString(R.string.ShiQi))) {
                                                return 17;
                                            } else {
                                                if (time.contains(StringResourceUtils.getString(R.string.ShiLiu))) {
                                                    return 16;
                                                } else {
                                                    if (time.contains(StringResourceUtils.getString(R.string.ShiWu))) {
                                                        return 15;
                                                    } else {
                                                        if (time.contains(StringResourceUtils.getString(R.string.ShiSi))) {
                                                            return 14;
                                                        } else {
                                                            if (time.contains(StringResourceUtils.getString(R.string.ShiSan))) {
                                                                return 13;
                                                            } else {
                                                                if (time.contains(StringResourceUtils.getString(R.string.ShiEr))) {
                                                                    return 12;
                                                                } else {
                                                                    if (time.contains(StringResourceUtils.getString(R.string.ShiYi))) {
                                                                        return 11;
                                                                    } else {
                                                                        if (time.contains(StringResourceUtils.getString(R.string.Shi))) {
                                                                            return 10;
                                                                        } else {
                                                                            if (time.contains(StringResourceUtils.getString(R.string.Jiu))) {
                                                                                return 9;
                                                                            } else {
                                                                                if (time.contains(StringResourceUtils.getString(R.string.Ba))) {
                                                                                    return 8;
                                                                                } else {
                                                                                    if (time.contains(StringResourceUtils.getString(R.string.Qi))) {
                                                                                        return 7;
                                                                                    } else {
                                                                                        if (time.contains(StringResourceUtils.getString(R.string.Liu))) {
                                                                                            return 6;
                                                                                        } else {
                                                                                            if (time.contains(StringResourceUtils.getString(R.string.Wu2))) {
                                                                                                return 5;
                                                                                            } else {
                                                                                                if (time.contains(StringResourceUtils.getString(R.string.Si2))) {
                                                                                                    return 4;
                                                                                                } else {
                                                                                                    if (time.contains(StringResourceUtils.getString(R.string.San))) {
                                                                                                        return 3;
                                                                                                    } else {
                                                                                                        if (time.contains(StringResourceUtils.getString(R.string.Er))) {
                                                                                                            return 2;
                                                                                                        } else {
                                                                                                            if (time.contains(StringResourceUtils.getString(R.string.Yi))) {
                                                                                                                return 1;
                                                                                                            } else {
                                                                                                                if (time.contains(StringResourceUtils.getString(R.string.Ling))) {
                                                                                                                    return 0;
                                                                                                                } else {
                                                                                                                    try {

                                                                                                                        return Integer.valueOf(time);
                                                                                                                    } catch (Exception e) {
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return -1;
    }

    /**
     * 获取客户性别和姓名
     *
     * @param name 姓名
     * @return
     */
    public CustomerSexAndName getCustomerSexAndName(String name, String customerSex) {
        name = name.trim();
        name = name.replace(" ", "");
        name = name.trim().replace("\u202d", "");
        CustomerSexAndName customerSexAndName = new CustomerSexAndName();
        customerSexAndName.sex = 0;
        customerSexAndName.name = name;
        boolean hasSex = false;
        String str = "";
        if (name.indexOf(StringResourceUtils.getString(R.string.XianSheng)) >= 0) {
        	str = StringResourceUtils.getString(R.string.XianSheng);
            hasSex = true;
        } else {
            if (name.trim().indexOf(StringResourceUtils.getString(R.string.nanshi)) == 1) {
            	str = StringResourceUtils.getString(R.string.nanshi);
                hasSex = true;
            }
        }

        String str2 = "";
        if (name.indexOf(StringResourceUtils.getString(R.string.XiaoJie)) >= 0) {
        	str2 = StringResourceUtils.getString(R.string.XiaoJie);
            hasSex = true;
        } else {
            if (name.indexOf(StringResourceUtils.getString(R.string.NUSHI)) >= 0) {
            	str2 = StringResourceUtils.getString(R.string.NUSHI);
                hasSex = true;
            }
        }
        if (name.indexOf("/") > 0) {
            if (!str.isEmpty() && !str2.isEmpty()) {
                if (name.indexOf(str) > name.indexOf(str2)) {
                    customerSexAndName.sex = 1;
                    customerSexAndName.name = name.substring(0, name.indexOf(str2));
                } else {
                    customerSexAndName.sex = 0;
                    customerSexAndName.name = name.substring(0, name.indexOf(str));
                }
            } else {
                if (!str.isEmpty()) {
                    customerSexAndName.sex = 0;
                    customerSexAndName.name = name.substring(0, name.indexOf(str));
                } else {
                    if (!str2.isEmpty()) {
                        customerSexAndName.sex = 1;
                        customerSexAndName.name = name.substring(0, name.indexOf(str2));
                    }
                }
            }
        } else {
            if (!str.isEmpty() && !str2.isEmpty()) {
                if (name.indexOf(str) > name.indexOf(str2)) {
                    customerSexAndName.sex = 1;
                    if (name.indexOf(str2) + str2.length() == name.length()) {
                        customerSexAndName.name = name.substring(0, name.indexOf(str2));
                    } else {
                        customerSexAndName.name = name;
                    }
                } else {
                    customerSexAndName.sex = 0;
                    if (name.indexOf(str) + str.length() == name.length()) {
                        customerSexAndName.name = name.substring(0, name.indexOf(str));
                    } else {
                        customerSexAndName.name = name;
                    }
                }
            } else {
                if (!str.isEmpty()) {
                    customerSexAndName.sex = 0;
                    if (name.indexOf(str) + str.length() == name.length()) {
                        customerSexAndName.name = name.substring(0, name.indexOf(str));
                    } else {
                        customerSexAndName.name = name;
                    }
                } else {
                    if (!str2.isEmpty()) {
                        customerSexAndName.sex = 1;
                        if (name.indexOf(str2) + str2.length() == name.length()) {
                            customerSexAndName.name = name.substring(0, name.indexOf(str2));
                        } else {
                            customerSexAndName.name = name;
                        }
                    }
                }
            }
        }
        if (!hasSex && !StringUtil.isNullOrEmpty(customerSex)) {
            if (customerSex.equals(StringResourceUtils.getString(R.string.NUSHI)) || customerSex.equals(StringResourceUtils.getString(R.string.XiaoJie)) || customerSex.equals(StringResourceUtils.getString( R.string.Nv))) {
                customerSexAndName.sex = 1;
            }
        }
        return customerSexAndName;
    }

    public static void initTime(String selectTime, TextView tvTitle, boolean isToday) {
        try {
            int month = 0;//月
            int year = 0;//年
            int day = 0;//日
            String str = ".";
            if (selectTime.indexOf(StringResourceUtils.getString(R.string.Nian1)) > 0) {
                if (selectTime.indexOf(StringResourceUtils.getString(R.string.Ri)) > 0) {
                    year = Integer.valueOf(selectTime.substring(0, selectTime.indexOf(StringResourceUtils.getString(R.string.Nian1))).trim());
                    String tempR = selectTime.substring(selectTime.indexOf(StringResourceUtils.getString(R.string.Nian1)) + 1);
                    month = Integer.valueOf(tempR.substring(0, tempR.indexOf(StringResourceUtils.getString(R.string.Yue))).trim());
                    tempR = tempR.substring(tempR.indexOf(StringResourceUtils.getString(R.string.Yue)) + 1);
                    day = Integer.valueOf(tempR.substring(0, tempR.indexOf(StringResourceUtils.getString(R.string.Ri))).trim());
                }
            } else {
                if (selectTime.indexOf(".") > 0) {
                    str = ".";
                } else {
                    if (selectTime.indexOf("-") > 0) {
                        str = "-";
                    } else {
                        if (selectTime.indexOf("/") > 0) {
                            str = "/";
                        } else {
                            str = "";
                        }
                    }
                }

                if (!str.isEmpty()) {
                    year = Integer.valueOf(selectTime.substring(0, selectTime.indexOf(str)).trim());
                    String tempR = selectTime.substring(selectTime.indexOf(str) + str.length());
                    month = Integer.valueOf(tempR.substring(0, tempR.indexOf(str)).trim());
                    tempR = tempR.substring(tempR.indexOf(str) + str.length());
                    if (tempR.indexOf(str) > 0) {
                        day = Integer.valueOf(tempR.substring(0, tempR.indexOf(str)).trim());
                    } else {
                        if (tempR.contains(" ")) {
                            day = Integer.valueOf(tempR.substring(0, tempR.indexOf(" ")).trim());
                        } else {
                            day = Integer.valueOf(tempR.trim());
                        }
                    }
                }
            }
            Time thisNowTime = new Time();
            thisNowTime.setToNow();
            String resultStr = "";
            if (day >= 1 && day <= 31 && month >= 1 && month <= 12 && year >= thisNowTime.year) {

                if (year == thisNowTime.year&&isToday) {
                    if (month <= thisNowTime.month + 1) {
                        if (month == thisNowTime.month + 1) {
                            if (day <= thisNowTime.monthDay) {
                                resultStr = year + StringResourceUtils.getString(R.string.Nian1) + (month < 10 ? ("0" + month) : month) + StringResourceUtils.getString(R.string.Yue) +
                                        (day < 10 ? ("0" + day) : day) + StringResourceUtils.getString(R.string.Ri);
                            }
                        } else {
                            if (day <= getDayCount(year, month)) {
                                resultStr = year + StringResourceUtils.getString(R.string.Nian1) + (month < 10 ? ("0" + month) : month) + StringResourceUtils.getString(R.string.Yue) +
                                        (day < 10 ? ("0" + day) : day) + StringResourceUtils.getString(R.string.Ri);
                            }
                        }
                    }

                } else {
                    if (day <= getDayCount(year, month)) {
                        resultStr = year + StringResourceUtils.getString(R.string.Nian1) + (month < 10 ? ("0" + month) : month) + StringResourceUtils.getString(R.string.Yue) +
                                (day < 10 ? ("0" + day) : day) + StringResourceUtils.getString(R.string.Ri);

                    }
                }
            }

            String endTime = resultStr + (resultStr.isEmpty() ? "" : ParseUtil.getInstance().getCopyHour(selectTime,isToday));
            tvTitle.setText(endTime);
        } catch (Exception e) {
            LogUtils.e(StringResourceUtils.getString(R.string.ShiJianYiChang) + e.getMessage());
            e.printStackTrace();
        }

    }

    private static int getDayCount(int year, int month) {
        Calendar cal = Calendar.getInstance();//获取当前日期
        cal.clear();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public class CustomerSexAndName {
        /**
         * 0:先生;1:女士
         */
        public int sex;
        public String name;
    }

    public void RequestNetwork(final Activity context, String info) {

        if (InternetUtils.getInstance().getNetConnect()) {
            String url = WebViewActivity.urlparam(context, IP.getIntelligentFilling + MD5Utils.md5("ihkome"));
            LogUtils.i("url" + url);
            HttpUtils http = new HttpUtils(10 * 1000);
            final RequestParams params = new RequestParams();
            params.addBodyParameter("jsonContent", info);
            LogUtils.i("url:::" + url);
            LogUtils.i("urlparams:::" + new Gson().toJson(params));
            http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    ToastUtils.showLoadDataFail();
                }

                @Override
                public void onSuccess(ResponseInfo<String> arg0) {
                    String result = arg0.result;
                    LogUtils.i("结果集：" + result);
                    try {
                        ParseInfo data = new Gson().fromJson(result, ParseInfo.class);
                        if (data.getResult().equals("10000")) {
                            try {
                                if (data.getData().projectName != null) {
                                    setCopyContent(context, data.getData());
                                }
                            } catch (Exception e) {
                                ToastUtils.showDataParseError();
                                e.printStackTrace();
                            }
                        }
                    } catch (RuntimeException e) {
                        ToastUtils.showDataParseError();
                        e.printStackTrace();
                    }
                }
            });
        } else {
            ToastUtils.showNetworkError();
        }
    }

}
