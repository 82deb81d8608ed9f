package jni;

import android.util.Log;

import com.rennolio.dragon.JniMethod;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native game library behind JniMethod, listed in robolectric.properties: the game
 * is not rebuilt, so this records and logs what it would receive.
 */
@Implements(JniMethod.class)
public class ShadowJniMethod {
	private static final String TAG = "game";
	public static int lastResult;
	public static int lastItem = -1;
	public static int exits;

	@Implementation
	protected static void Exit() {
		exits++;
		Log.i(TAG, "Exit");
	}

	@Implementation
	protected static void nativeBillingResult(int resultCode, int buyType) {
		lastResult = resultCode;
		lastItem = buyType;
		Log.i(TAG, "nativeBillingResult " + resultCode + " item " + buyType);
	}
}
