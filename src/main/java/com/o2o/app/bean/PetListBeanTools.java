/*
 * Parses a JSON string with Gson into a PetListBeanTools, whose BaseServiceBean type argument is
 * the nested PetListBeans holding one list of PetListBean.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PetListBeanTools extends BaseServiceBean<PetListBeanTools.PetListBeans>{
	
	public static PetListBeanTools getPetListBeanTools(String json) {
		Type type = new TypeToken<PetListBeanTools>() {
		}.getType();
		return new Gson().fromJson(json, type);
	}
	
	public class PetListBeans{
		/**
		 * The JSON key is pet, not list, and the field stays null if that key is missing.
		 */
		private ArrayList<PetListBean> pet;

		public ArrayList<PetListBean> getPet() {
			return pet;
		}

		public void setPet(ArrayList<PetListBean> pet) {
			this.pet = pet;
		}
		
	}
}
