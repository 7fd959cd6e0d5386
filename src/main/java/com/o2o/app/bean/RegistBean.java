/*
 * Holds a user's account, home location and notification settings in one mutable record, every
 * field with a plain getter and setter. Location comes as id and name pairs: proId/proName,
 * comId/comName, stationId/staName, estate, building and unit, then houseNo. Boolean switches
 * start false, so a record made with new and never filled reports every switch off. Strings, and
 * the nested realname, start null.
 */
package com.o2o.app.bean;

public class RegistBean {
	private String birthday;
	/**
	 * Each boolean here is a primitive that starts false; its getter uses the get prefix, not is.
	 */
	private boolean brokeSwitch;
	/**
	 * Ids and names are set separately, so changing an id without its matching name leaves the
	 * pair out of step; no setter updates both.
	 */
	private String buildingId;
	private String buildingName;
	private String comId;
	private String comName;
	private String estateAttr;
	private String estateId;
	/**
	 * Coordinates are strings; callers parse them to numbers, and null means none was given.
	 */
	private String estateLatitude;
	private String estateLongitude;
	private String estateName;
	private boolean expressSwitch;
	/**
	 * familyId and familyNumber are both strings, so a number here is compared as text unless
	 * parsed.
	 */
	private String familyId;
	private String familyNumber;
	private String homeAttr;
	private String houseNo;
	private boolean informationState;
	/**
	 * isDoor, isQNH, isWorker and isstaff are strings, not booleans, so a check compares their
	 * text; null means the value was never set.
	 */
	private String isDoor;
	private String isQNH;
	private String isWorker;
	private String isstaff;
	private boolean limitSwitch;
	private String nickname;
	private String portrait;
	private String proId;
	private String proName;
	/**
	 * Null until set, so chaining getRealname().getState() on a fresh record throws
	 * NullPointerException.
	 */
	private RealNameBean realname;
	/**
	 * These two JSON keys start with a capital letter, as the saved preferences name them.
	 */
	private boolean SecondaryMarketMessageReply;
	private boolean SeekHelpMessageReply;
	private boolean serviceSwitch;
	/**
	 * The session id is kept exactly as given; nothing in this class checks or expires it.
	 */
	private String sessionid;
	private String sex;
	/**
	 * The spelling signatrue runs through the field, getter and setter, and a name-matching mapper
	 * reads that key.
	 */
	private String signatrue;
	private String staName;
	private String stationId;
	private String tel;
	private String twoCode;
	private String unitId;
	private String unitName;
	private String userId;
	private String userType;
	private String username;
	private String userpassword;
	private boolean weatherSwitch;

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public boolean getBrokeSwitch() {
		return brokeSwitch;
	}

	public void setBrokeSwitch(boolean brokeSwitch) {
		this.brokeSwitch = brokeSwitch;
	}

	public String getBuildingId() {
		return buildingId;
	}

	public void setBuildingId(String buildingId) {
		this.buildingId = buildingId;
	}

	public String getBuildingName() {
		return buildingName;
	}

	public void setBuildingName(String buildingName) {
		this.buildingName = buildingName;
	}

	public String getComId() {
		return comId;
	}

	public void setComId(String comId) {
		this.comId = comId;
	}

	public String getComName() {
		return comName;
	}

	public void setComName(String comName) {
		this.comName = comName;
	}

	public String getEstateAttr() {
		return estateAttr;
	}

	public void setEstateAttr(String estateAttr) {
		this.estateAttr = estateAttr;
	}

	public String getEstateId() {
		return estateId;
	}

	public void setEstateId(String estateId) {
		this.estateId = estateId;
	}

	public String getEstateLatitude() {
		return estateLatitude;
	}

	public void setEstateLatitude(String estateLatitude) {
		this.estateLatitude = estateLatitude;
	}

	public String getEstateLongitude() {
		return estateLongitude;
	}

	public void setEstateLongitude(String estateLongitude) {
		this.estateLongitude = estateLongitude;
	}

	public String getEstateName() {
		return estateName;
	}

	public void setEstateName(String estateName) {
		this.estateName = estateName;
	}

	public boolean getExpressSwitch() {
		return expressSwitch;
	}

	public void setExpressSwitch(boolean expressSwitch) {
		this.expressSwitch = expressSwitch;
	}

	public String getFamilyId() {
		return familyId;
	}

	public void setFamilyId(String familyId) {
		this.familyId = familyId;
	}

	public String getFamilyNumber() {
		return familyNumber;
	}

	public void setFamilyNumber(String familyNumber) {
		this.familyNumber = familyNumber;
	}

	public String getHomeAttr() {
		return homeAttr;
	}

	public void setHomeAttr(String homeAttr) {
		this.homeAttr = homeAttr;
	}

	public String getHouseNo() {
		return houseNo;
	}

	public void setHouseNo(String houseNo) {
		this.houseNo = houseNo;
	}

	public boolean getInformationState() {
		return informationState;
	}

	public void setInformationState(boolean informationState) {
		this.informationState = informationState;
	}

	public String getIsDoor() {
		return isDoor;
	}

	public void setIsDoor(String isDoor) {
		this.isDoor = isDoor;
	}

	public String getIsQNH() {
		return isQNH;
	}

	public void setIsQNH(String isQNH) {
		this.isQNH = isQNH;
	}

	public String getIsWorker() {
		return isWorker;
	}

	public void setIsWorker(String isWorker) {
		this.isWorker = isWorker;
	}

	public String getIsstaff() {
		return isstaff;
	}

	public void setIsstaff(String isstaff) {
		this.isstaff = isstaff;
	}

	public boolean getLimitSwitch() {
		return limitSwitch;
	}

	public void setLimitSwitch(boolean limitSwitch) {
		this.limitSwitch = limitSwitch;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getProId() {
		return proId;
	}

	public void setProId(String proId) {
		this.proId = proId;
	}

	public String getProName() {
		return proName;
	}

	public void setProName(String proName) {
		this.proName = proName;
	}

	public RealNameBean getRealname() {
		return realname;
	}

	/**
	 * Stores the given object itself, not a copy, so later changes to that RealNameBean show
	 * through this record.
	 */
	public void setRealname(RealNameBean realname) {
		this.realname = realname;
	}

	public boolean getSecondaryMarketMessageReply() {
		return SecondaryMarketMessageReply;
	}

	/**
	 * The parameter starts lower-case, but the assignment targets the capitalized field, so the
	 * capitalized key name stays in use.
	 */
	public void setSecondaryMarketMessageReply(boolean secondaryMarketMessageReply) {
		this.SecondaryMarketMessageReply = secondaryMarketMessageReply;
	}

	public boolean getSeekHelpMessageReply() {
		return SeekHelpMessageReply;
	}

	/**
	 * Same pattern as the setter above: a lower-case parameter written into the capitalized field.
	 */
	public void setSeekHelpMessageReply(boolean seekHelpMessageReply) {
		this.SeekHelpMessageReply = seekHelpMessageReply;
	}

	public boolean getServiceSwitch() {
		return serviceSwitch;
	}

	public void setServiceSwitch(boolean serviceSwitch) {
		this.serviceSwitch = serviceSwitch;
	}

	public String getSessionid() {
		return sessionid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSignatrue() {
		return signatrue;
	}

	public void setSignatrue(String signatrue) {
		this.signatrue = signatrue;
	}

	public String getStaName() {
		return staName;
	}

	public void setStaName(String staName) {
		this.staName = staName;
	}

	public String getStationId() {
		return stationId;
	}

	public void setStationId(String stationId) {
		this.stationId = stationId;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getTwoCode() {
		return twoCode;
	}

	public void setTwoCode(String twoCode) {
		this.twoCode = twoCode;
	}

	public String getUnitId() {
		return unitId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserpassword() {
		return userpassword;
	}

	public void setUserpassword(String userpassword) {
		this.userpassword = userpassword;
	}

	public boolean getWeatherSwitch() {
		return weatherSwitch;
	}

	public void setWeatherSwitch(boolean weatherSwitch) {
		this.weatherSwitch = weatherSwitch;
	}
}
