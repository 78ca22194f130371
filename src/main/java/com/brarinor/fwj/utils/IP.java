/*
 * Picks the server root address for the app and builds each HTTP endpoint string from it, plus one
 * local asset page shown on load errors. The root is chosen once, when the class is first
 * initialized. getmyIp reads a string saved under the preference key "myIP", uses it only if it
 * begins with "http", and otherwise falls back to the fixed production root. Most endpoint
 * constants are then formed by appending a path and a query prefix to that root. Java runs static
 * field initializers top to bottom, so BASE_URL is set before the endpoint fields that read it,
 * and their values stay fixed for as long as the class stays loaded.
 */
package com.brarinor.fwj.utils;

/**
 * Every member is static, so callers read the constants through the class name and no instance is
 * needed. The first use of BASE_URL or an endpoint field runs the static initializers, and that
 * includes a read of the saved "myIP" preference through UIUtils.getContext(). The root therefore
 * depends on what is stored at the moment of that first use. A value saved afterwards is not seen
 * by these fields while the same loaded class is in use.
 */
public class IP {
    /**
     * IP_test is a compile-time constant, so classes that use it get a copy of the literal itself.
     * getmyIp never returns it on its own. It becomes the root only if this same string has been
     * saved under "myIP", because that path accepts any saved value that starts with "http".
     */
    public static final String IP_test = "https://apitest.fangapp.example";
    // 静态IP
    public static final String IP_real = "https://api.fangapp.example";
    /**
     * BASE_URL is public and not final, so other code can reassign it. Every endpoint string below
     * was concatenated from its value during class initialization, so those strings keep the old
     * root. Only code that reads BASE_URL directly at call time sees a new value. The declaration
     * has to stay above the endpoint fields, because Java evaluates static initializers in textual
     * order and a field initialized earlier could not see the chosen root.
     */
    public static String BASE_URL = getmyIp();
    public static final String SELECT_WAP_ERROR = "file:///android_asset/error.html?appType=android";
    public static String getmyIp() {
        // 判断是否可用IP
        if (SharedPreferencesUtil.getString(UIUtils.getContext(), "myIP").indexOf("http") == 0) {
            // The preference is read a second time instead of being reused from the test above.
            // The returned string is unchanged, so whatever host, port or path prefix it carries
            // becomes the front of every endpoint built from BASE_URL.
            return SharedPreferencesUtil.getString(UIUtils.getContext(), "myIP");
        }
        // This branch is taken whenever the saved value does not begin with "http". That makes the
        // production root the default address for every endpoint built from BASE_URL.
        return IP_real;
    }

    /**
     * 收益记录
     */
    public static final String IncomeHistory = BASE_URL + "/ihkhome/app/walletCount/getWalletRecords.htm?appType=android&ukey=";

    //  隐私政策 pageNew
    public final static String privacyRight =BASE_URL+"/ihkhome/wap/default/pageNew.htm";

    /**
     * 业绩收益--我的绩效首页
     */
    public static final String MyPerformanceHome = BASE_URL + "/ihkhome/app/walletCount/getMyAchievements.htm?appType=android&ukey=";
    //    更新APK
    public static final String UpdatePath = BASE_URL + "/ihkhome/app/version/getversion.htm?appType=android&housingType=V2&ukey=";
    //    房源详情
    public static final String GETHOUSEDETAILED = BASE_URL + "/ihkhome/app/house/newGetHouseDetailed.htm?appType=android&ukey=";

    //动态
    public static final String getHouseDynamicList_new = BASE_URL + "/ihkhome/fwjwapproperty/getDynamicList.htm?appType=android&ukey=";
    /**
     * addHouseDynamic ends with a bare "?" and carries neither appType nor ukey. The caller
     * therefore supplies the whole query string, starting with the first name=value pair and no
     * leading "&". Example: appending "ukey=abc&id=5" gives
     * ".../saveOrUpdateDynamic.htm?ukey=abc&id=5".
     */
    public static final String addHouseDynamic = BASE_URL + "/ihkhome/fwjwapproperty/saveOrUpdateDynamic.htm?";
    /**
     * deleteHouseDynamic has no "?" at all. Any query string appended to it has to begin with "?",
     * or the parameters run into the path segment and the server sees a different path. Parameters
     * can also travel in a request body without touching the string.
     */
    public static final String deleteHouseDynamic = BASE_URL + "/ihkhome/fwjwapproperty/delDynamic.htm";

    /**
     * Like most endpoints here, this one ends with "ukey=" as its last parameter, so the key value
     * can be appended directly. Further parameters then follow as "&name=value". Example:
     * appending "abc" and then "&page=1" gives
     * ".../getInfoList.htm?appType=android&ukey=abc&page=1".
     */
    public static final String getNewestInformationList = BASE_URL + "/ihkhome/app/infoManager/getInfoList.htm?appType=android&ukey=";
    /**
     * This shares the infoManager controller path with the list endpoint above, and only the
     * action name differs. Both strings are built from the same BASE_URL value during class
     * initialization, so they always point at the same server.
     */
    public static final String getNewestInformationDetail = BASE_URL + "/ihkhome/app/infoManager/getInfoDetail.htm?appType=android&ukey=";
    public static final String BONUSSCHEMELIST = BASE_URL + "/ihkhome/app/house/getBonusSchemeList.htm?appType=android&ukey=";
    public static final String GETHOME_HOUSES = BASE_URL + "/ihkhome/app/house/newGetHomeHouses.htm?appType=android&ukey=";//房源首页 list
    //    通过手机号重置密码
    public static final String SELECT_FORGETPASSWORD = BASE_URL + "/ihkhome/app/users/forgetpwd.htm?appType=android&ukey=";
    //    退出
    public static final String SELECT_LOGOUT = BASE_URL + "/ihkhome/app/users/logout.htm?appType=android&ukey=";
    //    用户登录后修改密码
    public static final String SELECT_UPDATAPASSWORD = BASE_URL + "/ihkhome/app/users/updatePassword.htm?appType=android&ukey=";
    //    广告
    public static final String getAdvertisingPic = BASE_URL + "/ihkhome/app/house/getStartAdvert.htm?appType=android&cityId=";
    //    查询城市
    public static final String SELECT_CITY = BASE_URL + "/ihkhome/app/city/getallcity.htm?appType=android&ukey=";
    //    广告页
    public static final String SELECT_AD = BASE_URL + "/ihkhome/app/house/getadvert.htm?appType=android&ukey=";
    //    登录
    public static final String SELECT_LOGIN = BASE_URL + "/ihkhome/app/users/login.htm?appType=android&ukey=";
    //    扩展伙伴管理;
    public static final String getExpandPartnersInfo=BASE_URL+"/ihkhome/app/partners/getExpandPartnersInfo.htm?appType=android&ukey=";
    //    注册  检查手机号是否被注册过;
    public static final String SELECT_REGISTER = BASE_URL + "/ihkhome/app/users/register.htm?appType=android&ukey=";
    //    注册  新 检查手机号是否被注册过;
    public static final String SELECT_REGISTER_NEW = BASE_URL + "/ihkhome/app/users/register_new.htm?appType=android&ukey=";

    //    通过邀请码查询集团公司;
    public static final String GETCOMPANYBYINVITENO = BASE_URL + "/ihkhome/app/users/appGetCompanyByInviteNo.htm?appType=android&ukey=";

    // 根据输入值查询公司名称 和邀请码 注册用到
    public static final String GET_COMPANY_BY_INVITENO = BASE_URL + "/ihkhome/app/joincompany/getCompanyName.htm?appType=android&inviteNo=";
    //   检测所选公司信息是否合法，并及时推送，判断是否可跳转到个人信息；;
    public static final String CHECK_COMPANY_STATUS = BASE_URL + "/ihkhome/app/joincompany/checkCompanyStatus.htm?appType=android&companyName=";
    //    个人属性注册点击下一步保存参数;
    public static final String SAVE_JOIN_COMPANY = BASE_URL + "/ihkhome/app/joincompany/saveJoinCompany.htm";
    //    发送验证码之前;
    public static final String sendSmsCodePic = BASE_URL + "/ihkhome/app/sms/sendSmsCode.htm?appType=android&ukey=";
    //    获取验证码;
    public static final String getSmsCaptcha = BASE_URL + "/ihkhome/app/sms/getSmsCaptcha.htm?appType=android&ukey=";
    //    我的钱包
    public static final String SELECT_WALLET = BASE_URL + "/ihkhome/app/wallet/mywallet.htm?appType=android&ukey=";
    //    我的钱包 收益记录;
    public static final String SELECT_INCOMELOG = BASE_URL + "/ihkhome/app/wallet/myincomelog.htm?appType=android&ukey=";
    //    我的钱包 提现记录;
    public static final String SELECT_GETMONEYLOG = BASE_URL + "/ihkhome/app/wallet/mywithdrawalslog.htm?appType=android&ukey=";
    //    申请提现;
    public static final String SELECT_APPLYWITHDRAW = BASE_URL + "/ihkhome/app/wallet/applywithdraw.htm?appType=android&ukey=";
    // 团队佣金;
    public static final String SELECT_TEAMCOMM = BASE_URL + "/ihkhome/app/wallet/teamperformance.htm?appType=android&ukey=";
    // 团队佣金 收益记录 ;
    public static final String SELECT_TEAMCOMMLOG = BASE_URL + "/ihkhome/app/wallet/teamincomelog.htm?appType=android&ukey=";
    // 团队佣金 提现记录 ;
    public static final String SELECT_TEAMDRAWALSLOG = BASE_URL + "/ihkhome/app/wallet/teamwithdrawalslog.htm?appType=android&ukey=";
    // 完善用户资料
    public static final String SELECT_UPDATEUSERINFO = BASE_URL + "/ihkhome/app/users/updateuserinfo.htm?appType=android&ukey=";
    //   房源
    public static final String HOUSELIST = BASE_URL + "/ihkhome/app/house/gethouselist.htm?appType=android&ukey=";
    //  地图 房源
    public static final String MAPHOUSELIST = BASE_URL + "/ihkhome/app/house/getHouseListForMap.htm?appType=android&ukey=";
    //     消息中心
    public static final String MESSAGE_CENTER = BASE_URL + "/ihkhome/app/myLinkMessage/getMyLinkMessages.htm?appType=android&ukey=";
    //    消息类型
    public static final String MESSAGE_TYPE = BASE_URL + "/ihkhome/app/myLinkMessage/getMessageType.htm?appType=android&ukey=";
    //     消息删除
    public static final String DEL_MESSAGE = BASE_URL + "/ihkhome/app/message/deleteMyMessages.htm?appType=android&ukey=";
    //   推荐
    public static final String PUSHCUSTOMER = BASE_URL + "/ihkhome/app/house/pushcustomer.htm?appType=android&ukey=";
    //   我的客户
    public static final String CUSTOMERLIST = BASE_URL + "/ihkhome/app/customer/getAllMyCustomer.htm?appType=android&ukey=";
    //   搜索房源
    public static final String SEARCH_HOUSE = BASE_URL + "/ihkhome/app/house/getMySearchableHouse.htm?appType=android&ukey=";
    //    客户查询
    public static final String MYCLIENTSTATISTICS = BASE_URL + "/ihkhome/app/customer/myclientstatistics.htm?appType=android&ukey=";
    //    我的银行卡
    public static final String BANKCARDQUERY = BASE_URL + "/ihkhome/app/wallet/bankcardquery.htm?appType=android&ukey=";
    //    添加银行卡
    public static final String ADDBANK_CARD = BASE_URL + "/ihkhome/app/wallet/addbankcard.htm?appType=android&ukey=";
    //  搜索房源热门
    public static final String HOT_HOUSES = BASE_URL + "/ihkhome/app/house/getHotHouses.htm?appType=android&ukey=";

    // fwjwapproperty
    public static final String HOUSES_SEARCH_BLURRY = BASE_URL + "/ihkhome/fwjwapproperty/getHouseInfo.htm?ukey=";
    /**
     * SEARCH_PARAMS carries no appType, and its query opens with "ukey=", so the key value is the
     * first parameter. Any further ones need a leading "&". HOUSES_SEARCH_BLURRY just above it has
     * the same shape under the same fwjwapproperty path.
     */
    public static final String SEARCH_PARAMS = BASE_URL + "/ihkhome/fwjwapproperty/getConditionByCityId.htm?ukey=";

    // 实名--我--新增
    public static final String REALNAME_VERIFY = BASE_URL + "/ihkhome/app/users/submitApprove.htm?appType=android&ukey=";

    /**
     * 新增业绩
     */
    public static final String Achievements_CurMonth = BASE_URL+"/ihkhome/wap/achievements/wap_To_Achievements_By_CurMonth.htm?appType=android&ukey=";
    /**
     * This differs from Achievements_CurMonth only in its final path segment. Both sit under
     * /ihkhome/wap/ rather than /ihkhome/app/, and both end in "ukey=", ready for the key value to
     * be appended.
     */
    public static final String Achievements_YearMonth = BASE_URL+"/ihkhome/wap/achievements/wap_To_Achievements_By_YearMonth.htm?appType=android&ukey=";

    //     /ihkhome/app/users/savePushToken.htm  保存推送token;
    public static final String SAVEPUSHTOKEN = BASE_URL + "/ihkhome/app/users/savePushToken.htm?appType=android&ukey=";
    //            gethouseisexpired    房源是否有效
    public static final String HOUSEISEXPIRED = BASE_URL + "/ihkhome/app/house/gethouseisexpired.htm?appType=android&ukey=";
    //            verifyclause    注册协议
    public static final String REGACCORD = BASE_URL + "/ihkhome/app/users/verifyclause.htm?appType=android&ukey=";
    //            verifyuser    注册之前手机号验证
    public static final String VERIFYUSER = BASE_URL + "/ihkhome/app/users/verifyuser.htm?appType=android&ukey=";
    /**
     * verifyMachineNo sits under the users controller next to VERIFYUSER. It has the same
     * "appType=android&ukey=" suffix, so it is filled in the same way, by appending the key value
     * and then any "&name=value" pairs.
     */
    public static final String verifyMachineNo = BASE_URL + "/ihkhome/app/users/verifyMachineNo.htm?appType=android&ukey=";
    // /ihkhome/app/users/getaboutus.htm  关于我们;
    public static final String getAboutUs = BASE_URL + "/ihkhome/app/users/getaboutus.htm?appType=android&ukey=";

    // /ihkhome/app/wallet/setalipayuser.htm  支付宝验证实名并绑定支付宝
    public static final String setAlipayUser = BASE_URL + "/ihkhome/app/wallet/setalipayuser.htm?appType=android&ukey=";

    // /ihkhome/app/wallet/updatealipayuser.htm  修改支付宝账号
    public static final String updateAlipayUser = BASE_URL + "/ihkhome/app/wallet/updatealipayuser.htm?appType=android&ukey=";

    //  /ihkhome/app/wallet/verifywithdrawmoney.htm  验证支付宝提现
    public static final String verifyWithdrawMoney = BASE_URL + "/ihkhome/app/wallet/verifywithdrawmoney.htm?appType=android&ukey=";

    //  /ihkhome/app/wallet/applyalipaywithdraw.htm  支付宝提现申请
    public static final String applyAlipayWithdraw = BASE_URL + "/ihkhome/app/wallet/applyalipaywithdraw.htm?appType=android&ukey=";

    //  /ihkhome/app/LinkProjectInfo/getCusProjectInfo.htm 获取推荐详情;
    public static final String GetRecommendDetail = BASE_URL + "/ihkhome/app/LinkProjectInfo/getCusProjectInfo.htm?appType=android&ukey=";

    //拓展人员
    // /ihkhome/app/expandStaff/getExpandStaffList.htm 拓展人员名单;
    public static final String GetExpandStaffList = BASE_URL + "/ihkhome/app/expandStaff/getExpandStaffList.htm?appType=android&ukey=";
    //  /ihkhome/app/expandStaff/updateExpandStaff.htm 改变拓展人员状态;
    public static final String UpdateExpandStaff = BASE_URL + "/ihkhome/app/expandStaff/updateExpandStaff.htm?appType=android&ukey=";

    // /ihkhome/app/LinkProjectInfo/getCusProjectLog.htm 推荐动态;
    public static final String GetRecommendState = BASE_URL + "/ihkhome/app/LinkProjectInfo/getCusProjectLog.htm?appType=android&ukey=";
    //  /ihkhome/app/LinkProjectInfo/update_link_customer_project_Deal.htm 推荐动态设置成交状态;
    public static final String RecommendSetUp = BASE_URL + "/ihkhome/app/LinkProjectInfo/update_link_customer_project_Deal.htm?appType=android&ukey=";
    //  /ihkhome/app/LinkProjectInfo/appSaveOrUpdateDealInfo.htm 设置成交;
    public static final String appSaveOrUpdateDealInfo = BASE_URL + "/ihkhome/app/LinkProjectInfo/appSaveOrUpdateDealInfo.htm?appType=android&ukey=";
    //  /ihkhome/app/LinkProjectInfo/update_link_customer_project_check_status.htm; 更改推荐动态状态:
    public static final String RecommendStatus = BASE_URL + "/ihkhome/app/LinkProjectInfo/update_link_customer_project_check_status.htm?appType=android&ukey=";

    //  /ihkhome/app/LinkProjectInfo/appListReceptionSales.htm 接待销售;
    public static final String AppListReceptionSales = BASE_URL + "/ihkhome/app/LinkProjectInfo/appListReceptionSales.htm?appType=android&ukey=";

    //	/ihkhome/app/LinkProjectInfo/exportData.htm 导出成交客户;
    public static final String ExportRecommend = BASE_URL + "/ihkhome/app/LinkProjectInfo/exportData.htm?appType=android&ukey=";

    // /ihkhome/app/LinkProjectInfo/update_link_customer_project_affirmV200.htm 推荐动态确认认筹;
    public static final String RecommendsignIn = BASE_URL + "/ihkhome/app/LinkProjectInfo/update_link_customer_project_affirmV200.htm?appType=android&ukey=";
    // /ihkhome/app/LinkProjectInfo/get_link_customer.htm 查询跟进状态;
    public static final String get_link_customer = BASE_URL + "/ihkhome/app/LinkProjectInfo/get_link_customer.htm?appType=android&ukey=";
    // /ihkhome/app/LinkProjectInfo/get_cus_project_deal_message.htm  获取成交佣金结算信息;
    public static final String GetDealMessage = BASE_URL + "/ihkhome/app/LinkProjectInfo/get_cus_project_deal_message.htm?appType=android&ukey=";
    // /ihkhome/app/LinkProjectInfo/appDealInfo.htm;
    public static final String appDealInfo = BASE_URL + "/ihkhome/app/LinkProjectInfo/appDealInfo.htm?appType=android&ukey=";
    // /ihkhome/app/LinkProjectInfo/get_jurisdiction.htm 权限获取;
    public static final String LinkProjectInfo = BASE_URL + "/ihkhome/app/LinkProjectInfo/get_jurisdiction.htm?appType=android&ukey=";
    // users/isShowRegister.htm 获取注册入口的显示;
    public static final String isShowRegister = BASE_URL + "/ihkhome/app/users/isShowRegister.htm?appType=android&ukey=";
    // wap/default/pageNew.htm 隐私政策
    public static final String pageNew = BASE_URL + "/ihkhome/wap/default/pageNew.htm?appType=android&ukey=";
    //  wap/default/serviceAgreement.htm 服务协议
    public static final String serviceAgreement = BASE_URL + "/ihkhome/wap/default/serviceAgreement.htm?appType=android&ukey=";
    /**
     * 推荐 - 新(增加房源编号)
     */
    public static final String PUSHCUSTOMER_NEW = BASE_URL + "/ihkhome/app/house/pushcustomerV146.htm?appType=android&ukey=";
    /**
     * 成交列表
     */
    public static final String APPLISTDEALINFO = BASE_URL + "/ihkhome/app/LinkProjectInfo/appListDealInfo.htm?appType=android&ukey=";
    /**
     * 通知客户来访
     */
    public static final String notifyCustomerVisit = BASE_URL + "/ihkhome/app/customer/notifyCustomerVisit.htm?appType=android&ukey=";
    /**
     * 客户列表新筛选
     */
    public static final String getMyCustomerScreenList = BASE_URL + "/ihkhome/app/customer/getMyCustomerScreenList.htm?appType=android&ukey=";

    /**
     * 个人佣金账号提交
     */
    public static final String settlementApply = BASE_URL + "/ihkhome/app/commisionAccount/submitAccountInfo.htm?";

    /**
     * 查看个人佣金账号
     */
    public static final String querySelfCommission = BASE_URL + "/ihkhome/app/commisionAccount/searchPersonalAccount.htm?appType=android&ukey=";

    /**
     * 查看团队佣金账号
     */
    public static final String teamCommission = BASE_URL + "/ihkhome/app/commisionAccount/listTeamCommisionAccount.htm?appType=android&ukey=";
    /**
     * 查看团队佣金明细
     */
    public static final String teamCommissionDetail = BASE_URL + "/ihkhome/app/commisionAccount/searchTeamCommisionAccountDetails.htm?appType=android&ukey=";
    /**
     * 查看团队佣金记录
     */
    public static final String teamCommissionRecord = BASE_URL + "/ihkhome/app/commisionAccount/searchAccountApplicatRecord.htm??appType=android&ukey=";
    /**
     * 佣金结算
     */
    public static final String dealCommissionSettlement = BASE_URL + "/ihkhome/app/achievementsCount/getDealAchievementsCount.htm?appType=android&ukey=";
    /**
     * 佣金结算条形统计
     */
    public static final String dealCommissionSettlementDetail = BASE_URL + "/ihkhome/app/achievementsCount/getDealAchievementsDetails.htm?appType=android&ukey=";
    /**
     * 佣金结算条形统计列表
     */
    public static final String dealCommissionSettlementCompanyList = BASE_URL + "/ihkhome/app/achievementsCount/getCompanyList.htm?appType=android&ukey=";

    /**
     * 佣金结算查询
     */
    public static final String dealCommissionSettlementLookup = BASE_URL + "/ihkhome/app/achievementsCount/getAchievementsByBrokerOrProject.htm?appType=android&ukey=";

    /**
     * 补充报备列表
     */

    public static final String replacementRecord = BASE_URL + "/ihkhome/app/LinkProjectInfo/getExcPushCustomers.htm?appType=android&ukey=";
    /**
     * 根据房源Id获取当前房源下所有一阶修改团队
     */
    public static final String getHomeHouseOneStageRevision = BASE_URL + "/ihkhome/app/house/getHomeHouseOneStageRevision.htm?appType=android&ukey=";
    /**
     * 补充报备列表
     */
    public static final String getExcPushCustomers = BASE_URL + "/ihkhome/app/LinkProjectInfo/getExcPushCustomers.htm?appType=android&ukey=";
    /**
     * 补充报备
     */
    public static final String excPushCustomer = BASE_URL + "/ihkhome/app/house/excPushCustomerV146.htm?appType=android&ukey=";
    /**
     * 代理商报备
     */
    public static final String agentReport = BASE_URL + "/ihkhome/app/house/proxyPushCustomer.htm?appType=android&ukey=";
    /**
     * 代理商报备渠道商列表
     */
    public static final String getCompanyList = BASE_URL + "/ihkhome/app/house/getCompanyList.htm?appType=android&ukey=";
    /**
     * 接待销售 二阶段
     */
    public static final String AppListReceptionSales2 = BASE_URL + "/ihkhome/app/LinkProjectInfo/appListReceSalesStage2.htm?appType=android&ukey=";
    /**
     * 接待销售 -> 指派销售
     */
    public static final String AppListReceptionSales3 = BASE_URL + "/ihkhome/app/LinkProjectInfo/listAssignSales.htm?appType=android&ukey=";
    /**
     * 根据公司名称或邀请码查询公司
     */
    public static final String appGetCompanyNameOrInviteNo = BASE_URL + "/ihkhome/app/users/appGetCompanyNameOrInviteNo.htm?appType=android&ukey=";
    /**
     * 注册
     */
    public static final String register_new = BASE_URL + "/ihkhome/app/users/register_new.htm?appType=android&ukey=";
    /**
     * 扫码推荐
     */
    public static final String toRecommendQCode = BASE_URL + "/ihkhome/wap/joinCompany/toRecommendQCode.htm?appType=android&ukey=";
    /**
     * 推荐详情
     */
    public static final String getRecommendDetail = BASE_URL + "/ihkhome/app/customer/getRecommendDetail.htm?appType=android&ukey=";
    /**
     * 房源列表
     */
    public static final String gethouselistV146 = BASE_URL + "/ihkhome/app/house/gethouselistV146.htm?appType=android&ukey=";
    /**
     * 获取用户菜单
     */
    public static final String getUserMenus = BASE_URL + "/ihkhome/app/users/getUserMenus.htm?appType=android&ukey=";
    /**
     * 检查报备人员状态（代理商报备）
     */
    public static final String agentReportCheckPhone = BASE_URL + "/ihkhome/app/house/proxyGetUserInfoByPhone.htm?";
    /**
     * 检查报备人员状态（补充报备）
     */
    public static final String supplementReportCheckPhone = BASE_URL + "/ihkhome/app/house/excGetUserInfoByPhone.htm?";
    /**
     * 获取开发商进度列表
     */
    public static final String getDeveloperProgressDetail = BASE_URL + "/ihkhome/app/LinkProjectInfo/getDeveloperStatusDetail.htm?";

    /**
     * 客史统计 获取项目list
     */
    public static final String getCustomerStatisticsProjectList = BASE_URL + "/ihkhome/app/customerCount/getProjectsByUser.htm?";

    /**
     * 客史统计 获取公司list
     */
    public static final String getCustomerStatisticsCompanyList = BASE_URL + "/ihkhome/app/customerCount/getCompanysByUser.htm?";

    /**
     * 客史统计 根据项目查询
     */
    public static final String getCustomerStatisticsProjectSearch = BASE_URL + "/ihkhome/app/customerCount/getStatementByProject.htm?";
    /**
     * 客史统计 根据推荐人查询
     */
    public static final String getCustomerStatisticsReferrerSearch = BASE_URL + "/ihkhome/app/customerCount/getStatementByUser.htm?";
    /**
     * 客史统计 根据公司查询
     */
    public static final String getCustomerStatisticsCompanySearch = BASE_URL + "/ihkhome/app/customerCount/getStatementByCompany.htm?";
    /**
     * 客史统计 公司统计详情
     */
    public static final String companyAchievementDetail = BASE_URL + "/ihkhome/app/customerCount/companyAchievementDetail.htm?appType=ANDROID&ukey=";
    /**
     * 客史统计 推荐人详情
     */
    public static final String userAchievementDetail = BASE_URL + "/ihkhome/app/customerCount/userAchievementDetail.htm?appType=ANDROID&ukey=";
    /**
     * 客史统计 报备项目详情
     */
    public static final String projectAchievementDetail = BASE_URL + "/ihkhome/app/customerCount/projectAchievementDetail.htm?appType=ANDROID&ukey=";

    /**
     * 客史统计 推荐状态接口
     */
    public static final String getRecommendStatus = BASE_URL + "/ihkhome/app/customerCount/getRecommendStatus.htm?appType=ANDROID&ukey=";
    /**
     * 客史统计 获取公司list
     */
    public static final String getCompanysByUser = BASE_URL + "/ihkhome/app/customerCount/getCompanysByUser.htm?appType=ANDROID&ukey=";
    /**
     * 客史统计 获取项目list
     */
    public static final String getProjectsByUser = BASE_URL + "/ihkhome/app/customerCount/getProjectsByUser.htm?appType=ANDROID&ukey=";

    /**
     * 热区列表  公海抢单
     */
    public static final String goHotUnitList = BASE_URL + "/ihkhome/fwjwapproperty/goHotUnitList.htm?appType=android&ukey=";
    /**
     * 爱学习
     */
    public static final String ai = BASE_URL + "/ihkhome/ai.jsp?appType=android&ukey=";
    /**
     * 新协议
     */
    public static final String verifyclauseNew = BASE_URL + "/ihkhome/app/users/verifyclauseNew.htm?appType=android&ukey=";

    /**
     * 公司服务协议
     */
    public static final String getCollaborateAgreement = BASE_URL + "/ihkhome/app/joincompany/getCollaborateAgreement.htm?appType=android&ukey=";
    /**
     * 签署公司服务协议
     */
    public static final String signCollaborateAgreement = BASE_URL + "/ihkhome/app/joincompany/signCollaborateAgreement.htm?appType=android&ukey=";

    /**
     *  公司服务协议签署记录
     */
    public static final String GetSignCollaborateAgreementLog = BASE_URL + "/ihkhome/app/joincompany/GetSignCollaborateAgreementLog.htm?appType=android&ukey=";

    /**
     *  公司服务协议签署记录详情
     */
    public static final String GetSignCollaborateAgreementLogById = BASE_URL + "/ihkhome/app/joincompany/GetSignCollaborateAgreementLogById.htm?appType=android&ukey=";

    /**
     *  查询用户加入的公司
     */
    public static final String getJoinCompanyByUser = BASE_URL + "/ihkhome/app/joincompany/getJoinCompanyByUser.htm?appType=android&ukey=";

    /**
     *  员工入驻公司申请审核
     */
    public static final String joinCompanyAudit = BASE_URL + "/ihkhome/app/joincompany/joinCompanyAudit.htm?appType=android&ukey=";

    /**
     *  根据邀请码搜索员工信息
     */
    public static final String searchCompanyInviteNo = BASE_URL + "/ihkhome/app/joincompany/searchCompanyInviteNo.htm?appType=android&ukey=";

    /**
     * 获取成交数据列表
     */
    public static final String listDealData = BASE_URL + "/ihkhome/app/house/listDealData.htm?";

    /**
     * 获取小区动态列表
     */
    public static final String listDynamic = BASE_URL + "/ihkhome/fwjwapproperty/listDynamic.htm?appType=android&ukey=";

    /**
     * 注销账号
     */
    public static final String logoutAccount = BASE_URL + "/ihkhome/app/users/logoutAccount.htm?appType=android&ukey=";
    /**
      app校验员工所属服置业
     */
    public static final String  verifyAccountBelone= BASE_URL + "/ihkhome/app/users/verifyAccountBelone.htm?appType=android&ukey=";

    /**
     app激活账号所属的服置业
     */
    public static final String  activationAccount = BASE_URL + "/ihkhome/app/users/activationAccount.htm?appType=android&ukey=";

    /**
     app跳转至工单-账号管理
     */
    public static final String  to_acglgd = BASE_URL + "/ihkhome/wap/property/to_acglgd.htm?&ukey=";

    /**
     * 报备统计
     */
    public static final String reportCustomer =BASE_URL+"/ihkhome/fwj_vue/index.html#/pages/reportCustomerStatistics/reportCustomerStatistics";
    /**
     * 门店统计
     */
    public static final String  storeStatistics =BASE_URL+"/ihkhome/fwj_vue/index.html#/pages/storeStatisticsDetail/storeStatisticsDetail";
    /**
     * 交易绩效
     */
    public static final String transactionPerformance =BASE_URL+"/ihkhome/fwj_vue/index.html#/pages/transactionPerformance/transactionPerformance";

    /**
     * 获取门店详情
     */
    public static final String getStoreDetails =BASE_URL+"/ihkhome/app/channelWorkbench/getStoreDetails.htm?appType=android&ukey=";

    /**
     * 身份认证
     */
    public static final String change_Indenfiy =BASE_URL+"/ihkhome/app/users/change_Indenfiy.htm?appType=android&ukey=";

    /**
     * 智能地图网格内项目list
     */
    public static final String getMapListByCity =BASE_URL+"/ihkhome/app/mapFind/getMapListByCity.htm?appType=android&ukey=";

    /**
     * 智能地图根据项目id获取项目详情
     */
    public static final String getProjectById =BASE_URL+"/ihkhome/app/mapFind/getProjectById.htm?appType=android&ukey=";
    /**
     * 门店管理
     */
    public static final String companyInfoManage =BASE_URL+"/ihkhome/fwj_vue/index.html#/pages/storeEdit/storeEdit";
    /**
     * 编辑公司名
     */
    public static final String companyEdit =BASE_URL+"/ihkhome/fwj_vue/index.html#/pages/companyEdit/companyEdit";

    /**
     * 员工邀请码
     */
    public static final String invitationCode =BASE_URL+"/ihkhome/fwj_vue/index.html#/pages/invitationCode/invitationCode";
/**
     * 合伙人列表
     */
    public static final String partnershipManagement =BASE_URL+"/ihkhome/fwj_vue/index.html#/pages/partnershipManagement/partnershipManagement";
    /**
     * 合伙人信息
     */
    public static final String partnerInfo =BASE_URL+"/ihkhome/fwj_vue/index.html#/pages/partnerInfo/partnerInfo";
    /**
     * 合伙人服务信息
     */
    public static final String getPartnersServiceInfo =BASE_URL+"/ihkhome/app/partners/getPartnersServiceInfo.htm?appType=android&ukey=";
    /**
     * 结算详情
     */
    public static final String settlementDetail =BASE_URL+"/ihkhome/fwj_vue/index.html#/pages/settlementDetail/settlementDetail";

/**
     * 获取智能填报数据
     */
    public static final String getIntelligentFilling =BASE_URL+"/ihkhome/app/house/intelligentFilling.htm?appType=android&ukey=";
    /**
     * 我的客户
     */
    public static final String myClient =BASE_URL+"/ihkhome/fwj_vue/index.html#/pages/myClient/myClient?appType=android";

    /**
     * 扩展伙伴-二维码
     */
    public static final String toWxPublicNumberBind =BASE_URL+"/ihkhome/fwj_vue/index.html#/pages/toWxPublicNumberBind/toWxPublicNumberBind";
    /**
     * 拓展推荐客户
     */
    public static final String customerRecommendList =BASE_URL+"/ihkhome/fwj_vue/index.html#/pages/customerRecommendList/customerRecommendList";

    /**
     * 合伙人学校
     */
    public static final String partnerSchool =BASE_URL+"/ihkhome/fwj_vue/index.html#/pages/partnerSchool/partnerSchool";
    /**
     * 获取用户信息，包含标记信息 是属于新用户还是拓展用户
     */
    public static final String getUserAccountPlatform =BASE_URL+"/ihkhome/app/users/get_user_account_platform.htm?appType=android";

}
