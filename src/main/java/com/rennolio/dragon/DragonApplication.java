/*
 * Application subclass whose static block loads the native libraries when the class is first used.
 * onCreate stores the first instance in staCtx, loads "megjb" and initialises MDSdk with an OneSdk
 * payment backend, a Setting and the serviceCode resource.
 */
package com.rennolio.dragon;

import android.app.Application;

import com.md.mine.Setting;
import com.md.util.MDSdk;
import com.rennolio.dragon.wdj.R;
import com.umeng.mobclickcpp.MobClickCppHelper;
import com.unicom.shield.UnicomApplicationWrapper;

import sdk.OneSdk;

public class DragonApplication extends UnicomApplicationWrapper {
	public static Application staCtx;
	static {
		MobClickCppHelper.loadLibrary();
		System.loadLibrary("game");
	}

	public void onCreate() {
		super.onCreate();
		if (staCtx == null)
			staCtx = this;
		initSdk();
	}

	private void initSdk() {
		System.loadLibrary("megjb");
		MDSdk.getInstance().init(this, new OneSdk(), new Setting(),
				getResources().getString(R.string.serviceCode));
	}

}
