package com.o2o.app.bean;

/**
 * Base of SignInCaptureTools, the sign-in photo reply. Nothing in the app reads that reply yet, so
 * it declares no fields.
 */
public class BaseSignCodeBean {
}
