/*
 * Carries one household address (building, unit, house number) between Android components as a
 * Parcelable. writeToParcel and CREATOR.createFromParcel must handle the fields in the same order.
 * Values come only from reflective mapping or from a parcel.
 */
package com.o2o.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FamilyAddrBean implements Parcelable {
	private String attr;
	private int buildingId;
	private String buildingName;
	private String houseNo;
	private int unitId;
	private String unitName;

	public String getAttr() {
		return attr;
	}

	public int getBuildingId() {
		return buildingId;
	}

	public String getBuildingName() {
		return buildingName;
	}

	public String getHouseNo() {
		return houseNo;
	}

	public int getUnitId() {
		return unitId;
	}

	public String getUnitName() {
		return unitName;
	}

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(attr);
		dest.writeInt(buildingId);
		dest.writeString(buildingName);
		dest.writeString(houseNo);
		dest.writeInt(unitId);
		dest.writeString(unitName);
	}

	public static final Parcelable.Creator<FamilyAddrBean> CREATOR = new Parcelable.Creator<FamilyAddrBean>() {
		public FamilyAddrBean createFromParcel(Parcel in) {
			// Reads fields in write order. If buildingId is 3 and unitId is 2, the stream is
			// string, 3, string, string, 2, string, and the two readInt calls recover 3 and then
			// 2. Swapping any two reads would put values in the wrong fields.
			FamilyAddrBean bean = new FamilyAddrBean();
			bean.attr = in.readString();
			bean.buildingId = in.readInt();
			bean.buildingName = in.readString();
			bean.houseNo = in.readString();
			bean.unitId = in.readInt();
			bean.unitName = in.readString();
			return bean;
		}

		public FamilyAddrBean[] newArray(int size) {
			return new FamilyAddrBean[size];
		}
	};
}
