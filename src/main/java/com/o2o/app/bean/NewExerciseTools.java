/*
 * Parses a JSON string with Gson into a NewExerciseTools, whose BaseServiceBean type argument is
 * the nested NewExerciseBeans: an int type, a list of NewExerciseBean and a page flag.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class NewExerciseTools extends BaseServiceBean<NewExerciseTools.NewExerciseBeans>{
	
	public static NewExerciseTools getNewExerciseTools(String json){
		Type type = new TypeToken<NewExerciseTools>() {
		}.getType();
		return new Gson().fromJson(json, type);
	}
	
	public class NewExerciseBeans{
		/**
		 * A primitive int, so a missing key reads as 0 and cannot be told apart from an explicit
		 * 0.
		 */
		private int type;
		private ArrayList<NewExerciseBean> list = null;
		/**
		 * Boxed, unlike type above, so a missing key gives null; the key is spelled with a capital
		 * P.
		 */
		private Boolean PageState;
		
		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}
		public ArrayList<NewExerciseBean> getList() {
			return list;
		}
		public void setList(ArrayList<NewExerciseBean> list) {
			this.list = list;
		}
		public Boolean getPageState() {
			return PageState;
		}
		public void setPageState(Boolean pageState) {
			PageState = pageState;
		}
		
	}
}
