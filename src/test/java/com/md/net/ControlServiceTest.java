/*
 * Robolectric tests of the control path. Setting.parse reads replies of the form
 * {"data":[{"PackageName":name,"Status":bool},...]}. ControlService fetches such a reply from a
 * local ControlServer and hands it to Setting. Setting.exit stores the switches, and a new Setting
 * reads them back. DemonService and TimeTickReceiver restart ControlService only when
 * ActivityManager does not list it. Setting.getSetting() gives the same object in every test, so
 * each test first sets the switches it later checks.
 */
package com.md.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.md.mine.Setting;
import com.sun.net.httpserver.HttpServer;

import control.ControlServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ControlServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** A control reply: name, status, name, status... */
	static String reply(Object... pairs) {
		// Pairs are read two at a time, so an odd count throws ArrayIndexOutOfBoundsException;
		// reply("a", true) gives {"data":[{"PackageName":"a","Status":true}]}.
		StringBuilder data = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2) {
			// The comma goes before every entry except the first, so the list stays valid JSON.
			data.append(i == 0 ? "" : ",").append("{\"PackageName\":\"").append(pairs[i])
					.append("\",\"Status\":").append(pairs[i + 1]).append('}');
		}
		return "{\"data\":[" + data + "]}";
	}

	/**
	 * Nine flags in a fixed order; the first five are the ones AllOpen and AllClose set in the
	 * test below.
	 */
	static boolean[] switches(Setting s) {
		return new boolean[] { s.isChapterOpen(), s.isStartOpen(), s.isGameOverOpen(), s.isClickOpen(),
				s.isExitOpen(), s.isHeGame(), s.isMiSdkOpen(), s.isAllOpen(), s.isAllCLose() };
	}

	@Test
	public void pollsControlServerAndSettingTakesTheGamesSwitches() throws Exception {
		// These starting values are the opposite of what the server sends, so a change proves that
		// the reply was applied.
		Setting setting = Setting.getSetting();
		setting.parse(reply("chapterOpen", false, "startOpen", false, "heGame", true));
		Path file = Files.createTempFile("switches", ".properties");
		// Only keys under the dragon GameID may reach Setting; other.startOpen belongs to another
		// game, so startOpen must stay false.
		Files.writeString(file, "dragon.chapterOpen=true\ndragon.heGame=false\nother.startOpen=true\n");
		HttpServer server = ControlServer.start(0, file);
		// The JVM's http proxy properties route plain-http URL connections to the local server, so
		// the test does not need the host that ControlService asks for.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		// Clearing the list means the next started service asserted below can only be one that
		// ControlService started.
		shadowOf(app).clearStartedServices();
		try {
			Robolectric.buildService(ControlService.class).create().startCommand(0, 1);
			// Waits at most 100 × 100 ms, about 10 s, for heGame to turn false; if it never does,
			// the loop just ends and the assertions below fail.
			for (int i = 0; i < 100 && setting.isHeGame(); i++) {
				Thread.sleep(100);
			}
		} finally {
			// This cleanup runs even when the wait fails, so the proxy properties and the server
			// port do not carry over into later tests.
			ControlService.setRun(false);
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			server.stop(0);
		}
		assertTrue(setting.isChapterOpen());
		assertFalse(setting.isHeGame());
		assertFalse(setting.isStartOpen());
		// The first service started after ControlService is DemonService.
		assertEquals(DemonService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void allOpenAndAllCloseSetTheFiveSwitchesAndBadRepliesChangeNothing() {
		Setting setting = Setting.getSetting();
		// AllClose false followed by AllOpen true must leave all five switches on.
		setting.parse(reply("AllClose", false, "AllOpen", true));
		assertArrayEquals(new boolean[] { true, true, true, true, true }, Arrays.copyOf(switches(setting), 5));
		// AllOpen false turns nothing off, and an empty reply is ignored without throwing, so the
		// five switches stay on.
		setting.parse(reply("AllOpen", false));
		setting.parse("");
		assertArrayEquals(new boolean[] { true, true, true, true, true }, Arrays.copyOf(switches(setting), 5));
		// AllClose true turns all five off; new boolean[5] is all false.
		setting.parse(reply("AllClose", true));
		assertArrayEquals(new boolean[5], Arrays.copyOf(switches(setting), 5));
	}

	@Test
	public void exitSavesEverySwitchAndANewSettingRestoresThem() {
		Setting setting = Setting.getSetting();
		// Two rounds with opposite values mean every flag is saved once as true and once as false,
		// so a switch that is not stored or not restored fails one of them.
		for (boolean on : new boolean[] { true, false }) {
			setting.parse(reply("chapterOpen", on, "startOpen", !on, "gameOverOpen", on, "clickOpen", !on,
					"exitOpen", on, "heGame", !on, "MISdkOpen", on, "AllOpen", !on, "AllClose", on));
			setting.exit();
			// A freshly constructed Setting must report the same nine flags, so the constructor
			// must load what exit stored.
			assertArrayEquals(switches(setting), switches(new Setting()));
		}
	}

	@Test
	public void demonServiceAndTimeTickStartControlServiceOnlyWhenItIsNotRunning() {
		shadowOf(app).clearStartedServices();
		Robolectric.buildService(DemonService.class).create().startCommand(0, 1);
		// The broadcast reaches TimeTickReceiver only when the main looper runs, hence the idle
		// call.
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(Looper.getMainLooper()).idle();
		List<String> started = new ArrayList<String>();
		for (Intent intent : shadowOf(app).getAllStartedServices()) {
			started.add(intent.getComponent().getClassName());
		}
		String control = ControlService.class.getName();
		// With no running services listed, DemonService and the receiver each start
		// ControlService, giving exactly two starts.
		assertEquals(List.of(control, control), started);

		// Listing ControlService in ActivityManager's running services makes isServiceAlive report
		// it running.
		ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
		info.service = new ComponentName(app, ControlService.class);
		shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(info));
		shadowOf(app).clearStartedServices();
		Robolectric.buildService(DemonService.class).create().startCommand(0, 1);
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(Looper.getMainLooper()).idle();
		// Neither DemonService nor the receiver starts anything now.
		assertNull(shadowOf(app).getNextStartedService());
	}
}
