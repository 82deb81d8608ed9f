package com.lylib;

import android.content.Context;

/**
 * Stand-in for the OBilling library that the game calls before each billing. It does nothing.
 */
public class OBilling {
	public static void init(Context context) {
	}

	public static void startBilling(Context context) {
	}
}
