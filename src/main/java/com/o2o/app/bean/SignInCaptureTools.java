/*
 * Parses a JSON response with Gson into a SignInCaptureTools, which extends BaseSignCodeBean
 * rather than BaseServiceBean.
 */
package com.o2o.app.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * @ClassName SignInCaptureTools
 * @Description 签到拍照Tools
 */
public class SignInCaptureTools extends BaseSignCodeBean{
	
	public static SignInCaptureTools getSignInCapture(String jsonString) {
		// The captured type is the non-generic subclass itself, so Gson fills only the fields it
		// inherits.
		Type type = new TypeToken<SignInCaptureTools>() {
		}.getType();
		return new Gson().fromJson(jsonString, type);
	}
	
}
