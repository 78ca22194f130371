/*
 * Holds the server addresses the app calls. Each is a string constant made by appending an
 * endpoint path, and usually the start of a query string, to one base address. The base is chosen
 * once, when the class is first initialized: getmyIp reads the saved "myIP" preference, keeps it
 * only if it begins with "http", and otherwise falls back to the production host. Every endpoint
 * is a static final built from BASE_URL during that same initialization. So the preference must be
 * set before any code first touches this class, and a later change is not picked up until the
 * class is loaded again.
 */
package com.brarinor.fwj.utils;

/**
 * All members are static, so callers read the addresses through the class name; the class holds no
 * per-instance state.
 */
public class IP {
	/**
	 * Fallback base returned by getmyIp whenever no stored value qualifies.
	 */
	public static final String IP_real = "https://api.realtyapp.example";
	/**
	 * Another host value; to route requests to it, the same text has to be stored under "myIP",
	 * which getmyIp accepts because it starts with "http".
	 */
	public static final String IP_test = "https://apitest.realtyapp.example";
	/**
	 * Java runs static initializers in declaration order and rejects a simple-name forward
	 * reference, so this must stay above every constant that uses it. It is not final, but
	 * assigning it later changes none of the final strings already built from it.
	 */
	public static String BASE_URL = getmyIp();
	public static final String IncomeHistory = BASE_URL + "/ihkhome/app/walletCount/getWalletRecords.htm?appType=android&ukey=";
	/**
	 * Same path as pageNew but with no query string, so a caller that needs parameters must add
	 * its own '?' first.
	 */
	public static final String privacyRight = BASE_URL + "/ihkhome/wap/default/pageNew.htm";
	public static final String MyPerformanceHome = BASE_URL + "/ihkhome/app/walletCount/getMyAchievements.htm?appType=android&ukey=";
	/**
	 * housingType=V2 is fixed inside the string ahead of ukey, so the caller still appends only
	 * the key value.
	 */
	public static final String UpdatePath = BASE_URL + "/ihkhome/app/version/getversion.htm?appType=android&housingType=V2&ukey=";
	public static final String GETHOUSEDETAILED = BASE_URL + "/ihkhome/app/house/newGetHouseDetailed.htm?appType=android&ukey=";
	public static final String getHouseDynamicList_new = BASE_URL + "/ihkhome/fwjwapproperty/getDynamicList.htm?appType=android&ukey=";
    /**
     * Ends with a bare '?', so the caller supplies the whole query, including any appType or ukey
     * pair, as name=value pairs joined by '&'.
     */
    public static final String addHouseDynamic = BASE_URL + "/ihkhome/fwjwapproperty/saveOrUpdateDynamic.htm?";
    /**
     * Has no '?' at all; parameters must be appended starting with '?', or sent some other way.
     */
    public static final String deleteHouseDynamic = BASE_URL + "/ihkhome/fwjwapproperty/delDynamic.htm";
	/**
	 * The parentheses do not change the result; the value is the same plain concatenation as the
	 * neighbouring constants.
	 */
	public static final String getNewestInformationList = (BASE_URL + "/ihkhome/app/infoManager/getInfoList.htm?appType=android&ukey=");
	public static final String getNewestInformationDetail = (BASE_URL + "/ihkhome/app/infoManager/getInfoDetail.htm?appType=android&ukey=");
	public static final String BONUSSCHEMELIST = BASE_URL + "/ihkhome/app/house/getBonusSchemeList.htm?appType=android&ukey=";
	public static final String GETHOME_HOUSES = BASE_URL + "/ihkhome/app/house/newGetHomeHouses.htm?appType=android&ukey=";
	public static final String SELECT_FORGETPASSWORD = BASE_URL + "/ihkhome/app/users/forgetpwd.htm?appType=android&ukey=";
	public static final String SELECT_LOGOUT = BASE_URL + "/ihkhome/app/users/logout.htm?appType=android&ukey=";
	public static final String SELECT_UPDATAPASSWORD = BASE_URL + "/ihkhome/app/users/updatePassword.htm?appType=android&ukey=";
	/**
	 * Ends with "cityId=" rather than "ukey=", so the value the caller appends is the city id, and
	 * any further parameters follow as &name=value.
	 */
	public static final String getAdvertisingPic = BASE_URL + "/ihkhome/app/house/getStartAdvert.htm?appType=android&cityId=";
	public static final String SELECT_CITY = BASE_URL + "/ihkhome/app/city/getallcity.htm?appType=android&ukey=";
	public static final String SELECT_AD = BASE_URL + "/ihkhome/app/house/getadvert.htm?appType=android&ukey=";
	public static final String SELECT_LOGIN = BASE_URL + "/ihkhome/app/users/login.htm?appType=android&ukey=";
	public static final String SELECT_REGISTER = BASE_URL + "/ihkhome/app/users/register.htm?appType=android&ukey=";
	public static final String SELECT_REGISTER_NEW = BASE_URL + "/ihkhome/app/users/register_new.htm?appType=android&ukey=";
	public static final String GETCOMPANYBYINVITENO = BASE_URL + "/ihkhome/app/users/appGetCompanyByInviteNo.htm?appType=android&ukey=";
	/**
	 * The last parameter is inviteNo, so the appended text is the invitation number itself.
	 */
	public static final String GET_COMPANY_BY_INVITENO = BASE_URL + "/ihkhome/app/joincompany/getCompanyName.htm?appType=android&inviteNo=";
	/**
	 * The caller appends a company name; a name containing spaces, '&' or '#' needs URL encoding
	 * first, or the query splits at those characters.
	 */
	public static final String CHECK_COMPANY_STATUS = BASE_URL + "/ihkhome/app/joincompany/checkCompanyStatus.htm?appType=android&companyName=";
	/**
	 * No query string; callers append their own parameters starting with '?'.
	 */
	public static final String SAVE_JOIN_COMPANY = BASE_URL + "/ihkhome/app/joincompany/saveJoinCompany.htm";
	public static final String sendSmsCodePic = BASE_URL + "/ihkhome/app/sms/sendSmsCode.htm?appType=android&ukey=";
	public static final String getSmsCaptcha = BASE_URL + "/ihkhome/app/sms/getSmsCaptcha.htm?appType=android&ukey=";
	public static final String SELECT_WALLET = BASE_URL + "/ihkhome/app/wallet/mywallet.htm?appType=android&ukey=";
	public static final String SELECT_INCOMELOG = BASE_URL + "/ihkhome/app/wallet/myincomelog.htm?appType=android&ukey=";
	public static final String SELECT_GETMONEYLOG = BASE_URL + "/ihkhome/app/wallet/mywithdrawalslog.htm?appType=android&ukey=";
	public static final String SELECT_APPLYWITHDRAW = BASE_URL + "/ihkhome/app/wallet/applywithdraw.htm?appType=android&ukey=";
	public static final String SELECT_TEAMCOMM = BASE_URL + "/ihkhome/app/wallet/teamperformance.htm?appType=android&ukey=";
	public static final String SELECT_TEAMCOMMLOG = BASE_URL + "/ihkhome/app/wallet/teamincomelog.htm?appType=android&ukey=";
	public static final String SELECT_TEAMDRAWALSLOG = BASE_URL + "/ihkhome/app/wallet/teamwithdrawalslog.htm?appType=android&ukey=";
	public static final String SELECT_UPDATEUSERINFO = BASE_URL + "/ihkhome/app/users/updateuserinfo.htm?appType=android&ukey=";
	public static final String HOUSELIST = BASE_URL + "/ihkhome/app/house/gethouselist.htm?appType=android&ukey=";
	public static final String MAPHOUSELIST = BASE_URL + "/ihkhome/app/house/getHouseListForMap.htm?appType=android&ukey=";
	public static final String MESSAGE_CENTER = BASE_URL + "/ihkhome/app/myLinkMessage/getMyLinkMessages.htm?appType=android&ukey=";
	public static final String MESSAGE_TYPE = BASE_URL + "/ihkhome/app/myLinkMessage/getMessageType.htm?appType=android&ukey=";
	public static final String DEL_MESSAGE = BASE_URL + "/ihkhome/app/message/deleteMyMessages.htm?appType=android&ukey=";
	public static final String PUSHCUSTOMER = BASE_URL + "/ihkhome/app/house/pushcustomer.htm?appType=android&ukey=";
	public static final String CUSTOMERLIST = BASE_URL + "/ihkhome/app/customer/getAllMyCustomer.htm?appType=android&ukey=";
	public static final String SEARCH_HOUSE = BASE_URL + "/ihkhome/app/house/getMySearchableHouse.htm?appType=android&ukey=";
	public static final String MYCLIENTSTATISTICS = BASE_URL + "/ihkhome/app/customer/myclientstatistics.htm?appType=android&ukey=";
	public static final String BANKCARDQUERY = BASE_URL + "/ihkhome/app/wallet/bankcardquery.htm?appType=android&ukey=";
	public static final String ADDBANK_CARD = BASE_URL + "/ihkhome/app/wallet/addbankcard.htm?appType=android&ukey=";
	public static final String HOT_HOUSES = BASE_URL + "/ihkhome/app/house/getHotHouses.htm?appType=android&ukey=";
	/**
	 * Carries no appType pair; ukey is the only parameter already present.
	 */
	public static final String HOUSES_SEARCH_BLURRY = BASE_URL + "/ihkhome/fwjwapproperty/getHouseInfo.htm?ukey=";
	public static final String SEARCH_PARAMS = BASE_URL + "/ihkhome/fwjwapproperty/getConditionByCityId.htm?ukey=";
	public static final String REALNAME_VERIFY = BASE_URL + "/ihkhome/app/users/submitApprove.htm?appType=android&ukey=";
	public static final String Achievements_CurMonth = BASE_URL + "/ihkhome/wap/achievements/wap_To_Achievements_By_CurMonth.htm?appType=android&ukey=";
	public static final String Achievements_YearMonth = BASE_URL + "/ihkhome/wap/achievements/wap_To_Achievements_By_YearMonth.htm?appType=android&ukey=";
	public static final String SAVEPUSHTOKEN = BASE_URL + "/ihkhome/app/users/savePushToken.htm?appType=android&ukey=";
	public static final String HOUSEISEXPIRED = BASE_URL + "/ihkhome/app/house/gethouseisexpired.htm?appType=android&ukey=";
	public static final String REGACCORD = BASE_URL + "/ihkhome/app/users/verifyclause.htm?appType=android&ukey=";
	public static final String VERIFYUSER = BASE_URL + "/ihkhome/app/users/verifyuser.htm?appType=android&ukey=";
	public static final String verifyMachineNo = BASE_URL + "/ihkhome/app/users/verifyMachineNo.htm?appType=android&ukey=";
	public static final String getAboutUs = BASE_URL + "/ihkhome/app/users/getaboutus.htm?appType=android&ukey=";
	public static final String setAlipayUser = BASE_URL + "/ihkhome/app/wallet/setalipayuser.htm?appType=android&ukey=";
	public static final String updateAlipayUser = BASE_URL + "/ihkhome/app/wallet/updatealipayuser.htm?appType=android&ukey=";
	public static final String verifyWithdrawMoney = BASE_URL + "/ihkhome/app/wallet/verifywithdrawmoney.htm?appType=android&ukey=";
	public static final String applyAlipayWithdraw = BASE_URL + "/ihkhome/app/wallet/applyalipaywithdraw.htm?appType=android&ukey=";
	// 推荐管理列表
	public static final String GetRecommendDetail = BASE_URL + "/ihkhome/app/LinkProjectInfo/getCusProjectInfo.htm?appType=android&ukey=";
	// 扩展人列表接口
	public static final String GetExpandStaffList = BASE_URL + "/ihkhome/app/expandStaff/getExpandStaffList.htm?appType=android&ukey=";
	// 扩展人中介
	public static final String UpdateExpandStaff = BASE_URL + "/ihkhome/app/expandStaff/updateExpandStaff.htm?appType=android&ukey=";
	// 推荐状态接口
	public static final String GetRecommendState = BASE_URL + "/ihkhome/app/LinkProjectInfo/getCusProjectLog.htm?appType=android&ukey=";
	public static final String RecommendSetUp = BASE_URL + "/ihkhome/app/LinkProjectInfo/update_link_customer_project_Deal.htm?appType=android&ukey=";
	// 推荐状态确认接口
	public static final String RecommendStatus = BASE_URL + "/ihkhome/app/LinkProjectInfo/update_link_customer_project_check_status.htm?appType=android&ukey=";
	// 推荐状态接待销售确认接口
	public static final String AppListReceptionSales = BASE_URL + "/ihkhome/app/LinkProjectInfo/appListReceptionSales.htm?appType=android&ukey=";
	public static final String ExportRecommend = BASE_URL + "/ihkhome/app/LinkProjectInfo/exportData.htm?appType=android&ukey=";
	// 推荐成交确认接口
	public static final String RecommendsignIn = BASE_URL + "/ihkhome/app/LinkProjectInfo/update_link_customer_project_affirmV200.htm?appType=android&ukey=";
	// getcustomer
	public static final String get_link_customer = BASE_URL + "/ihkhome/app/LinkProjectInfo/get_link_customer.htm?appType=android&ukey=";
    //getdealMessage
	public static final String GetDealMessage = BASE_URL + "/ihkhome/app/LinkProjectInfo/get_cus_project_deal_message.htm?appType=android&ukey=";
	public static final String LinkProjectInfo = BASE_URL + "/ihkhome/app/LinkProjectInfo/get_jurisdiction.htm?appType=android&ukey=";
	public static final String isShowRegister = BASE_URL + "/ihkhome/app/users/isShowRegister.htm?appType=android&ukey=";
	public static final String pageNew = BASE_URL + "/ihkhome/wap/default/pageNew.htm?appType=android&ukey=";
	public static final String serviceAgreement = BASE_URL + "/ihkhome/wap/default/serviceAgreement.htm?appType=android&ukey=";
	public static final String PUSHCUSTOMER_NEW = BASE_URL + "/ihkhome/app/house/pushcustomerV146.htm?appType=android&ukey=";
	public static final String APPLISTDEALINFO = BASE_URL + "/ihkhome/app/LinkProjectInfo/appListDealInfo.htm?appType=android&ukey=";
	public static final String notifyCustomerVisit = BASE_URL + "/ihkhome/app/customer/notifyCustomerVisit.htm?appType=android&ukey=";
	public static final String SELECT_WAP_ERROR = "file:///android_asset/error.html?appType=android";

	/**
	 * Ends with a bare '?', leaving the whole query to the caller.
	 */
	public static final String settlementApply = BASE_URL + "/ihkhome/app/commisionAccount/submitAccountInfo.htm?";

	// 个人，团队结算
	public static final String querySelfCommission = BASE_URL + "/ihkhome/app/commisionAccount/searchPersonalAccount.htm?appType=android&ukey=";
	public static final String teamCommission = BASE_URL + "/ihkhome/app/commisionAccount/listTeamCommisionAccount.htm?appType=android&ukey=";
	public static final String teamCommissionDetail = BASE_URL + "/ihkhome/app/commisionAccount/searchTeamCommisionAccountDetails.htm?appType=android&ukey=";
	public static final String teamCommissionRecord = BASE_URL + "/ihkhome/app/commisionAccount/searchAccountApplicatRecord.htm??appType=android&ukey=";

	// 成交佣金结算
	public static final String dealCommissionSettlement = BASE_URL + "/ihkhome/app/achievementsCount/getDealAchievementsCount.htm?appType=android&ukey=";
	public static final String dealCommissionSettlementDetail = BASE_URL + "/ihkhome/app/achievementsCount/getDealAchievementsDetails.htm?appType=android&ukey=";
	public static final String dealCommissionSettlementCompanyList = BASE_URL + "/ihkhome/app/achievementsCount/getCompanyList.htm?appType=android&ukey=";
	public static final String dealCommissionSettlementLookup = BASE_URL + "/ihkhome/app/achievementsCount/getAchievementsByBrokerOrProject.htm?appType=android&ukey=";

	//补报备记录
	public static final String replacementRecord = BASE_URL + "/ihkhome/app/LinkProjectInfo/getExcPushCustomers.htm?appType=android&ukey=";
	public static final String getHomeHouseOneStageRevision = BASE_URL + "/ihkhome/app/house/getHomeHouseOneStageRevision.htm?appType=android&ukey=";

	/**
	 * Same address as replacementRecord; both names resolve to an identical string.
	 */
	public static final String getExcPushCustomers = BASE_URL + "/ihkhome/app/LinkProjectInfo/getExcPushCustomers.htm?appType=android&ukey=";
	public static final String excPushCustomer = BASE_URL + "/ihkhome/app/house/excPushCustomerV146.htm?appType=android&ukey=";
	public static final String agentReport = BASE_URL + "/ihkhome/app/house/proxyPushCustomer.htm?appType=android&ukey=";
	public static final String getCompanyList = BASE_URL + "/ihkhome/app/house/getCompanyList.htm?appType=android&ukey=";

	public static final String AppListReceptionSales2 = BASE_URL + "/ihkhome/app/LinkProjectInfo/appListReceSalesStage2.htm?appType=android&ukey=";
	public static final String AppListReceptionSales3 = BASE_URL + "/ihkhome/app/LinkProjectInfo/listAssignSales.htm?appType=android&ukey=";

	//所有公司列表
	public static final String appGetCompanyNameOrInviteNo = BASE_URL + "/ihkhome/app/users/appGetCompanyNameOrInviteNo.htm?appType=android&ukey=";

	//邀请码
	public static final String toRecommendQCode = BASE_URL + "/ihkhome/wap/joinCompany/toRecommendQCode.htm?appType=android&ukey=";
	public static final String getRecommendDetail = BASE_URL + "/ihkhome/app/customer/getRecommendDetail.htm?appType=android&ukey=";
	public static final String gethouselistV146 = BASE_URL + "/ihkhome/app/house/gethouselistV146.htm?appType=android&ukey=";

	public static final String getUserMenus = BASE_URL+"/ihkhome/app/users/getUserMenus.htm?appType=android&ukey=";
	/**
	 * Each of these ends with a bare '?', so the caller builds the entire query, appType included.
	 */
	public static final String  agentReportCheckPhone= BASE_URL+"/ihkhome/app/house/proxyGetUserInfoByPhone.htm?";
	public static final String  supplementReportCheckPhone= BASE_URL+"/ihkhome/app/house/excGetUserInfoByPhone.htm?";
	public static final String  getDeveloperProgressDetail= BASE_URL+"/ihkhome/app/LinkProjectInfo/getDeveloperStatusDetail.htm?";
	public static final String  getCustomerStatisticsProjectList= BASE_URL+"/ihkhome/app/customerCount/getProjectsByUser.htm?";
	public static final String  getCustomerStatisticsCompanyList= BASE_URL+"/ihkhome/app/customerCount/getCompanysByUser.htm?";
	public static final String  getCustomerStatisticsProjectSearch= BASE_URL+"/ihkhome/app/customerCount/getStatementByProject.htm?";
	public static final String  getCustomerStatisticsReferrerSearch= BASE_URL+"/ihkhome/app/customerCount/getStatementByUser.htm?";
	public static final String  getCustomerStatisticsCompanySearch= BASE_URL+"/ihkhome/app/customerCount/getStatementByCompany.htm?";

	//客户统计
	public static final String  companyAchievementDetail= BASE_URL + "/ihkhome/app/customerCount/companyAchievementDetail.htm?appType=ANDROID&ukey=";
	public static final String  userAchievementDetail= BASE_URL + "/ihkhome/app/customerCount/userAchievementDetail.htm?appType=ANDROID&ukey=";
	public static final String  projectAchievementDetail= BASE_URL + "/ihkhome/app/customerCount/projectAchievementDetail.htm?appType=ANDROID&ukey=";
	public static final String  getRecommendStatus= BASE_URL + "/ihkhome/app/customerCount/getRecommendStatus.htm?appType=ANDROID&ukey=";
	/**
	 * Same path as getCustomerStatisticsCompanyList, but this one already carries appType and ends
	 * with ukey=, so the two are filled in differently.
	 */
	public static final String  getCompanysByUser= BASE_URL + "/ihkhome/app/customerCount/getCompanysByUser.htm?appType=ANDROID&ukey=";
	/**
	 * Same path as getCustomerStatisticsProjectList, with appType and an open ukey= already
	 * present.
	 */
	public static final String  getProjectsByUser= BASE_URL + "/ihkhome/app/customerCount/getProjectsByUser.htm?appType=ANDROID&ukey=";
	public static final String  goHotUnitList= BASE_URL + "/ihkhome/fwjwapproperty/goHotUnitList.htm?appType=android&ukey=";
	public static final String  ai= BASE_URL + "/ihkhome/ai.jsp?appType=android&ukey=";

	public static final String verifyclauseNew= BASE_URL + "/ihkhome/app/users/verifyclauseNew.htm?appType=android&ukey=";
	public static final String getCollaborateAgreement= BASE_URL + "/ihkhome/app/joincompany/getCollaborateAgreement.htm?appType=android&ukey=";
	public static final String signCollaborateAgreement= BASE_URL + "/ihkhome/app/joincompany/signCollaborateAgreement.htm?appType=android&ukey=";
	public static final String GetSignCollaborateAgreementLog= BASE_URL + "/ihkhome/app/joincompany/GetSignCollaborateAgreementLog.htm?appType=android&ukey=";
	public static final String GetSignCollaborateAgreementLogById= BASE_URL + "/ihkhome/app/joincompany/GetSignCollaborateAgreementLogById.htm?appType=android&ukey=";
	public static final String getJoinCompanyByUser= BASE_URL + "/ihkhome/app/joincompany/getJoinCompanyByUser.htm?appType=android&ukey=";
	public static final String joinCompanyAudit= BASE_URL + "/ihkhome/app/joincompany/joinCompanyAudit.htm?appType=android&ukey=";
	public static final String searchCompanyInviteNo= BASE_URL + "/ihkhome/app/joincompany/searchCompanyInviteNo.htm?appType=android&ukey=";
	/**
	 * Ends with a bare '?', so the caller builds the whole query.
	 */
	public static final String listDealData= BASE_URL + "/ihkhome/app/house/listDealData.htm?";
	public static final String listDynamic= BASE_URL + "/ihkhome/fwjwapproperty/listDynamic.htm?appType=android&ukey=";
	public static final String logoutAccount= BASE_URL + "/ihkhome/app/users/logoutAccount.htm?appType=android&ukey=";
	public static final String verifyAccountBelone= BASE_URL + "/ihkhome/app/users/verifyAccountBelone.htm?appType=android&ukey=";
	public static final String activationAccount= BASE_URL + "/ihkhome/app/users/activationAccount.htm?appType=android&ukey=";
	public static final String to_acglgd= BASE_URL + "/ihkhome/wap/property/to_acglgd.htm?&ukey=";//重点关注

	/**
	 * The part after '#' is a URL fragment, which is kept on the client and not sent in the HTTP
	 * request, so the server only sees /ihkhome/fwj_vue/index.html. Anything appended to this
	 * string lands inside the fragment, not in a server query.
	 */
	public static final String reportCustomer = BASE_URL + "/ihkhome/fwj_vue/index.html#/pages/reportCustomerStatistics/reportCustomerStatistics";
	public static final String storeStatistics = BASE_URL + "/ihkhome/fwj_vue/index.html#/pages/storeStatisticsDetail/storeStatisticsDetail";
	public static final String transactionPerformance = BASE_URL + "/ihkhome/fwj_vue/index.html#/pages/transactionPerformance/transactionPerformance";
	public static final String getStoreDetails = BASE_URL + "/ihkhome/app/channelWorkbench/getStoreDetails.htm?appType=android&ukey=";
	public static final String change_Indenfiy = BASE_URL + "/ihkhome/app/users/change_Indenfiy.htm?appType=android&ukey=";
	public static final String getMapListByCity = BASE_URL + "/ihkhome/app/mapFind/getMapListByCity.htm?appType=android&ukey=";
	public static final String getProjectById = BASE_URL + "/ihkhome/app/mapFind/getProjectById.htm?appType=android&ukey=";

	/**
	 * Like reportCustomer, a fragment route into the same index.html; only the part after '#'
	 * differs.
	 */
	public static final String companyInfoManage = BASE_URL + "/ihkhome/fwj_vue/index.html#/pages/storeEdit/storeEdit";
	public static final String companyEdit = BASE_URL + "/ihkhome/fwj_vue/index.html#/pages/companyEdit/companyEdit";

	// Uses the stored "myIP" override when it is an http(s) address, otherwise the production host
	public static String getmyIp() {
		if (SharedPreferencesUtil.getString(UIUtils.getContext(),"myIP").indexOf("http")==0){
			// Reads the preference a second time instead of reusing the first result, and returns
			// the stored text unchanged. A stored value ending in '/' therefore yields a double
			// slash before /ihkhome in every endpoint.
			return SharedPreferencesUtil.getString(UIUtils.getContext(),"myIP");
		}
		// Reached whenever the stored value does not begin with "http", so requests then go to the
		// production host.
		return IP_real;
	}

}
