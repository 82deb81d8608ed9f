/*
 * Robolectric tests of AndDragonHunter. A purchase goes to China Mobile, Unicom or Telecom
 * billing, chosen by the SIM's IMSI. Each billing class reports a result according to its static
 * paid flag, and ShadowJniMethod records what reaches the game's native side. Further tests cover
 * the exit dialog and the app facts read from the manifest and SIM. The billing flags and
 * ShadowJniMethod fields are static, so every test must reset what it changes.
 */
package com.rennolio.dragon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import com.md.util.MDSdk;
import com.unicom.dcLoader.Utils;

import java.lang.reflect.Constructor;
import java.util.function.Consumer;

import jni.ShadowJniMethod;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AndDragonHunterTest {
	private ActivityController<AndDragonHunter> screen;

	@Before
	public void startScreen() {
		screen = Robolectric.buildActivity(AndDragonHunter.class).setup();
		// Resetting lastItem to -1 lets a later check of -1 show that no billing result reached
		// nativeBillingResult.
		ShadowJniMethod.lastItem = -1;
	}

	@After
	public void closeScreen() {
		// Tears the activity down so that each test starts on a new screen.
		screen.pause().stop().destroy();
	}

	private void imsi(String imsi) {
		shadowOf(screen.get().getSystemService(TelephonyManager.class)).setSubscriberId(imsi);
	}

	/** Buys as the native game does and lets the main looper run. */
	private static void buy(int id) {
		// smsBilling is static; idle then runs whatever work it posted to the main looper.
		AndDragonHunter.smsBilling(id);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Buys while setPaid has the billing stand-in answer paid. */
	private static void buyPaid(Consumer<Boolean> setPaid, int id) {
		// paid is reset in finally, so later buys and tests see unpaid again even if the buy
		// throws.
		setPaid.accept(true);
		try {
			buy(id);
		} finally {
			setPaid.accept(false);
		}
	}

	private static void assertPaid(int id) {
		// A paid purchase reports result 1 together with the item number that was bought.
		assertEquals(1, ShadowJniMethod.lastResult);
		assertEquals(id, ShadowJniMethod.lastItem);
	}

	@Test
	public void screenStartInitsBillingWhichNeedsSdkInitFirst() throws Exception {
		// Setting up the screen has already initialized Unicom pay.
		assertTrue(Utils.getInstances().isInit());
		Constructor<MDSdk> uninitialized = MDSdk.class.getDeclaredConstructor();
		uninitialized.setAccessible(true);
		// An MDSdk built through its private constructor skips the app's setup, and initPurchase
		// on it throws.
		assertThrows(RuntimeException.class, () -> uninitialized.newInstance().initPurchase(screen.get()));
	}

	@Test
	public void telecomSimPaysThroughEgameAndDropsRequestsWhileOneIsPending() {
		imsi("460030000000000");
		// Item 3 is requested without running the looper, so it is still pending when item 4
		// arrives; item 4 is dropped, and the alias stays TOOLS03.
		AndDragonHunter.smsBilling(3);
		buy(4);
		assertEquals("TOOLS03", EgamePay.lastParams.get("toolsAlias"));
		assertEquals(-1, ShadowJniMethod.lastItem);
		// Once the looper has run, nothing is pending, so item 5 is billed as TOOLS05.
		buyPaid(paid -> EgamePay.paid = paid, 5);
		assertEquals("TOOLS05", EgamePay.lastParams.get("toolsAlias"));
		assertPaid(5);
	}

	@Test
	public void mobileOrNoSimBillsChinaMobileWithItem12BilledAs11() {
		imsi("460000000000000");
		buy(2);
		// China Mobile gets the index as a three-digit code: item 2 gives 002.
		assertEquals("002", GameInterface.lastBillingIndex);
		assertEquals(-1, ShadowJniMethod.lastItem);
		buyPaid(paid -> GameInterface.paid = paid, 12);
		// Item 12 is billed with code 011, yet the native side is told item 12.
		assertEquals("011", GameInterface.lastBillingIndex);
		assertPaid(12);
		// A null IMSI also routes to China Mobile.
		imsi(null);
		buy(1);
		assertEquals("001", GameInterface.lastBillingIndex);
	}

	@Test
	public void unicomSimPaysThroughTheHandlerWithUnicomPay() {
		imsi("460010000000000");
		buy(7);
		// Unicom also gets the three-digit code, 007 for item 7.
		assertEquals("007", Utils.lastPayCode);
		assertEquals(-1, ShadowJniMethod.lastItem);
		buyPaid(paid -> Utils.paid = paid, 8);
		assertEquals("008", Utils.lastPayCode);
		assertPaid(8);
	}

	@Test
	public void exitAsksFirstAndOnlyThePositiveButtonExitsTheGame() {
		// exits is a static counter that keeps its value across tests, so this test compares
		// against the count at its start.
		int exits = ShadowJniMethod.exits;
		AndDragonHunter.exitGame();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The negative button only closes the dialog; Exit must not be called.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals(exits, ShadowJniMethod.exits);
		AndDragonHunter.exitGame();
		shadowOf(Looper.getMainLooper()).idle();
		// The positive button calls Exit exactly once.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(exits + 1, ShadowJniMethod.exits);
	}

	@Test
	public void gameInfoComesFromTheManifestStringsAndSim() {
		// These values come from the test app's manifest and string resources.
		assertEquals("1.0", AndDragonHunter.getVersion());
		assertEquals("Dragon Hunter", AndDragonHunter.getAppName());
		assertEquals("wdj", AndDragonHunter.getChannelID());
		assertEquals("youmeng_key", AndDragonHunter.getUENGKey());
		String[] imsis = { "460000000000000", "460010000000000", "460030000000000", "460990000000000" };
		// The platform codes are 5, 6 and 7 for Mobile, Unicom and Telecom; the unknown prefix
		// 46099 gives -1 here, while simChannel maps the same IMSI to CHINA_MOBILE.
		int[] platforms = { 5, 6, 7, -1 };
		for (int i = 0; i < imsis.length; i++) {
			imsi(imsis[i]);
			assertEquals(imsis[i], platforms[i], AndDragonHunter.getUmengPay());
		}
	}
}
