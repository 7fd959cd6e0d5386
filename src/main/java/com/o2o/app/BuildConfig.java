package com.o2o.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
	//当发布正式包的时候把debug改为false，不打印出log。
	public final static boolean DEBUG = true;
}
