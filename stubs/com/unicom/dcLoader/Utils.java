package com.unicom.dcLoader;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Stand-in for the Unicom pay SDK, a billing service that is not rebuilt. It tells the SIM's
 * operator from the IMSI and answers every payment unpaid (cancelled); only a test sets paid.
 */
public class Utils {
	public static boolean paid;
	public static String lastPayCode;
	private static final Utils INSTANCE = new Utils();
	private boolean init;

	public enum SimType {
		chinamobile, chinaunicom, chinatele, unknown
	}

	public interface UnipayPayResultListener {
		void PayResult(String payCode, int flag, int flag2, String error);
	}

	public static Utils getInstances() {
		return INSTANCE;
	}

	public void initPayContext(Activity activity, UnipayPayResultListener listener) {
		init = true;
	}

	public boolean isInit() {
		return init;
	}

	/** Answers 1 when paid, else 3 (cancelled). */
	public void pay(Context context, String payCode, UnipayPayResultListener listener) {
		lastPayCode = payCode;
		listener.PayResult(payCode, paid ? 1 : 3, 0, "");
	}

	public SimType getSimType(Context context) {
		TelephonyManager tele = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = tele.getSubscriberId();
		if (imsi == null) {
			return SimType.unknown;
		} else if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
			return SimType.chinamobile;
		} else if (imsi.startsWith("46001")) {
			return SimType.chinaunicom;
		} else if (imsi.startsWith("46003")) {
			return SimType.chinatele;
		}
		return SimType.unknown;
	}

	public void onResume(Context context) {
	}

	public void onPause(Context context) {
	}
}
