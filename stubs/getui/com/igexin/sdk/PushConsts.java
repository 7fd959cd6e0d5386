// Stand-in for the Getui push SDK's constants, not the vendor's code.
package com.igexin.sdk;

/**
 * The extras of a push broadcast: CMD_ACTION holds GET_MSG_DATA (with "payload" bytes, "taskid"
 * and "messageid") or GET_CLIENTID (with "clientid").
 */
public class PushConsts {
	/** The broadcast action the app's push receiver is declared for. */
	public static final String ACTION = "com.igexin.sdk.action.Getui";
	public static final String CMD_ACTION = "action";
	public static final int GET_MSG_DATA = 10001;
	public static final int GET_CLIENTID = 10002;
}
