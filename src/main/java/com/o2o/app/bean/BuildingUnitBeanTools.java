/*
 * Parses a reply listing buildings into the shared envelope, each building with its name, numeric
 * id and units; content.list holds the buildings.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class BuildingUnitBeanTools extends BaseServiceBean<BuildingUnitBeanTools.BuildingUnitBean> {
	public static BuildingUnitBeanTools getBuildingUnitBeanTools(String json) {
		Type type = new TypeToken<BuildingUnitBeanTools>() {
		}.getType();
		return new Gson().fromJson(json, type);
	}

	public class BuildBean {
		/**
		 * An int, so a missing buildingId reads as 0.
		 */
		private int buildingId;
		private String name;
		private ArrayList<UnitBean> units;

		public int getBuildingId() {
			return buildingId;
		}

		public String getName() {
			return name;
		}

		/**
		 * null when the building has no units key.
		 */
		public ArrayList<UnitBean> getUnits() {
			return units;
		}
	}

	public class BuildingUnitBean {
		private ArrayList<BuildBean> list;

		public ArrayList<BuildBean> getList() {
			return list;
		}
	}

	public class UnitBean {
		private String name;
		/**
		 * As with buildingId, this is 0 when the key is absent.
		 */
		private int unitId;

		public String getName() {
			return name;
		}

		public int getUnitId() {
			return unitId;
		}
	}
}
