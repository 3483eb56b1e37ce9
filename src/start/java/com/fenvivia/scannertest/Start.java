/*
 * Runs the app end to end in Robolectric through JUnitCore, printing what each screen shows. main
 * runs the single launch test, prints the trace of each failure, and exits with 0 on success or 1
 * otherwise. launch starts StubServer and opens the launcher activity from the manifest. It then
 * waits for the splash image and advances the main looper three seconds so the splash starts its
 * next screen. Last it opens that screen and prints its banner count, grid labels and home page
 * URL. open and await move every step forward on the main looper, so the order of idling and
 * reading views matters.
 */
package com.fenvivia.scannertest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The start: runs the app in Robolectric, its host here, as Android would: the Application from
 * the manifest, then the launcher activity, then the screen that the splash asks for; it prints
 * what each screen shows. The stand-in servers of stubs/server run in the same JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) {
		Result result = new JUnitCore().run(Start.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void launch() throws Exception {
		StubServer.start();
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("application " + app.getClass().getSimpleName() + ", MAC " + ScannerInfo.MAC);

		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = open(launcher);
		final ImageView img = (ImageView) splash.findViewById(R.id.img);
		// The wait ends when either the loaded picture or the welcome background is set, whichever
		// the splash ends up with.
		await(() -> img.getDrawable() != null || img.getBackground() != null);
		System.out.println(img.getDrawable() != null
				? "splash shows the picture that getStartVer names (" + img.getDrawable().getIntrinsicWidth() + "x" + img.getDrawable().getIntrinsicHeight() + ")"
				: "splash shows the welcome drawable");

		// Three virtual seconds on the main looper fire the splash's delayed start, which
		// StartActivityTest pins to 3000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("splash finished: " + splash.isFinishing() + ", next: " + next.getComponent().getClassName());
		Activity main = open(next);

		final ViewPager banners = (ViewPager) main.findViewById(R.id.viewpager);
		final GridView grid = (GridView) main.findViewById(R.id.daohang_gridview);
		// grid.getAdapter() is read without a null check, so the grid must already have its
		// adapter after setup; only its item count is waited for.
		await(() -> banners.getAdapter() != null && grid.getAdapter().getCount() > 0);
		System.out.println("home tab: " + (banners.getAdapter() == null ? 0 : banners.getAdapter().getCount()) + " banners");
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			System.out.println("  grid: " + ((TextView) cell.findViewById(R.id.adapter_daohang_txt)).getText());
		}
		WebView home = (WebView) main.findViewById(R.id.main_webview);
		System.out.println("  home page: " + shadowOf(home).getLastLoadedUrl());
	}

	@SuppressWarnings("unchecked")
	private static Activity open(Intent intent) throws ClassNotFoundException {
		String name = intent.getComponent().getClassName();
		System.out.println("start " + name);
		// setup() runs create, start and resume, so views and loads begun in those callbacks exist
		// when the screen is returned.
		return Robolectric.buildActivity((Class<Activity>) Class.forName(name), intent).setup().get();
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		// Up to 200 rounds of 50 ms, about 10 s; unlike Host.await it never fails on timeout, and
		// the printed lines then show whatever had loaded.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}
}
