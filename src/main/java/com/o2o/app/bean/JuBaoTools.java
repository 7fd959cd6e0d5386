/*
 * Parses JSON into this wrapper, whose BaseServiceBean payload type is the separately declared
 * JuBaoBeans.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class JuBaoTools extends BaseServiceBean<JuBaoBeans> {

	public static JuBaoTools getJuBaos(String dataJson) {
		Type objectType = new TypeToken<JuBaoTools>() {
		}.getType();
		Gson gson = new Gson();
		// Null input returns null, and malformed JSON throws from Gson.
		return gson.fromJson(dataJson, objectType);
	}

}
