/*
 * Native entry points that Java code calls to exit the game, report a billing result with its
 * product type, and pass a Setting.
 */
package com.rennolio.dragon;

import com.md.mine.Setting;

public class JniMethod {
	public static native void Exit();
	public static native void nativeBillingResult(int resultCode,int buyType);
	public static native String nativeSetGift(Setting mSetting);
}
