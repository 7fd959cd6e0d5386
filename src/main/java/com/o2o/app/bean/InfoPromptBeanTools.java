/*
 * Parses a prompt-summary JSON response into this wrapper, whose payload type InfoPromptBeans
 * carries three family strings and 28 InfoBean entries, each an optional Boolean state with a
 * number string. Gson builds every InfoBean from a nested JSON object under the key matching the
 * field name, including numbered variants such as IExpress1 to IExpress4. The getters and setters
 * are plain accessors and are not involved in parsing.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class InfoPromptBeanTools extends
		BaseServiceBean<InfoPromptBeanTools.InfoPromptBeans> {
	public static InfoPromptBeanTools getInfoPromptBeanTools(String dataJson) {
		// A TypeToken of this non-generic class equals InfoPromptBeanTools.class. Gson still
		// resolves the InfoPromptBeans type argument from the extends clause for inherited fields.
		Type objectType = new TypeToken<InfoPromptBeanTools>() {
		}.getType();
		Gson gson = new Gson();
		// Null input yields null. A value under an InfoBean key that is not a JSON object, such as
		// a bare number, makes Gson throw JsonSyntaxException.
		return gson.fromJson(dataJson, objectType);
	}

	//InfoPromptBeans内部类
	public class InfoPromptBeans {
		
		/**
		 * The three family fields are strings, so a JSON number such as 3 is stored as the text 3.
		 */
		private String familyNumber;
		
		private String familyId;
		
		private String familyState;
		
		private InfoBean propertyRepair;
		
		/**
		 * The key must be IExpress with a capital I, matching this field name. The setter's
		 * lower-case parameter name has no effect on parsing.
		 */
		private InfoBean IExpress;
		
		private InfoBean IExpress1;
		
		private InfoBean IExpress2;
		
		private InfoBean IExpress3;
		
		/**
		 * Any of these InfoBean fields is null when its key is absent, so check the bean before
		 * calling getState or getNumber on it.
		 */
		private InfoBean IExpress4;
		
		private InfoBean expressComplaint;
		
		private InfoBean expressComplaint1;
		
		private InfoBean expressComplaint2;
		
		private InfoBean propertyComplaint;
		
		private InfoBean propertyComplaint1; 
		
		private InfoBean propertyComplaint2;
		
		private InfoBean propertyRepair1;
		
		private InfoBean propertyRepair2;
		
		private InfoBean broke;
		
		private InfoBean broke1;
		
		private InfoBean broke2;
		
		/**
		 * The JSON must also spell this secondryMarket, since Gson matches this exact field name.
		 */
		private InfoBean secondryMarket;
		
		private InfoBean secondryMarket1;
		
		private InfoBean secondryMarket2;
		
		private InfoBean secondryMarket3;
		
		private InfoBean help;
		
		/**
		 * info, info1 and info2 are three separate InfoBean objects, and nothing here sums or
		 * links them.
		 */
		private InfoBean info;
		
		private InfoBean info1;
		
		private InfoBean info2;
		
		private InfoBean useFeedback;
		
		private InfoBean estatePropose;
		
		private InfoBean propertyPropose;

		public InfoBean getPropertyRepair() {
			return propertyRepair;
		}

		/**
		 * Setters only replace the reference and do not copy the InfoBean, so later changes to the
		 * passed object show through this holder.
		 */
		public void setPropertyRepair(InfoBean propertyRepair) {
			this.propertyRepair = propertyRepair;
		}

		public InfoBean getBroke() {
			return broke;
		}

		public void setBroke(InfoBean broke) {
			this.broke = broke;
		}

		public InfoBean getBroke1() {
			return broke1;
		}

		public void setBroke1(InfoBean broke1) {
			this.broke1 = broke1;
		}

		public InfoBean getBroke2() {
			return broke2;
		}

		public void setBroke2(InfoBean broke2) {
			this.broke2 = broke2;
		}

		public InfoBean getSecondryMarket() {
			return secondryMarket;
		}

		public void setSecondryMarket(InfoBean secondryMarket) {
			this.secondryMarket = secondryMarket;
		}

		public InfoBean getSecondryMarket1() {
			return secondryMarket1;
		}

		public void setSecondryMarket1(InfoBean secondryMarket1) {
			this.secondryMarket1 = secondryMarket1;
		}

		public InfoBean getSecondryMarket2() {
			return secondryMarket2;
		}

		public void setSecondryMarket2(InfoBean secondryMarket2) {
			this.secondryMarket2 = secondryMarket2;
		}

		public InfoBean getSecondryMarket3() {
			return secondryMarket3;
		}

		public void setSecondryMarket3(InfoBean secondryMarket3) {
			this.secondryMarket3 = secondryMarket3;
		}

		public InfoBean getHelp() {
			return help;
		}

		public void setHelp(InfoBean help) {
			this.help = help;
		}

		public InfoBean getInfo() {
			return info;
		}

		public void setInfo(InfoBean info) {
			this.info = info;
		}

		public InfoBean getInfo1() {
			return info1;
		}

		public void setInfo1(InfoBean info1) {
			this.info1 = info1;
		}

		public InfoBean getInfo2() {
			return info2;
		}

		public void setInfo2(InfoBean info2) {
			this.info2 = info2;
		}

		public InfoBean getUseFeedback() {
			return useFeedback;
		}

		public void setUseFeedback(InfoBean useFeedback) {
			this.useFeedback = useFeedback;
		}

		public InfoBean getEstatePropose() {
			return estatePropose;
		}

		public void setEstatePropose(InfoBean estatePropose) {
			this.estatePropose = estatePropose;
		}

		public InfoBean getPropertyPropose() {
			return propertyPropose;
		}

		public void setPropertyPropose(InfoBean propertyPropose) {
			this.propertyPropose = propertyPropose;
		}

		public InfoBean getExpressComplaint() {
			return expressComplaint;
		}

		public void setExpressComplaint(InfoBean expressComplaint) {
			this.expressComplaint = expressComplaint;
		}

		public InfoBean getExpressComplaint1() {
			return expressComplaint1;
		}

		public void setExpressComplaint1(InfoBean expressComplaint1) {
			this.expressComplaint1 = expressComplaint1;
		}

		public InfoBean getExpressComplaint2() {
			return expressComplaint2;
		}

		public void setExpressComplaint2(InfoBean expressComplaint2) {
			this.expressComplaint2 = expressComplaint2;
		}

		public InfoBean getPropertyComplaint() {
			return propertyComplaint;
		}

		public void setPropertyComplaint(InfoBean propertyComplaint) {
			this.propertyComplaint = propertyComplaint;
		}

		public InfoBean getPropertyComplaint1() {
			return propertyComplaint1;
		}

		public void setPropertyComplaint1(InfoBean propertyComplaint1) {
			this.propertyComplaint1 = propertyComplaint1;
		}

		public InfoBean getPropertyComplaint2() {
			return propertyComplaint2;
		}

		public void setPropertyComplaint2(InfoBean propertyComplaint2) {
			this.propertyComplaint2 = propertyComplaint2;
		}

		public InfoBean getPropertyRepair1() {
			return propertyRepair1;
		}

		public void setPropertyRepair1(InfoBean propertyRepair1) {
			this.propertyRepair1 = propertyRepair1;
		}

		public InfoBean getPropertyRepair2() {
			return propertyRepair2;
		}

		public void setPropertyRepair2(InfoBean propertyRepair2) {
			this.propertyRepair2 = propertyRepair2;
		}

		public InfoBean getIExpress() {
			return IExpress;
		}

		public void setIExpress(InfoBean iExpress) {
			IExpress = iExpress;
		}

		public InfoBean getIExpress1() {
			return IExpress1;
		}

		public void setIExpress1(InfoBean iExpress1) {
			IExpress1 = iExpress1;
		}

		public InfoBean getIExpress2() {
			return IExpress2;
		}

		public void setIExpress2(InfoBean iExpress2) {
			IExpress2 = iExpress2;
		}

		public InfoBean getIExpress3() {
			return IExpress3;
		}

		public void setIExpress3(InfoBean iExpress3) {
			IExpress3 = iExpress3;
		}

		public InfoBean getIExpress4() {
			return IExpress4;
		}

		/**
		 * Passing null is accepted and clears this entry.
		 */
		public void setIExpress4(InfoBean iExpress4) {
			IExpress4 = iExpress4;
		}

		public String getFamilyId() {
			return familyId;
		}

		public void setFamilyId(String familyId) {
			this.familyId = familyId;
		}

		public String getFamilyNumber() {
			return familyNumber;
		}

		public void setFamilyNumber(String familyNumber) {
			this.familyNumber = familyNumber;
		}

		public String getFamilyState() {
			return familyState;
		}

		public void setFamilyState(String familyState) {
			this.familyState = familyState;
		}
	 
		
		
	}

	// InfoBean内部类
	public class InfoBean {
		/**
		 * A Boolean wrapper, so a missing key gives null. Use Boolean.TRUE.equals(getState())
		 * rather than unboxing.
		 */
		private Boolean state;
		/**
		 * Kept as a string. Gson turns a JSON numeric value such as 5 into the text 5, so parse it
		 * before any numeric comparison.
		 */
		private String number;

		public Boolean getState() {
			return state;
		}

		public void setState(Boolean state) {
			this.state = state;
		}

		public String getNumber() {
			return number;
		}

		public void setNumber(String number) {
			this.number = number;
		}

	}

}
