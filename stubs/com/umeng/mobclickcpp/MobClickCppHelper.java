package com.umeng.mobclickcpp;

import android.content.Context;

/**
 * Stand-in for the analytics SDK's helper for native games. It loads no library and sends nothing.
 */
public class MobClickCppHelper {
	public static void loadLibrary() {
	}

	public static void init(Context context) {
	}
}
