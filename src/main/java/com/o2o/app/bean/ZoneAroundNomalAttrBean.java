/*
 * Read-only key, value and int type triple that can travel between Android components as a
 * Parcelable: writeToParcel and CREATOR move the three fields in one shared order.
 */
package com.o2o.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ZoneAroundNomalAttrBean implements Parcelable {
	private String key;
	private int type;
	private String value;

	public String getKey() {
		return key;
	}

	public int getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		// The write order key, value, type must match the reads in createFromParcel exactly;
		// reordering either side puts values into the wrong fields.
		dest.writeString(key);
		dest.writeString(value);
		dest.writeInt(type);
	}

	public static final Parcelable.Creator<ZoneAroundNomalAttrBean> CREATOR = new Parcelable.Creator<ZoneAroundNomalAttrBean>() {
		public ZoneAroundNomalAttrBean createFromParcel(Parcel in) {
			ZoneAroundNomalAttrBean bean = new ZoneAroundNomalAttrBean();
			bean.key = in.readString();
			bean.value = in.readString();
			bean.type = in.readInt();
			return bean;
		}

		public ZoneAroundNomalAttrBean[] newArray(int size) {
			return new ZoneAroundNomalAttrBean[size];
		}
	};
}
