package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the Cocos2d-x engine's activity, which runs the native game. The engine is not
 * rebuilt: this is a plain Activity, so the game shell starts and shows an empty screen.
 */
public class Cocos2dxActivity extends Activity {
}
