/*
 * Parses a JSON string with Gson into a MessageWallTools, typed on MessageWallBeans through
 * BaseServiceBean.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class MessageWallTools extends BaseServiceBean<MessageWallBeans>{

	public static MessageWallTools  getMessageWallTools(String json){
		Type type= new TypeToken<MessageWallTools>(){}.getType();
		return new Gson().fromJson(json, type);
		
	}
}
