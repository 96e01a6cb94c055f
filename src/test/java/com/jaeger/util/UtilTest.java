/*
 * Checks Util's device queries under Robolectric. Connectivity is reported both as a name and as a
 * number, with Wi-Fi taking precedence over mobile data. The device facts follow the mcc460
 * qualifier and the build, and the UUID stays the same across calls.
 */
package com.jaeger.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jaeger.sanguo.google.SanGuoGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	/**
	 * Builds a connected or disconnected NetworkInfo of the given type, keeping the detailed state
	 * in step with the state.
	 */
	private static NetworkInfo network(int type, NetworkInfo.State state) {
		NetworkInfo.DetailedState detailed = state == NetworkInfo.State.CONNECTED
				? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
		return ShadowNetworkInfo.newInstance(detailed, type, 0, true, state);
	}

	/**
	 * Checks the name and the number together, since Util reports connectivity both ways.
	 */
	private static void assertNetwork(String type, int environment) {
		assertEquals(type, Util.getConnectivityType());
		assertEquals(environment, Util.getInstance().getNetworkEnvironment());
	}

	@Test
	public void connectivityPrefersWifiThenMobile() {
		SanGuoGame game = Robolectric.buildActivity(SanGuoGame.class).setup().get();
		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE));
		cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED));
		cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED));
		// With both connected, Wi-Fi wins: "wifi" and 2.
		assertNetwork("wifi", 2);
		cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED));
		// With Wi-Fi down, it falls back to mobile: "mobile" and 1.
		assertNetwork("mobile", 1);
		cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED));
		// With neither connected: an empty name and 0.
		assertNetwork("", 0);
	}

	@Test
	@Config(qualifiers = "mcc460")
	public void deviceFacts() {
		Robolectric.buildActivity(SanGuoGame.class).setup();
		assertEquals(460, Util.getMCC());
		String uuid = Util.getInstance().getUUID();
		assertNotEquals("", uuid);
		// A second call returns the same UUID.
		assertEquals(uuid, Util.getInstance().getUUID());
		assertEquals("1.0.1", Util.getInstance().getVersionAndroid());
		assertEquals(35, WebViewManager.getCurrAndroidVersion());
	}
}
