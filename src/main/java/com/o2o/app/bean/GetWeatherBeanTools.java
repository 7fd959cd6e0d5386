/*
 * Turns a weather JSON response into this type in one Gson call. GetWeatherBean, the type argument
 * of BaseServiceBean, receives the current readings and a list of WeatherBean entries. Readings
 * such as nowTemp, pm25 and wind stay as strings, and fields whose keys are missing stay null.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class GetWeatherBeanTools extends BaseServiceBean<GetWeatherBeanTools.GetWeatherBean> {
	public static GetWeatherBeanTools getWeatherBeanTools(String json) {
		Type type = new TypeToken<GetWeatherBeanTools>() {
		}.getType();
		return new Gson().fromJson(json, type);
	}

	public class GetWeatherBean {
		private String data;
		private ArrayList<WeatherBean> list;
		private String nowTemp;
		private String pm25;
		private String pm25Key;
		private String weath;
		private String wind;

		public String getData() {
			return data;
		}

		public ArrayList<WeatherBean> getList() {
			return list;
		}

		public String getNowTemp() {
			return nowTemp;
		}

		public String getPm25() {
			return pm25;
		}

		public String getPm25Key() {
			return pm25Key;
		}

		public String getWeath() {
			return weath;
		}

		public String getWind() {
			return wind;
		}
	}
}
