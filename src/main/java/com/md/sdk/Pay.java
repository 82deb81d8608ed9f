/*
 * Lifecycle of a billing SDK, covering Application setup, Activity callbacks, purchase, extra
 * games and exit.
 */
package com.md.sdk;

import android.app.Application;

/**
 * 计费sdk接口
 * 
 */
public interface Pay {
	void initSdk();

	void exit();

	void initInApplication(Application ctx);

	void onResume();

	void OnPause();

	void OnDestroy();

	void purchase(int value);

	void moreGame();
}
