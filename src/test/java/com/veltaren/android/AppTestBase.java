/*
 * Base class for the Robolectric tests. Before a test class runs, startServer reads the JSON data
 * file named by the data property (default stubs/api-data.json), starts an ApiServer on it and
 * publishes its address as api.url. The static helpers give subclasses instances from the object
 * graph, the UserInfo preferences and a polling wait.
 */
package com.veltaren.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import apiserver.ApiServer;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the API stand-in, and points the app at it, before the app is made. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * Tests put this in front of preference keys such as country, visit or user.bearer_token.
	 */
	protected static final String PREFIX = "com.veltaren.android.sa.astronomyStateOfTheA.";
	protected static ApiServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new ApiServer(System.getProperty("data", "stubs/api-data.json"));
		// Set only after the server has started, because its port is picked anew on each start.
		System.setProperty("api.url", server.url());
	}

	protected static <T> T get(Class<T> type) {
		return UdemyApplication.getObjectGraph().get(type);
	}

	protected static SharedPreferences prefs() {
		// Mode 0 is Context.MODE_PRIVATE, and UserInfo is the file the tests read the app's stored
		// state from.
		return RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", 0);
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 200 rounds of 50 ms give the ten seconds; the condition is checked before each round, so
		// one that already holds costs nothing.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// Fails the test if the condition still does not hold after the last round.
		assertTrue(condition.getAsBoolean());
	}
}
