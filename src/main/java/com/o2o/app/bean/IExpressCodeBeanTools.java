/*
 * Parses a JSON response into this type in one Gson call. IExpressCodeBean, the type argument of
 * BaseServiceBean, is filled by matching its address, code, receiver, phone and time fields to
 * keys of the same names. A key whose name differs from every field is ignored and leaves the
 * field null.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class IExpressCodeBeanTools extends BaseServiceBean<IExpressCodeBeanTools.IExpressCodeBean> {
	public static IExpressCodeBeanTools getIExpressCodeBeanTools(String json) {
		Type type = new TypeToken<IExpressCodeBeanTools>() {
		}.getType();
		return new Gson().fromJson(json, type);
	}

	public class IExpressCodeBean {
		private String addr;
		private String code;
		private String expName;
		private String logo;
		private String receiver;
		private String receiverTime;
		private String tel;
		private String time;

		public String getAddr() {
			return addr;
		}

		public String getCode() {
			return code;
		}

		public String getExpName() {
			return expName;
		}

		public String getLogo() {
			return logo;
		}

		public String getReceiver() {
			return receiver;
		}

		public String getReceiverTime() {
			return receiverTime;
		}

		public String getTel() {
			return tel;
		}

		public String getTime() {
			return time;
		}
	}
}
