/*
 * Holds a phone string, two 0/1 int flags exposed as booleans, and a list of ExprChargeStandBean
 * entries.
 */
package com.o2o.app.bean;

import java.util.ArrayList;

public class ExpressServiceBean {
	private String tel; //物业电话
	private int recipient; //是否可以代收快递：0无法代收 1可以代收
	private int sendA; //是否可以存放快递：0不可以 1可以存放
	
	private ArrayList<ExprChargeStandBean> list = null;

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public boolean getRecipient() {
		// Only 1 maps to true. A 0, a value of 2, or an absent key (Gson then leaves the int at 0)
		// all give false.
		return recipient==1 ? true:false;
	}

	public void setRecipient(boolean recipient) {
		this.recipient = recipient ? 1 :0;
	}

	public boolean getSendA() {
		return sendA==1 ? true:false;
	}

	/**
	 * Unlike setRecipient, this stores the raw int, so passing 2 makes getSendA return false.
	 */
	public void setSendA(int sendA) {
		this.sendA = sendA;
	}

	public ArrayList<ExprChargeStandBean> getList() {
		return list;
	}

	public void setList(ArrayList<ExprChargeStandBean> list) {
		this.list = list;
	}

}
