/*
 * Base for billing adapters: it keeps the Activity from MDSdk.initPurchase in ctx, gives empty
 * defaults for onResume, moreGame and OnDestroy, and leaves the other methods abstract.
 */
package com.md.util;

import android.app.Activity;
import android.app.Application;

import com.md.sdk.Pay;

/**
 * 各sdk必须继承该类并实现其中的所有接口
 * 
 */
public abstract class PaySdk implements Pay {
	protected Activity ctx;

	public void setActivity(Activity act) {
		this.ctx = act;
	}

	@Override
	public void onResume() {
	}

	@Override
	public void moreGame() {

	}

	@Override
	public void OnDestroy() {

	}

	@Override
	public abstract void initInApplication(Application app);
}
