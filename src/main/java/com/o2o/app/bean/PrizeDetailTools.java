/*
 * Parses a JSON response into a PrizeDetailTools with Gson, whose BaseServiceBean payload type is
 * PrizeDetailBean.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 
 * @ClassName PrizeDetailTools
 * @Description 获取奖品的信息解析类
 */
public class PrizeDetailTools extends BaseServiceBean<PrizeDetailBean> {

	public static PrizeDetailTools getPrizeDetail(String jsonString) {
		// The anonymous subclass keeps the generic type available at runtime, so Gson can build
		// PrizeDetailBean as the payload.
		Type type = new TypeToken<PrizeDetailTools>() {
		}.getType();
		return new Gson().fromJson(jsonString, type);
	}
}
