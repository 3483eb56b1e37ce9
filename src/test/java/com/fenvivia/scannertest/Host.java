/*
 * Base of the Robolectric tests. Before each test it starts StubServer, keeps the Application as
 * context and writes a fixed ANDROID_ID so device-id URLs are predictable. open, next and scan
 * start activities from intents as Android would. await, idle and idleFor move the main looper
 * between steps. loaded and pageScript read a WebView's last loaded URL and its FenviVia
 * JavaScript interface, and assertToindexOpensHome calls that interface's toindex method by
 * reflection.
 */
package com.fenvivia.scannertest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;

import com.fenvivia.scannertest.fix.MainFixActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import stubserver.StubServer;

/** Starts screens as Android does, against the stand-in servers of stubs/server. */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {
	/**
	 * Written to Settings.Secure.ANDROID_ID before each test; tests build their expected deviceid
	 * query values from it.
	 */
	protected static final String DEVICE_ID = "a1b2c3d4e5f60789";
	protected Context context;

	@Before
	public void startHost() throws Exception {
		StubServer.start();
		context = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
	}

	/** Starts the activity that the intent names; it must be declared in the manifest. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T open(Intent intent) throws Exception {
		// resolveActivity gives null for a component missing from the manifest, so a screen that
		// Android could not start fails here.
		assertNotNull("not declared: " + intent.getComponent(),
				context.getPackageManager().resolveActivity(intent, 0));
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected <T extends Activity> T open(Class<T> type) throws Exception {
		return open(new Intent(context, type));
	}

	/** The activity that the screen started last, started in its turn. */
	protected <T extends Activity> T next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// getNextStartedActivity also removes the intent from the shadow's list, so each started
		// screen is taken only once.
		assertNotNull("nothing started", intent);
		return open(intent);
	}

	protected static void await(BooleanSupplier done) throws InterruptedException {
		// Up to 200 rounds of idling the main looper and sleeping 25 ms, about 5 s, let background
		// work post its results; the final assert fails the test on timeout.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			idle();
			Thread.sleep(25);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected static String loaded(Activity activity, int webViewId) {
		return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadedUrl();
	}

	protected static Object pageScript(Activity activity, int webViewId) {
		return shadowOf((WebView) activity.findViewById(webViewId)).getJavascriptInterface("FenviVia");
	}

	/** The page calls FenviVia.toindex(): the screen must open MainFixActivity with the extra back. */
	protected static void assertToindexOpensHome(Activity page) throws Exception {
		Object script = pageScript(page, R.id.webview);
		// Reflection calls toindex without naming the interface's class, so one helper serves any
		// screen's object.
		script.getClass().getMethod("toindex").invoke(script);
		Intent home = shadowOf(page).getNextStartedActivity();
		assertEquals(MainFixActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("back", home.getStringExtra(MainFixActivity.KEY_COMBACK));
	}

	/** Scans the picture as the scanner stand-in does, and hands its answer back to the screen. */
	protected void scan(Activity screen, File picture) throws Exception {
		// A start for result lands in both the for-result list and the plain started list; popping
		// both keeps a later next() from reopening the scanner.
		IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(scan.intent, shadowOf(screen).getNextStartedActivity()); // the same start, in the other list
		// CaptureActivity reads this property as the picture to decode, so it must be set before
		// the scanner is opened.
		System.setProperty("scanner.camera", picture.getPath());
		Activity capture = open(scan.intent);
		// The scanner finishes inside onCreate whether or not it found a code, so its result is
		// ready to hand back at once.
		assertTrue(capture.isFinishing());
		shadowOf(screen).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
	}

	protected static File qrPicture(String text) throws Exception {
		File file = File.createTempFile("code", ".png");
		file.deleteOnExit();
		// A 200 by 200 PNG in a temp file that is deleted when the JVM exits.
		MatrixToImageWriter.writeToPath(new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200), "png", file.toPath());
		return file;
	}
}
