/*
 * Holds a page flag and a review list of MessageWallBean, used as the type argument of
 * MessageWallTools.
 */
package com.o2o.app.bean;

import java.util.ArrayList;

public class MessageWallBeans {
	/**
	 * Boxed, so it stays null when the key is absent; the JSON key is spelled with a capital P.
	 */
	private Boolean PageState;
	private ArrayList<MessageWallBean> reviewList;
	public Boolean getPageState() {
		return PageState;
	}
	public void setPageState(Boolean pageState) {
		PageState = pageState;
	}
	public ArrayList<MessageWallBean> getReviewList() {
		return reviewList;
	}
	public void setReviewList(ArrayList<MessageWallBean> reviewList) {
		this.reviewList = reviewList;
	}
	
}
