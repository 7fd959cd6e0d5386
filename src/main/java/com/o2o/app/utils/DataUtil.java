/*
 * Process-wide static holders for a friend name and for a picture's path, bytes and size, plus two
 * string checks used by screens. lenString counts a character as 2 when it takes 3 bytes in the
 * default charset and as 1 otherwise, e.g. "ab中" gives 1+1+2=4.
 */
package com.o2o.app.utils;

/**
 * 公共的数据存储
 * 
 * 
 */
public class DataUtil {
	private static final long serialVersionUID = 1L;
	private static String friendsName;
	private static String picPath;
	private static byte[] picRes;
	private static int picSize;

	public static String getFriendsName() {
		return friendsName;
	}

	public static void setFriendsName(String friendsName) {
		DataUtil.friendsName = friendsName;
	}

	public static int getPicSize() {
		return picSize;
	}

	public static void setPicSize(int picSize) {
		DataUtil.picSize = picSize;
	}

	public static String getPicPath() {
		return picPath;
	}

	public static void setPicPath(String picPath) {
		DataUtil.picPath = picPath;
	}

	public static byte[] getPicRes() {
		return picRes;
	}

	public static void setPicRes(byte[] picRes) {
		DataUtil.picRes = picRes;
	}

	/**
	 * 验证输入的字符串长度（）
	 * 
	 * @param str
	 * @return
	 */
	public static int lenString(String str) {
		// str must not be null. The byte counts come from getBytes(), which uses the platform
		// default charset (UTF-8 on Android).
		char[] ch = str.toCharArray();
		int num = 0;
		for (int i = 0; i < ch.length; i++) {
			if (String.valueOf(ch[i]).getBytes().length == 1) {// 字母
				num += 1;
			} else if (String.valueOf(ch[i]).getBytes().length == 3) {// 汉字
				num += 2;
			} else {
				num += 1;
			}
		}
		return num;
	}

	/**
	 * 验证字符串是否为空
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isEmpty(String str) {
		// Only null and "" count as empty; a string of spaces does not.
		if (str == null || str.equals("")) {
			return true;
		} else {
			return false;
		}
	}
}
