/*
 * Parses a JSON response with Gson into a TicketExchangeBeanTools, whose payload type is
 * TicketExchangeBean.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class TicketExchangeBeanTools extends BaseServiceBean<TicketExchangeBean> {

	public static TicketExchangeBeanTools getTicketExchangeBeanTools(String jsonString) {
		// Gson returns null for null or empty input, so callers should check the result.
		Type type = new TypeToken<TicketExchangeBeanTools>() {
		}.getType();
		return new Gson().fromJson(jsonString, type);
	}

}
