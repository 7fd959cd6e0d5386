/*
 * Stand-in for the app's backend server, not the real one: its route table.
 */
package com.o2o.server;

import java.util.HashMap;
import java.util.Map;

/**
 * The one place that maps endpoints to handlers. An endpoint is named by its URL's last path segment
 * without the extension (Constant.login ".../login.json" -> "login"; an upload's url field
 * "/service/user/updateUserAvatar.json" -> "updateUserAvatar"). Each area adds one line to table();
 * each H5 detail page one line to pages.
 */
final class Routes {

	private Routes() {
	}

	static Map<String, BaseHandler> table() {
		Map<String, BaseHandler> r = new HashMap<String, BaseHandler>();
		add(r, new AccountHandler(), "save getVersionNumber getSessionId findByPos findCounty findEstateByCounty search search_new"
				+ " getTypicalEstate getUserEstate addEtate editEtate deleteEtate switchEtateId getBuildingUnitByEstateId"
				+ " getCode getCodeSpeech getLoginCode verifyCode verifyCodeLogin loginByVerFicCode regist login logout"
				+ " changePassword verifyPassword updateUserBirthday updateUserRealname updateUserNickname updateUserSingature"
				+ " updateUserSex updateUserAvatar getTelList addTel replaceTel deleteTel telConfidential infoPrompt"
				+ " setBrokeSwitch setSecondaryMarketMessageReply setSeekHelpMessageReply setExpressSwitch setServiceSwitch"
				+ " getExpAddrList addExpAddr updateExpAddr delExpAddr setDefault saveFamilyAddr");
		add(r, new UserCenterHandler(), "findCommentByUser findInformationByUser informationAgreeAdd getTimeGrabAdviceByUserList"
				+ " savetimeGrabAdvice findStationAdviceListByUser findExpressSpeedListByUser findPropertyComplaintListByUser"
				+ " findExpressListByUser findPropertyAdvicen replyPropertyAdvice publishExpressEvaluation findListByUser"
				+ " getAppPicAll releaseNews findByUser getBrokeById replyBroke create joinFamily getFamilyInfo getFamilyMember"
				+ " saveName saveInfo saveAvatar leave getPetList savePet");
		add(r, new NewsHandler(), "findByNewsList supportJournalism sharesIncrease getNewsCommentById saveJournalismReview"
				+ " newCommentSupports newsDelCommentId newsDelCommentIdReply readComment getNewsCommentReviewById saveJournalismReply"
				+ " getMyTagList getMyTagAddList addTag delTag getBrokeList eval getDetailsById getBrokeReviewById savebrokeReview"
				+ " commentSupports delCommentId delCommentIdReply getBrokeReviewByCommentId savebrokeReply getMyBrokeList delBroke"
				+ " getMySelBrokeList publishBroke autoChannelgetAppIndex autoChannelgetCarList getHomeIndex getFurnitureList getAppFocus");
		add(r, new DiscountHandler(), "getDiscountTypeList getCouponList getSaleDetails getCouponDetails supportSale supportCoup"
				+ " getCouponReviewById getCouponReviewByUser saveSaleReview saveSaleReply getEvaluationList getMyEvaluationCount"
				+ " getMyEvaluationList saveEvaluationList delEvaluationList saveCoupon getMyCouponCount getMyCoupon getMyCouponDetails"
				+ " detMyCoupon getCopActFoc getCouActListt getMyPrizeCount getMyPrize getMyPrizeDetails detMyPrize seeWinning duihuanAct"
				+ " getMyaddrList getConAttr saveConAttr updateConAttr detConAttr setUpConAttr choiceMyPrizeConAddr findByActivitiesList"
				+ " findByActivitiesIdList findByUserActList getTimeGrabReviewByCommentId savetimeGrabReply timeGrabcommentSupports"
				+ " timeGrabdelCommentId timeGrabdelCommentIdReply getMyTicket getMyTicketActList getActMyTicketList getMyTicketList"
				+ " detMyTicket seeTicket duihuanActTicket");
		add(r, new PushHandler(), "updateBaiduId");
		add(r, new ExpressHandler(), ExpressHandler.NAMES);
		add(r, new ZoneHandler(), ZoneHandler.NAMES);
		add(r, new CommunityHandler(), CommunityHandler.NAMES);
		add(r, new ServiceHandler(), ServiceHandler.NAMES);
		return r;
	}

	/**
	 * H5 detail pages (the URLs ManagerUtil.getUrlById and the WebViews open with ?ID=...): page name ->
	 * {collection, id field}; the server renders the record whose id field equals ID as plain HTML.
	 * Each area adds its pages here, one line each, e.g. page("getJournalismDetailsById", "news", "ID");
	 */
	static final Map<String, String[]> PAGES = new HashMap<String, String[]>();

	static {
		page("getJournalismDetailsById", "news", "ID");
		page("getBrokeDetailsById", "brokes", "ID");
		page("getCarListitem", "channel", "id");
		page("getActivitiesDetailsById", "timeGrabs", "ID");
		page("getPrizePage", "prizes", "ID");
		page("getCouponContent", "coupons", "ID");
		page("getStationDetailsById", "stationNotices", "ID");
		page("getPopertyDetailsById", "propertyNotices", "ID");
		page("healthydietDetails", "healthydiet", "ID");
		page("chinmedichenacareDetails", "chinmedichenacare", "ID");
		page("serviceDetails", "services", "ID");
		page("getNewspaperById", "newspapers", "ID");
		page("repairStandard", "repairStandards", "proId");
		page("getSeekHelpDetailsByIdHTML", "helps", "ID");
	}

	/** H5 list pages: page name -> {collection, field}; the records whose field equals that param. */
	static final Map<String, String[]> LISTS = new HashMap<String, String[]>();

	static {
		LISTS.put("getShopListPage", new String[] {"shops", "estateId"});
	}

	private static void page(String name, String coll, String idField) {
		PAGES.put(name, new String[] {coll, idField});
	}

	private static void add(Map<String, BaseHandler> r, BaseHandler h, String names) {
		for (String n : names.split(" ")) {
			if (r.put(n, h) != null) {
				throw new IllegalStateException("endpoint routed twice: " + n);
			}
		}
	}
}
