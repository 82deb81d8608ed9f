/*
 * The test first drains the application's queue of started services, creating and starting each
 * one. It then sets up AndDragonHunter and runs the main looper every 100 ms until the time limit
 * ends. Finally it prints the switches Setting holds and tears the activity down.
 */
package com.rennolio.dragon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.md.mine.Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app under Robolectric, its host here, doing Android's part: the manifest's application
 * is created, the services it asked for are started, AndDragonHunter runs for -Dlaunch.seconds
 * seconds (default 20) while the main looper runs. Run: mvn -B test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	@SuppressWarnings("unchecked")
	public void launch() throws Exception {
		// Sending ShadowLog to stdout makes Log output, including ShadowJniMethod's, appear in the
		// test output.
		ShadowLog.stream = System.out;
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("application created: " + app.getClass().getName());
		Intent service;
		// Services started by these services are queued behind them and started in turn;
		// ControlService starting DemonService is one such case.
		while ((service = shadowOf(app).getNextStartedService()) != null) {
			Class<? extends Service> type = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
			// The service gets the intent it was started with.
			Robolectric.buildService(type, service).create().startCommand(0, 1);
			System.out.println("service started: " + type.getName());
		}
		ActivityController<AndDragonHunter> screen = Robolectric.buildActivity(AndDragonHunter.class).setup();
		System.out.println("activity resumed: " + screen.get().getClass().getName());
		// Long.getLong reads the launch.seconds system property and defaults to 20;
		// -Dlaunch.seconds=5 gives a deadline 5000 ms from now.
		long end = System.currentTimeMillis() + Long.getLong("launch.seconds", 20) * 1000;
		while (System.currentTimeMillis() < end) {
			// Each idle runs what has been posted to the main looper; other threads keep running
			// during the sleeps.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		Setting s = Setting.getSetting();
		System.out.println("switches taken by Setting: chapterOpen=" + s.isChapterOpen() + " startOpen="
				+ s.isStartOpen() + " gameOverOpen=" + s.isGameOverOpen() + " clickOpen=" + s.isClickOpen()
				+ " exitOpen=" + s.isExitOpen() + " heGame=" + s.isHeGame() + " MISdkOpen=" + s.isMiSdkOpen());
		screen.pause().stop().destroy();
		System.out.println("activity destroyed");
	}
}
