/*
 * Holds every server endpoint, the local data folder and a debug flag as static fields, so screens
 * and tools read a ready string instead of building one. All URL fields are final strings built by
 * json or page while the class initialises, in declaration order; APP_DATA_PATH is likewise fixed
 * at that moment from the external storage directory, and isDebug is the only field that can
 * change later. Nothing here contacts the server or checks that a path exists; a wrong area or
 * name shows only when the request is made.
 */
package com.o2o.app.constant;

import android.os.Environment;

/**
 * The server's addresses. Every URL is the base address plus a service path; the base comes from the
 * system property o2o.server (default http://127.0.0.1:8080) and is read once, when this class loads,
 * so set the property before the first use. The server routes by the last path segment, which is the
 * field's name: "/service/<area>/<name>.json" answers JSON, "/service/<area>/<name>.html" is an H5
 * page that the callers open with "?userId=...&sessionid=...&ID=..." appended.
 */
public class Constant {

	/**
	 * Static fields initialise top to bottom, and json and page read BASE when they run, so BASE
	 * must stay first: a URL field declared above it would be built while BASE is still null and
	 * become "null/service/...". The regex removes any run of trailing slashes, so a property
	 * value of S/ or S/// becomes S, and login resolves to S/service/user/login.json with a single
	 * slash.
	 */
	private static final String BASE = System.getProperty("o2o.server", "http://127.0.0.1:8080").replaceAll("/+$", "");

	/** Shows the feedback button (R.id.ibt_bug) on most screens. */
	public static boolean isDebug = false;

	/** The app's own folder on external storage (image cache, photos, voice notes, downloads). */
	public static final String APP_DATA_PATH = Environment.getExternalStorageDirectory().getPath() + "/o2o";

	/** Multipart uploads; the form field "url" names the service path that handles them. */
	public static final String FileUploadServlet = BASE + "/FileUploadServlet";

	/**
	 * Joins the parts verbatim with no encoding or validation, so a space or slash in area or name
	 * changes the path itself. The field name plays no part: renaming a field keeps its URL, while
	 * editing the second argument changes which server segment is hit. Example: json("family",
	 * "joinFamily") yields BASE + "/service/family/joinFamily.json".
	 */
	private static String json(String area, String name) {
		return BASE + "/service/" + area + "/" + name + ".json";
	}

	/**
	 * Differs from json only in the .html suffix and returns the bare page address; page("health",
	 * "healthydietDetails") is BASE + "/service/health/healthydietDetails.html", with no query
	 * string added here.
	 */
	private static String page(String area, String name) {
		return BASE + "/service/" + area + "/" + name + ".html";
	}

	// H5 detail pages (ManagerUtil.getUrlById and the screens that open them in a WebView)
	public static final String getJournalismDetailsById = page("journalism", "getJournalismDetailsById");
	/**
	 * getMyInformationById sits in the user area yet is a page; the builder, not the area, decides
	 * the suffix. Several pages have a JSON sibling under a similar name, such as
	 * getPopertyDetailsById here and getPopertyDetailsById_title in the property group, and these
	 * are distinct endpoints, so pick the field that matches whether the response is shown or
	 * parsed.
	 */
	public static final String getMyInformationById = page("user", "getMyInformationById");
	public static final String getPopertyDetailsById = page("property", "getPopertyDetailsById");
	public static final String getStationDetailsById = page("station", "getStationDetailsById");
	public static final String getSeekHelpDetailsByIdHTML = page("seekHelp", "getSeekHelpDetailsByIdHTML");
	public static final String chinmedichenacareDetails = page("health", "chinmedichenacareDetails");
	public static final String healthydietDetails = page("health", "healthydietDetails");
	public static final String getActivitiesDetailsById = page("activities", "getActivitiesDetailsById");
	/**
	 * getCarListitem is the only page built in the activities area; every other activities field
	 * below is JSON.
	 */
	public static final String getCarListitem = page("activities", "getCarListitem");

	// account, phone numbers, messages, notification switches, statistics
	public static final String login = json("user", "login");
	/**
	 * Every field in this group resolves under /service/user/, including generic names such as
	 * save: Constant.save is /service/user/save.json, not a save for families or estates. Because
	 * the server routes by the exact segment, spellings like regist and updateUserSingature must
	 * be kept letter for letter in the string arguments, even if a field is renamed.
	 */
	public static final String logout = json("user", "logout");
	public static final String regist = json("user", "regist");
	public static final String getCode = json("user", "getCode");
	public static final String getCodeSpeech = json("user", "getCodeSpeech");
	public static final String verifyCode = json("user", "verifyCode");
	public static final String verifyCodeLogin = json("user", "verifyCodeLogin");
	public static final String getLoginCode = json("user", "getLoginCode");
	public static final String loginByVerFicCode = json("user", "loginByVerFicCode");
	public static final String changePassword = json("user", "changePassword");
	public static final String verifyPassword = json("user", "verifyPassword");
	public static final String getVersionNumber = json("user", "getVersionNumber");
	public static final String getSessionId = json("user", "getSessionId");
	public static final String updateUserBirthday = json("user", "updateUserBirthday");
	public static final String updateUserNickname = json("user", "updateUserNickname");
	public static final String updateUserRealname = json("user", "updateUserRealname");
	public static final String updateUserSex = json("user", "updateUserSex");
	public static final String updateUserSingature = json("user", "updateUserSingature");
	public static final String getTelList = json("user", "getTelList");
	public static final String addTel = json("user", "addTel");
	public static final String replaceTel = json("user", "replaceTel");
	public static final String deleteTel = json("user", "deleteTel");
	public static final String telConfidential = json("user", "telConfidential");
	public static final String infoPrompt = json("user", "infoPrompt");
	public static final String informationAgreeAdd = json("user", "informationAgreeAdd");
	public static final String findInformationByUser = json("user", "findInformationByUser");
	public static final String findCommentByUser = json("user", "findCommentByUser");
	public static final String setBrokeSwitch = json("user", "setBrokeSwitch");
	public static final String setExpressSwitch = json("user", "setExpressSwitch");
	public static final String setSecondaryMarketMessageReply = json("user", "setSecondaryMarketMessageReply");
	public static final String setSeekHelpMessageReply = json("user", "setSeekHelpMessageReply");
	public static final String setServiceSwitch = json("user", "setServiceSwitch");
	public static final String updateBaiduId = json("user", "updateBaiduId");
	public static final String save = json("user", "save");
	public static final String saveAppStatisticsClick = json("user", "saveAppStatisticsClick");
	public static final String updateFocusVisits = json("user", "updateFocusVisits");

	// estates, buildings and the user's own estates
	public static final String findByPos = json("estate", "findByPos");
	/**
	 * findByPos, search and search_new are three distinct segments in the estate area. The Etate
	 * spelling appears in both field names and strings and is what the server matches.
	 * findByEstate, despite its name, is declared at the end of the class under the life area, not
	 * here.
	 */
	public static final String findCounty = json("estate", "findCounty");
	public static final String findEstateByCounty = json("estate", "findEstateByCounty");
	public static final String search = json("estate", "search");
	public static final String search_new = json("estate", "search_new");
	public static final String addEtate = json("estate", "addEtate");
	public static final String editEtate = json("estate", "editEtate");
	public static final String deleteEtate = json("estate", "deleteEtate");
	public static final String switchEtate = json("estate", "switchEtate");
	public static final String switchEtateId = json("estate", "switchEtateId");
	public static final String getUserEstate = json("estate", "getUserEstate");
	public static final String getUserEstateIndex = json("estate", "getUserEstateIndex");
	public static final String getTypicalEstate = json("estate", "getTypicalEstate");
	public static final String getBuildingUnitByEstateId = json("estate", "getBuildingUnitByEstateId");
	public static final String saveFamilyAddr = json("estate", "saveFamilyAddr");

	// family members and pets
	public static final String create = json("family", "create");
	/**
	 * Generic names such as create, leave, saveInfo and saveName are referenced as Constant.create
	 * and so on, with no sign of their area; each resolves to /service/family/<name>.json, and the
	 * pet endpoints share that area.
	 */
	public static final String joinFamily = json("family", "joinFamily");
	public static final String leave = json("family", "leave");
	public static final String getFamilyInfo = json("family", "getFamilyInfo");
	public static final String getFamilyMember = json("family", "getFamilyMember");
	public static final String saveInfo = json("family", "saveInfo");
	public static final String saveName = json("family", "saveName");
	public static final String getPetList = json("family", "getPetList");
	public static final String savePet = json("family", "savePet");

	// parcels, couriers and delivery addresses
	public static final String IExpress = json("express", "IExpress");
	/**
	 * The delivery-address fields getExpAddrList, addExpAddr, updateExpAddr, delExpAddr and
	 * setDefault belong to the express area; the prize group has its own address set
	 * (getMyaddrList, getConAttr and the rest) on different paths. getExpCode and getExpressCode
	 * are separate segments.
	 */
	public static final String IExpressDetails = json("express", "IExpressDetails");
	public static final String findExpressAdByStation = json("express", "findExpressAdByStation");
	public static final String findExpressDetail = json("express", "findExpressDetail");
	public static final String findExpressListByUser = json("express", "findExpressListByUser");
	public static final String findExpressSpeedListByUser = json("express", "findExpressSpeedListByUser");
	public static final String findListByEstate = json("express", "findListByEstate");
	public static final String getExpAddrList = json("express", "getExpAddrList");
	public static final String addExpAddr = json("express", "addExpAddr");
	public static final String updateExpAddr = json("express", "updateExpAddr");
	public static final String delExpAddr = json("express", "delExpAddr");
	public static final String setDefault = json("express", "setDefault");
	public static final String getExpCode = json("express", "getExpCode");
	public static final String getExpressCode = json("express", "getExpressCode");
	public static final String signExp = json("express", "signExp");
	public static final String sendExpress = json("express", "sendExpress");
	public static final String updateExpress = json("express", "updateExpress");
	public static final String updateRecipient = json("express", "updateRecipient");
	public static final String publishExpressEvaluation = json("express", "publishExpressEvaluation");

	// property notices, repairs and complaints
	public static final String findByProperty = json("property", "findByProperty");
	/**
	 * Property follows the same comment pattern as station and journalism: getXReviewById,
	 * getXReviewByUserId, saveXReview, saveXReply and supportX, plus a _title JSON endpoint next
	 * to the page at the top of the class. The Poperty spelling is part of the server segments and
	 * must stay as written in the strings.
	 */
	public static final String getPopertyDetailsById_title = json("property", "getPopertyDetailsById_title");
	public static final String getPopertyReviewById = json("property", "getPopertyReviewById");
	public static final String getPopertyReviewByUserId = json("property", "getPopertyReviewByUserId");
	public static final String savePopertyReview = json("property", "savePopertyReview");
	public static final String savePropertyReply = json("property", "savePropertyReply");
	public static final String supportProperty = json("property", "supportProperty");
	public static final String getPropertyManual = json("property", "getPropertyManual");
	public static final String getPropertyRepairIntroduction = json("property", "getPropertyRepairIntroduction");
	public static final String getPropertyRepairType = json("property", "getPropertyRepairType");
	public static final String PropertyRepairEvaluation = json("property", "PropertyRepairEvaluation");
	public static final String findByUserRepair = json("property", "findByUserRepair");
	public static final String findByUserRepairDetails = json("property", "findByUserRepairDetails");
	public static final String findPropertyAdvicen = json("property", "findPropertyAdvicen");
	public static final String findPropertyComplaintListByUser = json("property", "findPropertyComplaintListByUser");
	public static final String getCommunityRepairIntroduction = json("property", "getCommunityRepairIntroduction");

	// community stations, station girls and youth centres
	public static final String findByStation = json("station", "findByStation");
	/**
	 * Besides the station's own comment and message endpoints, this area carries getStaList,
	 * getQNHList and signInQNH, so those lists come from /service/station/ paths.
	 * findByStationGril keeps its spelling in the string for the same routing reason as the other
	 * groups.
	 */
	public static final String findByStationGril = json("station", "findByStationGril");
	public static final String findByStationIntroduction = json("station", "findByStationIntroduction");
	public static final String getStationById = json("station", "getStationById");
	public static final String getStationDetailsById_title = json("station", "getStationDetailsById_title");
	public static final String getStationReviewById = json("station", "getStationReviewById");
	public static final String getStationReviewByUserId = json("station", "getStationReviewByUserId");
	public static final String saveStationReview = json("station", "saveStationReview");
	public static final String saveStationReply = json("station", "saveStationReply");
	public static final String supportStation = json("station", "supportStation");
	public static final String getStationMessage = json("station", "getStationMessage");
	public static final String saveStationMessage = json("station", "saveStationMessage");
	public static final String getStationFeedbackCount = json("station", "getStationFeedbackCount");
	public static final String saveFeedbackInformation = json("station", "saveFeedbackInformation");
	public static final String findStationAdviceListByUser = json("station", "findStationAdviceListByUser");
	public static final String getStaList = json("station", "getStaList");
	public static final String getQNHList = json("station", "getQNHList");
	public static final String signInQNH = json("station", "signInQNH");

	// news, newspapers and news tags
	public static final String findByJournalism = json("journalism", "findByJournalism");
	/**
	 * News comments use their own names (getNewsCommentById, newCommentSupports, newsDelCommentId,
	 * newsDelCommentIdReply), separate from commentSupports, delCommentId and delCommentIdReply in
	 * the broke area; using an unprefixed field from a news screen would send the request to the
	 * tip-off endpoints. Tag management (getTagList, getMyTagList, addTag, delTag) and the picture
	 * lists also live here.
	 */
	public static final String getJournalismDetailsById_title = json("journalism", "getJournalismDetailsById_title");
	public static final String getJournalismReviewById = json("journalism", "getJournalismReviewById");
	public static final String getJournalismReviewByUserId = json("journalism", "getJournalismReviewByUserId");
	public static final String saveJournalismReview = json("journalism", "saveJournalismReview");
	public static final String saveJournalismReply = json("journalism", "saveJournalismReply");
	public static final String supportJournalism = json("journalism", "supportJournalism");
	public static final String sharesIncrease = json("journalism", "sharesIncrease");
	public static final String findByNewsList = json("journalism", "findByNewsList");
	public static final String getNewsCommentById = json("journalism", "getNewsCommentById");
	public static final String getNewsCommentReviewById = json("journalism", "getNewsCommentReviewById");
	public static final String newCommentSupports = json("journalism", "newCommentSupports");
	public static final String newsDelCommentId = json("journalism", "newsDelCommentId");
	public static final String newsDelCommentIdReply = json("journalism", "newsDelCommentIdReply");
	public static final String getAppFocus = json("journalism", "getAppFocus");
	public static final String getTagList = json("journalism", "getTagList");
	public static final String getMyTagList = json("journalism", "getMyTagList");
	public static final String getMyTagAddList = json("journalism", "getMyTagAddList");
	public static final String addTag = json("journalism", "addTag");
	public static final String delTag = json("journalism", "delTag");
	public static final String findBynewspaperList = json("journalism", "findBynewspaperList");
	public static final String getAppPicAll = json("journalism", "getAppPicAll");

	// tip-offs and their comments
	public static final String getBrokeList = json("broke", "getBrokeList");
	/**
	 * Short names here, such as findByUser, getDetailsById, eval, report and readComment, all
	 * resolve under /service/broke/, so Constant.report, for example, is the tip-off report path.
	 * findByUser differs from findListByUser in secondaryMarket and findExpressListByUser in
	 * express, each in its own area.
	 */
	public static final String getBrokeById = json("broke", "getBrokeById");
	public static final String getBrokeReviewById = json("broke", "getBrokeReviewById");
	public static final String getBrokeReviewByCommentId = json("broke", "getBrokeReviewByCommentId");
	public static final String savebrokeReview = json("broke", "savebrokeReview");
	public static final String savebrokeReply = json("broke", "savebrokeReply");
	public static final String commentSupports = json("broke", "commentSupports");
	public static final String delCommentId = json("broke", "delCommentId");
	public static final String delCommentIdReply = json("broke", "delCommentIdReply");
	public static final String delBroke = json("broke", "delBroke");
	public static final String getMyBrokeList = json("broke", "getMyBrokeList");
	public static final String getMySelBrokeList = json("broke", "getMySelBrokeList");
	public static final String findByUser = json("broke", "findByUser");
	public static final String getDetailsById = json("broke", "getDetailsById");
	public static final String eval = json("broke", "eval");
	public static final String report = json("broke", "report");
	public static final String getReportList = json("broke", "getReportList");
	public static final String readComment = json("broke", "readComment");

	// talk posts (help requests)
	public static final String findBySeekHelp = json("seekHelp", "findBySeekHelp");
	/**
	 * The JSON getSeekHelpDetailsById and the page getSeekHelpDetailsByIdHTML differ by name and
	 * builder; swapping them sends a data request to the .html path or opens the .json path as a
	 * page. getTypeList resolves under seekHelp, while product and discount types have their own
	 * fields, getproductTypeList and getDiscountTypeList.
	 */
	public static final String findSeekHelpListByUser = json("seekHelp", "findSeekHelpListByUser");
	public static final String getSeekHelpDetailsById = json("seekHelp", "getSeekHelpDetailsById");
	public static final String getSeekHelpReviewById = json("seekHelp", "getSeekHelpReviewById");
	public static final String getSeekHelpReviewByUserId = json("seekHelp", "getSeekHelpReviewByUserId");
	public static final String saveSeekHelpReview = json("seekHelp", "saveSeekHelpReview");
	public static final String saveSeekHelpReply = json("seekHelp", "saveSeekHelpReply");
	public static final String supportSeekHelp = json("seekHelp", "supportSeekHelp");
	public static final String getTypeList = json("seekHelp", "getTypeList");

	// second-hand market
	public static final String findBySecondaryMarket = json("secondaryMarket", "findBySecondaryMarket");
	/**
	 * market_sharesIncrease and journalism's sharesIncrease are different endpoints; the prefix is
	 * part of the server segment, not just a way to keep Java names unique. Support here is
	 * saveSupportMarket, and replies come from getSecondMarketReplay, unlike the supportX and
	 * saveXReply names of other groups.
	 */
	public static final String getsecondaryMarketDetailsById = json("secondaryMarket", "getsecondaryMarketDetailsById");
	public static final String getSecondaryMarketReviewById = json("secondaryMarket", "getSecondaryMarketReviewById");
	public static final String getSecondaryMarketReviewByUserId = json("secondaryMarket", "getSecondaryMarketReviewByUserId");
	public static final String saveSecondaryMarketReview = json("secondaryMarket", "saveSecondaryMarketReview");
	public static final String getSecondMarketReplay = json("secondaryMarket", "getSecondMarketReplay");
	public static final String saveSupportMarket = json("secondaryMarket", "saveSupportMarket");
	public static final String market_sharesIncrease = json("secondaryMarket", "market_sharesIncrease");
	public static final String getproductTypeList = json("secondaryMarket", "getproductTypeList");
	public static final String productKeywordList = json("secondaryMarket", "productKeywordList");
	public static final String findListByUser = json("secondaryMarket", "findListByUser");

	// community activities, car and home life channels
	public static final String findByActivities = json("activities", "findByActivities");
	/**
	 * The activities area also holds the time-grab comment endpoints (getTimeGrabReviewById
	 * through timeGrabdelCommentIdReply), the car channel (getCarComment, autoChannelgetAppIndex,
	 * autoChannelgetCarList) and the home channel (getFurnitureList, getHomeIndex).
	 * autoChannelgetAppIndex here and getAppIndex in the life area are different segments in
	 * different areas.
	 */
	public static final String findByActivitiesIdList = json("activities", "findByActivitiesIdList");
	public static final String findByActivitiesList = json("activities", "findByActivitiesList");
	public static final String findByUserActList = json("activities", "findByUserActList");
	public static final String getActivitiesDetails = json("activities", "getActivitiesDetails");
	public static final String getActivitiesPrompt = json("activities", "getActivitiesPrompt");
	public static final String saveActivitiesReview = json("activities", "saveActivitiesReview");
	public static final String saveActivitiesReply = json("activities", "saveActivitiesReply");
	public static final String getActPlayerById = json("activities", "getActPlayerById");
	public static final String sareAct = json("activities", "sareAct");
	public static final String getCarComment = json("activities", "getCarComment");
	public static final String getTimeGrabReviewById = json("activities", "getTimeGrabReviewById");
	public static final String getTimeGrabReviewByCommentId = json("activities", "getTimeGrabReviewByCommentId");
	public static final String savetimeGrabReply = json("activities", "savetimeGrabReply");
	public static final String savetimeGrabAdvice = json("activities", "savetimeGrabAdvice");
	public static final String getTimeGrabAdviceByUserList = json("activities", "getTimeGrabAdviceByUserList");
	public static final String timeGrabcommentSupports = json("activities", "timeGrabcommentSupports");
	public static final String timeGrabdelCommentId = json("activities", "timeGrabdelCommentId");
	public static final String timeGrabdelCommentIdReply = json("activities", "timeGrabdelCommentIdReply");
	public static final String autoChannelgetAppIndex = json("activities", "autoChannelgetAppIndex");
	public static final String autoChannelgetCarList = json("activities", "autoChannelgetCarList");
	public static final String getFurnitureList = json("activities", "getFurnitureList");
	public static final String getHomeIndex = json("activities", "getHomeIndex");

	// discounts and their comments
	public static final String getCouponList = json("coupon", "getCouponList");
	/**
	 * Sale endpoints (supportSale, getSaleDetails, saveSaleReview, saveSaleReply) and the
	 * evaluation list share the coupon area with the coupons themselves. getMyCoupon,
	 * getMyCouponCount, getMyCouponDetails and detMyCoupon form a list, count, details and det set
	 * that the prize group repeats under its own area.
	 */
	public static final String getCouponDetails = json("coupon", "getCouponDetails");
	public static final String getCopActFoc = json("coupon", "getCopActFoc");
	public static final String getCouActListt = json("coupon", "getCouActListt");
	public static final String getDiscountTypeList = json("coupon", "getDiscountTypeList");
	public static final String getCouponReviewById = json("coupon", "getCouponReviewById");
	public static final String getCouponReviewByUser = json("coupon", "getCouponReviewByUser");
	public static final String saveCoupon = json("coupon", "saveCoupon");
	public static final String supportCoup = json("coupon", "supportCoup");
	public static final String supportSale = json("coupon", "supportSale");
	public static final String getSaleDetails = json("coupon", "getSaleDetails");
	public static final String saveSaleReview = json("coupon", "saveSaleReview");
	public static final String saveSaleReply = json("coupon", "saveSaleReply");
	public static final String getEvaluationList = json("coupon", "getEvaluationList");
	public static final String getMyEvaluationCount = json("coupon", "getMyEvaluationCount");
	public static final String getMyEvaluationList = json("coupon", "getMyEvaluationList");
	public static final String saveEvaluationList = json("coupon", "saveEvaluationList");
	public static final String delEvaluationList = json("coupon", "delEvaluationList");
	public static final String getMyCoupon = json("coupon", "getMyCoupon");
	public static final String getMyCouponCount = json("coupon", "getMyCouponCount");
	public static final String getMyCouponDetails = json("coupon", "getMyCouponDetails");
	public static final String detMyCoupon = json("coupon", "detMyCoupon");

	// prizes and delivery addresses
	public static final String getMyPrize = json("prize", "getMyPrize");
	/**
	 * Prize mirrors that set with getMyPrize, getMyPrizeCount, getMyPrizeDetails and detMyPrize,
	 * and adds its own address endpoints, the ConAttr fields and choiceMyPrizeConAddr. duihuanAct
	 * here and duihuanActTicket in the ticket group are separate segments, as are seeWinning and
	 * seeTicket.
	 */
	public static final String getMyPrizeCount = json("prize", "getMyPrizeCount");
	public static final String getMyPrizeDetails = json("prize", "getMyPrizeDetails");
	public static final String detMyPrize = json("prize", "detMyPrize");
	public static final String duihuanAct = json("prize", "duihuanAct");
	public static final String seeWinning = json("prize", "seeWinning");
	public static final String getMyaddrList = json("prize", "getMyaddrList");
	public static final String getConAttr = json("prize", "getConAttr");
	public static final String saveConAttr = json("prize", "saveConAttr");
	public static final String updateConAttr = json("prize", "updateConAttr");
	public static final String detConAttr = json("prize", "detConAttr");
	public static final String setUpConAttr = json("prize", "setUpConAttr");
	public static final String choiceMyPrizeConAddr = json("prize", "choiceMyPrizeConAddr");

	// tickets
	public static final String getMyTicket = json("ticket", "getMyTicket");
	/**
	 * Unlike coupon and prize, tickets have no count or details field; all seven fields resolve
	 * under /service/ticket/.
	 */
	public static final String getMyTicketActList = json("ticket", "getMyTicketActList");
	public static final String getMyTicketList = json("ticket", "getMyTicketList");
	public static final String getActMyTicketList = json("ticket", "getActMyTicketList");
	public static final String detMyTicket = json("ticket", "detMyTicket");
	public static final String duihuanActTicket = json("ticket", "duihuanActTicket");
	public static final String seeTicket = json("ticket", "seeTicket");

	// health care and healthy diet
	public static final String chinmedichenacare = json("health", "chinmedichenacare");
	/**
	 * Two parallel comment sets share this area: the unprefixed getReviewById, getReviewByUserId,
	 * saveReview, saveReply and support, and the ykys_ prefixed ones. Because the unprefixed names
	 * read as general, Constant.saveReply is easy to take for a shared reply endpoint, but it
	 * resolves only to /service/health/saveReply.json.
	 */
	public static final String healthydiet = json("health", "healthydiet");
	public static final String getReviewById = json("health", "getReviewById");
	public static final String getReviewByUserId = json("health", "getReviewByUserId");
	public static final String saveReview = json("health", "saveReview");
	public static final String saveReply = json("health", "saveReply");
	public static final String support = json("health", "support");
	public static final String ykys_getReviewById = json("health", "ykys_getReviewById");
	public static final String ykys_getReviewByUserId = json("health", "ykys_getReviewByUserId");
	public static final String ykys_saveReview = json("health", "ykys_saveReview");
	public static final String ykys_saveReply = json("health", "ykys_saveReply");
	public static final String ykys_support = json("health", "ykys_support");

	// home page, weather, car number limits, phone book, around the estate
	public static final String getAppIndex = json("life", "getAppIndex");
	/**
	 * getAppIndex is the life area's index, while getHomeIndex is under activities. addNumber,
	 * updateNumber and deleteNumber sit beside getLimit and setLimitSwitch, and findByEstate
	 * closes the class under life; when adding fields, keep the area argument in line with the
	 * group heading, since only the string decides the path.
	 */
	public static final String getShopListPage = json("life", "getShopListPage");
	public static final String getServiceList = json("life", "getServiceList");
	public static final String getWeather = json("life", "getWeather");
	public static final String getHomeWeather = json("life", "getHomeWeather");
	public static final String setWeatherSwitch = json("life", "setWeatherSwitch");
	public static final String getLimit = json("life", "getLimit");
	public static final String addNumber = json("life", "addNumber");
	public static final String updateNumber = json("life", "updateNumber");
	public static final String deleteNumber = json("life", "deleteNumber");
	public static final String setLimitSwitch = json("life", "setLimitSwitch");
	public static final String findByLifeTel = json("life", "findByLifeTel");
	public static final String getbeijingdt = json("life", "getbeijingdt");
	public static final String findByEstate = json("life", "findByEstate");
}
