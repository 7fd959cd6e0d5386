/*
 * Parses a family-information JSON response into this wrapper, whose payload type FamilyInfoBeans
 * is a flat holder of seven string fields. Gson binds JSON keys straight to field names, so the
 * getters and setters play no part in parsing.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class FamilyInfoBeanTools extends
		BaseServiceBean<FamilyInfoBeanTools.FamilyInfoBeans> {
	public static FamilyInfoBeanTools getFamilyInfoBeanTools(String dataJson) {
		Type objectType = new TypeToken<FamilyInfoBeanTools>() {
		}.getType();
		Gson gson = new Gson();
		// Any key not present in the JSON leaves the matching field null.
		return gson.fromJson(dataJson, objectType);
	}

	public class FamilyInfoBeans {
		/**
		 * The JSON key must be spelled familyIName exactly, matching this field, or Gson leaves it
		 * null.
		 */
		private String familyIName;
		private String familyId;
		private String attr;
		private String avatar;
		private String info;
		private String codeAddr;
		/**
		 * verifyCode and codeAddr are plain strings, and no format or length is checked here.
		 */
		private String verifyCode;

		public String getAttr() {
			return attr;
		}

		public void setAttr(String attr) {
			this.attr = attr;
		}

		public String getFamilyId() {
			return familyId;
		}

		public void setFamilyId(String familyId) {
			this.familyId = familyId;
		}

		public String getFamilyIName() {
			return familyIName;
		}

		public void setFamilyIName(String familyIName) {
			this.familyIName = familyIName;
		}

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public String getInfo() {
			return info;
		}

		public void setInfo(String info) {
			this.info = info;
		}

		public String getCodeAddr() {
			return codeAddr;
		}

		public void setCodeAddr(String codeAddr) {
			this.codeAddr = codeAddr;
		}

		public String getVerifyCode() {
			return verifyCode;
		}

		public void setVerifyCode(String verifyCode) {
			this.verifyCode = verifyCode;
		}

	}
}
