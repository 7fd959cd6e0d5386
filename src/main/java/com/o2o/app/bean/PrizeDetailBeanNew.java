/*
 * Holds a prize's details together with its delivery data: a delivery flag, a list of self-pickup
 * addresses, and courier and consignee fields, all filled by Gson through PrizeDetailToolsNew.
 * Fields are matched to JSON keys by name, so renaming one makes it silently stay null. The nested
 * PrizeAddressBean describes one pickup point held in addrList.
 */
package com.o2o.app.bean;

import java.util.ArrayList;

public class PrizeDetailBeanNew {
	/**
	 * The flag is kept as a raw string and nothing here enforces the Y or N values, so comparisons
	 * elsewhere must match the exact text and case.
	 */
	private String delivery; //送货标识（Y、N）
	/**
	 * This list is null when the response has no addrList key, so callers must check it before
	 * iterating.
	 */
	private ArrayList<PrizeAddressBean> addrList;//自提发货地址列表

	private String endRecTime;//自提兑奖结束时间
	/**
	 * Like every other time field in this class it is plain text, and no format is enforced here.
	 */
	private String stateRecTime;//状态记录时间
	private String expressIcon;//快递公司图标
	private String expressTel;//快递公司电话
	private String expressName;//快递公司名称
	private String logisticsState;//物流状态
	private String consigneeAttr;//收货人信息
	private String consigneeTel;//收货人手机
	private String consignee;//收货人姓名
	private String expCode;//物流单号
	private String shippingType;//物流配送类型

	/**
	 * It has no inline description and is filled only from the JSON key "phpIp" or through
	 * setPhpIp.
	 */
	private String phpIp;
	private String prizeImg;// 奖品图片
	private String prizeName;// 奖品名称
	private String prizeIntr;// 规格
	private String prizeProv;// 次数
	private String prizeContent;// 商品简介
	/**
	 * The field name must stay exactly "QRCode" to match the JSON key Gson reads.
	 */
	private String QRCode;// 二维码
	private String state;// 状态
	private String recordTime;// 时间
	private String record;// 未领的理由
	private String receiveTime;// 领取时间

	public String getDelivery() {
		return delivery;
	}

	public void setDelivery(String delivery) {
		this.delivery = delivery;
	}

	/**
	 * Returns the stored list itself and not a copy, so changes a caller makes to it also change
	 * this bean.
	 */
	public ArrayList<PrizeAddressBean> getAddrList() {
		return addrList;
	}

	/**
	 * Stores the given reference as it is; passing null clears the list.
	 */
	public void setAddrList(ArrayList<PrizeAddressBean> addrList) {
		this.addrList = addrList;
	}

	public String getEndRecTime() {
		return endRecTime;
	}

	public void setEndRecTime(String endRecTime) {
		this.endRecTime = endRecTime;
	}

	public String getStateRecTime() {
		return stateRecTime;
	}

	public void setStateRecTime(String stateRecTime) {
		this.stateRecTime = stateRecTime;
	}

	public String getExpressIcon() {
		return expressIcon;
	}

	public void setExpressIcon(String expressIcon) {
		this.expressIcon = expressIcon;
	}

	public String getExpressTel() {
		return expressTel;
	}

	public void setExpressTel(String expressTel) {
		this.expressTel = expressTel;
	}

	public String getExpressName() {
		return expressName;
	}

	public void setExpressName(String expressName) {
		this.expressName = expressName;
	}

	public String getLogisticsState() {
		return logisticsState;
	}

	public void setLogisticsState(String logisticsState) {
		this.logisticsState = logisticsState;
	}

	public String getConsigneeAttr() {
		return consigneeAttr;
	}

	public void setConsigneeAttr(String consigneeAttr) {
		this.consigneeAttr = consigneeAttr;
	}

	public String getConsigneeTel() {
		return consigneeTel;
	}

	public void setConsigneeTel(String consigneeTel) {
		this.consigneeTel = consigneeTel;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getExpCode() {
		return expCode;
	}

	public void setExpCode(String expCode) {
		this.expCode = expCode;
	}

	public String getShippingType() {
		return shippingType;
	}

	public void setShippingType(String shippingType) {
		this.shippingType = shippingType;
	}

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

	public String getQRCode() {
		return QRCode;
	}

	/**
	 * The parameter name differs in case from the field, which is why the plain assignment targets
	 * the field.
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


	/**
	 * This is a non-static inner class, so code outside this bean needs an enclosing
	 * PrizeDetailBeanNew instance to create one with new.
	 */
	public class PrizeAddressBean{
		private String staName;//发货地点名称
		private String addrName;//发货地点地址
		private String staTel;//发货电话
		/**
		 * The opening hours are free text and are not parsed or checked here.
		 */
		private String businessHours;//营业时间

		public String getStaName() {
			return staName;
		}

		public void setStaName(String staName) {
			this.staName = staName;
		}

		public String getAddrName() {
			return addrName;
		}

		public void setAddrName(String addrName) {
			this.addrName = addrName;
		}

		public String getStaTel() {
			return staTel;
		}

		public void setStaTel(String staTel) {
			this.staTel = staTel;
		}

		public String getBusinessHours() {
			return businessHours;
		}

		public void setBusinessHours(String businessHours) {
			this.businessHours = businessHours;
		}
	}

}
