package org.elrerix.mobilehebut;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLooper;

/** Waits for the app's background work, running the main looper meanwhile. */
public class TestSupport {

	public static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
	}
}
