/*
 * Builds the whole station response in one Gson call. The superclass BaseServiceBean takes
 * GetStationByIdBeans as its type argument, so the payload, its personnel list and its serviceList
 * are filled together, each field matched to a JSON key of the same name.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class GetStationByIdBeanTools extends BaseServiceBean<GetStationByIdBeanTools.GetStationByIdBeans> {
	public static GetStationByIdBeanTools getStationByIdBeanTools(String json) {
		// The token names this non-generic class itself, which works the same as passing the
		// class. Gson still resolves the superclass type argument from the extends clause.
		Type type = new TypeToken<GetStationByIdBeanTools>() {
		}.getType();
		return new Gson().fromJson(json, type);
	}

	public class GetStationByIdBeans {
		private String content;
		private String name;
		private ArrayList<PersonnelBean> personnel;
		private ArrayList<ServiceBean> serviceList;
		private String tel;
		private String title;

		public String getContent() {
			return content;
		}

		public String getName() {
			return name;
		}

		public ArrayList<PersonnelBean> getPersonnel() {
			return personnel;
		}

		public ArrayList<ServiceBean> getServiceList() {
			return serviceList;
		}

		public String getTel() {
			return tel;
		}

		public String getTitle() {
			return title;
		}
	}

	public class PersonnelBean {
		private String name;
		private String portrait;

		public String getName() {
			return name;
		}

		public String getPortrait() {
			return portrait;
		}
	}
}
