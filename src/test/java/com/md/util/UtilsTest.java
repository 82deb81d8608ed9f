/*
 * Robolectric tests of Utils. parseJson fills a ParseAble's @Parse fields and returns null on
 * input that is not JSON. PostUrl and getUrl are run against a local ControlServer, and they
 * differ in what they return on errors. simChannel maps the IMSI prefix to a SIMType.
 */
package com.md.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.telephony.TelephonyManager;

import com.md.net.Parse;
import com.md.net.ParseAble;
import com.sun.net.httpserver.HttpServer;

import control.ControlServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
	/**
	 * parse and exit are empty because parseJson only needs the annotated fields; boxed types
	 * cover Boolean, String, Integer, Long and Double.
	 */
	static class Gift implements ParseAble {
		@Parse("open")
		Boolean open;
		@Parse("name")
		String name;
		@Parse("count")
		Integer count;
		@Parse("time")
		Long time;
		@Parse("rate")
		Double rate;

		public void parse(String message) {
		}

		public void exit() {
		}
	}

	@Test
	public void parseJsonFillsTheParseFieldsAndAnswersNullOnBadJson() {
		// time, 12345678901, is above Integer.MAX_VALUE, so it must be read as a long, not an int.
		Gift gift = (Gift) Utils.parseJson(
				"{\"open\":true,\"name\":\"gift\",\"count\":3,\"time\":12345678901,\"rate\":0.5}", new Gift());
		assertEquals(true, gift.open);
		assertEquals("gift", gift.name);
		assertEquals(Integer.valueOf(3), gift.count);
		assertEquals(Long.valueOf(12345678901L), gift.time);
		assertEquals(Double.valueOf(0.5), gift.rate);
		// Bad JSON gives null rather than a partly filled object.
		assertNull(Utils.parseJson("not json", new Gift()));
	}

	@Test
	public void postUrlSendsTheFormAndGetUrlReadsTheAnswerNullOnErrors() throws Exception {
		Path file = Files.createTempFile("switches", ".properties");
		Files.writeString(file, "dragon.heGame=true\n");
		HttpServer server = ControlServer.start(0, file);
		// Port 0 made the server bind to a free port, so the real port is read back here.
		String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/service/";
		try {
			// Posting GameID=dragon returns the dragon switches from the file.
			assertEquals("{\"data\":[{\"PackageName\":\"heGame\",\"Status\":true}]}",
					Utils.PostUrl(Collections.singletonMap("GameID", "dragon"), base + "GetGamePackageStatus"));
			// A GET sends no form, so the server finds no GameID and returns an empty list.
			assertEquals("{\"data\":[]}", Utils.getUrl(base + "GetGamePackageStatus"));
			// No handler serves the path missing, so the server answers with an error; PostUrl
			// then returns an empty string, while getUrl returns null.
			assertEquals("", Utils.PostUrl(Collections.singletonMap("GameID", "dragon"), base + "missing"));
			assertNull(Utils.getUrl(base + "missing"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void simChannelTellsTheOperatorByImsiPrefix() {
		Application app = RuntimeEnvironment.getApplication();
		// 46000 and 46002 map to CHINA_MOBILE, 46001 to CHINA_NET and 46003 to CHINA_TELECOM; the
		// unlisted 46099 also gives CHINA_MOBILE, and a null IMSI gives NONE.
		String[] imsis = { "460000000000000", "460020000000000", "460010000000000", "460030000000000",
				"460990000000000", null };
		SIMType[] types = { SIMType.CHINA_MOBILE, SIMType.CHINA_MOBILE, SIMType.CHINA_NET,
				SIMType.CHINA_TELECOM, SIMType.CHINA_MOBILE, SIMType.NONE };
		for (int i = 0; i < imsis.length; i++) {
			shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId(imsis[i]);
			// The IMSI is passed as the assertion message, so a failure names the case.
			assertEquals(imsis[i], types[i], Utils.simChannel(app));
		}
	}
}
