/*
 * Holds one prize's details as plain strings that Gson fills from a response parsed through
 * PrizeDetailTools. Gson sets fields directly by name, so each field name must match its JSON key.
 * A key missing from the JSON leaves its field null. The getters and setters only read and write
 * the fields, with no checks or conversion.
 */
package com.o2o.app.bean;

/**
 * @ClassName PrizeDetailBean
 * @Description 奖品详情类
 */
public class PrizeDetailBean {
	/**
	 * Every field is a String, so times, counts and state codes arrive as text, and code that
	 * needs numbers or dates must parse them itself.
	 */
	private String prizeImg;// 奖品图片
	private String prizeName;// 奖品名称
	private String timeContent;// 活动结束时间
	private String prizeIntr;// 规格
	/**
	 * The count is kept as text, so a value such as "3" must be parsed before any arithmetic is
	 * done on it.
	 */
	private String prizeProv;// 次数
	private String prizeContent;// 商品简介
	private String prizeAddrName;// 兑奖地点名称
	private String prizeAddr;// 兑奖地点地址
	private String prizeTel;// 店家电话
	/**
	 * The capitalised name matches the JSON key exactly; renaming this field to a usual camel-case
	 * name would leave it null after parsing.
	 */
	private String QRCode;// 二维码
	/**
	 * State is stored as an unconverted string, and nothing here limits which values it may hold.
	 */
	private String state;// 状态
	private String recordTime;// 时间
	private String record;// 未领的理由
	private String receiveTime;// 领取时间
	/**
	 * Unlike the other fields it has no inline description; it is set only from the JSON key
	 * "phpIp" or through setPhpIp.
	 */
	private String phpIp;


	public String getPhpIp() {
		return phpIp;
	}

	public void setPhpIp(String phpIp) {
		this.phpIp = phpIp;
	}

	public String getPrizeImg() {
		return prizeImg;
	}

	public void setPrizeImg(String prizeImg) {
		this.prizeImg = prizeImg;
	}

	public String getPrizeName() {
		return prizeName;
	}

	public void setPrizeName(String prizeName) {
		this.prizeName = prizeName;
	}

	public String getTimeContent() {
		return timeContent;
	}

	public void setTimeContent(String timeContent) {
		this.timeContent = timeContent;
	}

	public String getPrizeIntr() {
		return prizeIntr;
	}

	public void setPrizeIntr(String prizeIntr) {
		this.prizeIntr = prizeIntr;
	}

	public String getPrizeProv() {
		return prizeProv;
	}

	public void setPrizeProv(String prizeProv) {
		this.prizeProv = prizeProv;
	}

	public String getPrizeContent() {
		return prizeContent;
	}

	public void setPrizeContent(String prizeContent) {
		this.prizeContent = prizeContent;
	}

	public String getPrizeAddrName() {
		return prizeAddrName;
	}

	public void setPrizeAddrName(String prizeAddrName) {
		this.prizeAddrName = prizeAddrName;
	}

	public String getPrizeAddr() {
		return prizeAddr;
	}

	public void setPrizeAddr(String prizeAddr) {
		this.prizeAddr = prizeAddr;
	}

	public String getPrizeTel() {
		return prizeTel;
	}

	public void setPrizeTel(String prizeTel) {
		this.prizeTel = prizeTel;
	}

	public String getQRCode() {
		return QRCode;
	}

	/**
	 * The parameter is spelled qRCode while the field is QRCode, so the assignment needs no
	 * "this." qualifier.
	 */
	public void setQRCode(String qRCode) {
		QRCode = qRCode;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(String recordTime) {
		this.recordTime = recordTime;
	}

	public String getRecord() {
		return record;
	}

	public void setRecord(String record) {
		this.record = record;
	}

	public String getReceiveTime() {
		return receiveTime;
	}

	public void setReceiveTime(String receiveTime) {
		this.receiveTime = receiveTime;
	}
	
	
}
