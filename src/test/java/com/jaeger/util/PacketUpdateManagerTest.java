/*
 * Runs PacketUpdateManager end to end against a real local HTTP server. Util.updateStart chooses
 * the warning or the notice from the Wi-Fi state, and the download runs on its own thread. The
 * resulting install intent and the file are checked byte for byte. Robolectric's main looper is
 * idled by hand, because the manager's handler messages and dialog clicks only take effect when it
 * runs. A port with nothing listening drives the failure path.
 */
package com.jaeger.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import cn.qtfun.game.wdtx.yj.uc.R;

import com.jaeger.sanguo.google.SanGuoGame;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PacketUpdateManagerTest {
	/**
	 * 5000 bytes is more than four full 1024-byte reads, so the download loop makes several passes
	 * and posts progress.
	 */
	private static final byte[] APK = new byte[5000];
	private SanGuoGame game;
	private HttpServer server;
	private String url;

	@Before
	public void startGameAndServer() throws Exception {
		game = Robolectric.buildActivity(SanGuoGame.class).setup().get();
		// Clears any manager Util may still hold from an earlier test.
		Util.mUpdateManager = null;
		for (int i = 0; i < APK.length; i++)
			APK[i] = (byte) i;
		// Port 0 lets the system pick a free port; the real port is read back when the URL is
		// built.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/game.apk", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				// Sending the length makes getContentLength positive, so the manager's progress
				// branch runs.
				exchange.sendResponseHeaders(200, APK.length);
				exchange.getResponseBody().write(APK);
				exchange.close();
			}
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/**
	 * Replaces the Wi-Fi entry in the shadow connectivity service, keeping the state and the
	 * detailed state in step.
	 */
	private void setWifi(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true,
				connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
	}

	/**
	 * Asserts that the newest alert dialog is showing and carries the given message, then returns
	 * it so a button can be clicked.
	 */
	private AlertDialog latestDialog(int messageId) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(game.getString(messageId), shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	/** Clicks "download" on the notice and waits for the download thread to end. */
	private Intent download() throws Exception {
		latestDialog(R.string.updateMsg).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(game.getString(R.string.downloading), shadowOf(progress).getTitle().toString());
		// Polls up to 100 times at 50 ms, about five seconds. The worker closes the dialog only
		// through a handler message, which is delivered only when the looper is idled.
		for (int i = 0; i < 100 && progress.isShowing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(progress.isShowing());
		// Returns null when no activity was started, as on the failure path.
		return shadowOf(game).getNextStartedActivity();
	}

	@Test
	public void onWifiTheNoticeComesFirstAndTheDownloadIsInstalled() throws Exception {
		setWifi(true);
		Util.getInstance().updateStart(url);
		shadowOf(Looper.getMainLooper()).idle();
		Intent install = download();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// The saveFileName resource resolves to update.apk under the app's external files
		// directory.
		assertEquals(new File(game.getExternalFilesDir(null), "update.apk"), apk);
		assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void offWifiTheWarningComesBeforeTheNotice() {
		setWifi(false);
		Util.getInstance().updateStart(url);
		shadowOf(Looper.getMainLooper()).idle();
		latestDialog(R.string.warnningString).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		latestDialog(R.string.updateMsg);
	}

	@Test
	public void aServerThatDoesNotAnswerShowsTheFailure() throws Exception {
		// Binding to port 0 and closing at once leaves a port with nothing listening, so the
		// connection fails and the worker takes its exception branch.
		ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		int port = closed.getLocalPort();
		closed.close();
		setWifi(true);
		Util.getInstance().updateStart("http://127.0.0.1:" + port + "/game.apk");
		shadowOf(Looper.getMainLooper()).idle();
		// On failure the progress dialog is dismissed, but no installer is started.
		assertNull(download());
		assertEquals(game.getString(R.string.connectionTimeOut), ShadowToast.getTextOfLatestToast());
	}
}
