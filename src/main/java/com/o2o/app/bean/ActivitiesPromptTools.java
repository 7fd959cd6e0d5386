/*
 * Parses a JSON response with Gson into this type, typed with the inner PromptBeans, which carries
 * a single prompt string.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ActivitiesPromptTools extends BaseServiceBean<ActivitiesPromptTools.PromptBeans> {
	public static ActivitiesPromptTools getActivitiesPromptTools(
			String jsonString) {
		Type type = new TypeToken<ActivitiesPromptTools>() {
		}.getType();
		return new Gson().fromJson(jsonString, type);
	}

	/**
	 * By default Gson fills it by field name, so the prompt field must match the JSON key.
	 */
	public class PromptBeans {
		private String prompt;

		public String getPrompt() {
			return prompt;
		}

		public void setPrompt(String prompt) {
			this.prompt = prompt;
		}
		
	}
}
