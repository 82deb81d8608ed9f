/*
 * Robolectric creates the manifest's application before the test runs. The test checks what
 * creating it did: it handed a Setting to NetControl, made MDSdk.doWork return a OneSdk, and
 * started ControlService.
 */
package com.rennolio.dragon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.md.mine.Setting;
import com.md.net.ControlService;
import com.md.net.NetControl;
import com.md.util.MDSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.OneSdk;

@RunWith(RobolectricTestRunner.class)
public class DragonApplicationTest {
	@Test
	public void startHandsSettingToControlAndStartsControlService() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof DragonApplication);
		assertTrue(NetControl.getParseAble() instanceof Setting);
		assertTrue(MDSdk.getInstance().doWork() instanceof OneSdk);
		// ControlService must be the first service the application started.
		assertEquals(ControlService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
