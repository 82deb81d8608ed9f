/*
 * Hosts the Cocos2d-x game activity and exposes static helpers that read app metadata through a
 * static reference to the running activity. The same helpers forward billing, exit and more-games
 * requests to the MDSdk worker. The lifecycle callbacks set and clear that reference and relay
 * resume, pause and destroy to the worker. The static getters depend on sta_context, so they work
 * only between the first onResume and onDestroy.
 */
package com.rennolio.dragon;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.md.util.MDSdk;
import com.rennolio.dragon.wdj.R;
import com.unicom.dcLoader.Utils;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AndDragonHunter extends Cocos2dxActivity {
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MDSdk.getInstance().initPurchase(this);
	}

	public static void smsBilling(int nId) {
		MDSdk.getInstance().doWork().purchase(nId);
	}

	/**
	 * Returns the installed versionName, or the fallback "v 1.0" if the package lookup throws
	 * NameNotFoundException.
	 */
	public static String getVersion() {
		PackageManager mPackageManager = sta_context.getPackageManager();
		String versionName = "v 1.0";
		try {
			PackageInfo mPackageInfo = mPackageManager.getPackageInfo(
					sta_context.getPackageName(), 0);
			versionName = mPackageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public static String getAppName() {
		return sta_context.getResources().getString(R.string.app_name);
	}

	public static void exitGame() {
		MDSdk.getInstance().doWork().exit();
	}

	public static void moreGame() {
		MDSdk.getInstance().doWork().moreGame();
	}

	/**
	 * Maps the SIM operator to a numeric platform code: chinamobile gives 5, chinaunicom 6,
	 * chinatele 7, and any other value leaves -1.
	 */
	public static int getUmengPay() {
		int platform = -1;
		Utils.SimType simType = Utils.getInstances().getSimType(sta_context);
		switch (simType) {
		case chinamobile:
			platform = 5;
			break;
		case chinaunicom:
			platform = 6;
			break;
		case chinatele:
			platform = 7;
			break;
		}
		return platform;
	}

	public static String getChannelID() {
		return sta_context.getResources().getString(R.string.channel);
	}

	public static String getUENGKey() {
		return sta_context.getResources().getString(R.string.youmeng_key);
	}

	/**
	 * Assigned in onResume rather than onCreate, and set back to null in onDestroy.
	 */
	private static AndDragonHunter sta_context;

	@Override
	protected void onResume() {
		super.onResume();
		// Only the first resumed instance is stored; later resumes keep the existing reference.
		if (sta_context == null)
			sta_context = this;
		MDSdk.getInstance().doWork().onResume();
	}

	@Override
	protected void onPause() {
		MDSdk.getInstance().doWork().OnPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Cleared before super.onDestroy, so static getters called after this point dereference
		// null.
		sta_context = null;
		super.onDestroy();
		MDSdk.getInstance().doWork().OnDestroy();
	}

}
