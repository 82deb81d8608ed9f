/*
 * Runs a background thread that repeats while running is true: it starts DemonService if it is not
 * alive, posts the game code to the status endpoint when a network is available, hands the reply
 * to the ParseAble registered in NetControl, and then waits. serviceCode and running are static,
 * so MDSdk and other callers set them without needing the service instance.
 */
package com.md.net;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.md.util.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 定时与服务器通信，以获取实时开关数据
 * 
 */
public class ControlService extends Service implements Runnable {
	static final String baseUrl = "http://admin.control.example/";
	private static String serviceCode;
	private static volatile boolean running = true;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Every start command spawns another loop thread, and all of them share the static running
		// flag.
		new Thread(this).start();
		return super.onStartCommand(intent, flags, startId);
	}

	public static void setServiceCode(String servicecode) {
		serviceCode = servicecode;
	}

	@Override
	public void run() {
		Random rand = new Random();
		while (running) {
			if (!Utils.isServiceAlive(this, DemonService.class)) {
				Intent inte = new Intent(this, DemonService.class);
				startService(inte);
			}
			// nextInt(5000) yields 0 to 4999, so each wait is between 10000 and 14999 ms.
			int time = rand.nextInt(5000) + 10000;
			try {
				if (Utils.isNetAvalible(this)) {
					String funUrl = "service/GetGamePackageStatus";
					StringBuilder builder = new StringBuilder();
					builder.append(baseUrl).append(funUrl);
					Map<String, String> data = new HashMap<String, String>();
					data.put("GameID", serviceCode);
					String content = Utils.PostUrl(data, builder.toString());
					// A null ParseAble or an empty reply throws in here or inside parse; the catch
					// below keeps the loop alive.
					ParseAble pa = NetControl.getParseAble();
					pa.parse(content);
				}
				// An exception thrown before this line skips the wait, so the next round starts
				// immediately.
				Thread.sleep(time);
			} catch (Exception exp) {
				exp.printStackTrace();
			}
		}
	}

	/**
	 * false ends every loop after its current round; threads started later exit at once until it
	 * is set back to true.
	 */
	public static void setRun(boolean status) {
		running = status;
	}

}
