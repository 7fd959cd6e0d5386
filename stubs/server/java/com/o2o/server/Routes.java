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
				+ " getAppPicAll releaseNews");
		return r;
	}

	/**
	 * H5 detail pages (the URLs ManagerUtil.getUrlById and the WebViews open with ?ID=...): page name ->
	 * {collection, id field}; the server renders the record whose id field equals ID as plain HTML.
	 * Each area adds its pages here, one line each, e.g. page("getJournalismDetailsById", "news", "ID");
	 */
	static final Map<String, String[]> PAGES = new HashMap<String, String[]>();

	static {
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
