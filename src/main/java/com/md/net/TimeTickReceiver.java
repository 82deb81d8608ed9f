/*
 * Receiver that starts ControlService when Utils.isServiceAlive reports it not running; the tests
 * deliver it ACTION_TIME_TICK.
 */
package com.md.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.md.util.Utils;

/**
 * 每分钟检查一次，控制服务未运行时将其启动
 * 
 */
public class TimeTickReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent's action is never checked, so every broadcast routed to this receiver runs
		// the check.
		if (!Utils.isServiceAlive(context, ControlService.class)) {
			context.startService(new Intent(context, ControlService.class));
		}
	}
}
