/*
 * Parses a JSON string with Gson into a PollTools, binding the BaseServiceBean type argument to
 * PollBean.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class PollTools extends BaseServiceBean<PollBean>
{
	public static PollTools getPollDatas(String json)
	{
		Type type = new TypeToken<PollTools>() {
		}.getType();
		return new Gson().fromJson(json, type);
	}
	
}
