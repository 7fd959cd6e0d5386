/*
 * Parses a JSON response into this wrapper, whose payload type FamilyMemberBeans holds a list of
 * FamilyMemberBean entries.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class FamilyMemberBeanTools extends
		BaseServiceBean<FamilyMemberBeanTools.FamilyMemberBeans> {
	public static FamilyMemberBeanTools getFamilyMemberBeanTools(String dataJson) {
		Type objectType = new TypeToken<FamilyMemberBeanTools>() {
		}.getType();
		Gson gson = new Gson();
		return gson.fromJson(dataJson, objectType);
	}

	public class FamilyMemberBeans {
		/**
		 * Gson fills this only from a JSON key spelled amilyIMembers. If that key is missing, the
		 * list stays null.
		 */
		private ArrayList<FamilyMemberBean> amilyIMembers;

		public ArrayList<FamilyMemberBean> getAmilyIMembers() {
			return amilyIMembers;
		}

		public void setAmilyIMembers(ArrayList<FamilyMemberBean> amilyIMembers) {
			this.amilyIMembers = amilyIMembers;
		}

	}

}
