package cn.cmgame.billing.api;

import android.app.Activity;

/**
 * Stand-in for China Mobile's game billing SDK, a billing service that is not rebuilt. It answers
 * every bill unpaid (cancelled); only a test sets paid.
 */
public class GameInterface {
	public static boolean paid;
	public static String lastBillingIndex;

	public interface IPayCallback {
		void onResult(int result, String billingIndex, Object arg);
	}

	public static void initializeApp(Activity activity) {
	}

	/** Answers 1 when paid, else 3 (cancelled). */
	public static void doBilling(Activity activity, boolean isRepeated, boolean isLast,
			String billingIndex, String cpParam, IPayCallback callback) {
		lastBillingIndex = billingIndex;
		callback.onResult(paid ? 1 : 3, billingIndex, null);
	}
}
