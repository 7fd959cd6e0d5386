/*
 * Parses a JSON response with Gson into this type. Its payload CreateBeans carries a familyId and
 * a codeAddr, both as strings.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class CreateBeanTools extends BaseServiceBean<CreateBeanTools.CreateBeans> {
	public static CreateBeanTools getCreateBeanTools(String jsonString) {
		Type type = new TypeToken<CreateBeanTools>() {
		}.getType();
		return new Gson().fromJson(jsonString, type);
	}

	/**
	 * Gson fills these two fields by name, so the field names must match the JSON keys.
	 */
	public class CreateBeans {
		private String familyId;
		private String codeAddr;

		public String getFamilyId() {
			return familyId;
		}

		public void setFamilyId(String familyId) {
			this.familyId = familyId;
		}

		public String getCodeAddr() {
			return codeAddr;
		}

		public void setCodeAddr(String codeAddr) {
			this.codeAddr = codeAddr;
		}
	}
}
