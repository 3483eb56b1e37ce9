/*
 * Tests the launch path. The manifest's Application fills ScannerInfo.MAC and sets up ImageLoader,
 * and the launcher activity shows the picture the server names. After 3000 ms of looper time it
 * starts MainFixActivity and finishes. With the server stopped, the splash shows
 * R.drawable.welcome as its background instead.
 */
package com.fenvivia.scannertest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import com.fenvivia.scannertest.fix.MainFixActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;

import stubserver.StubServer;

public class StartActivityTest extends Host {

	private Activity launch() throws Exception {
		return open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
	}

	@Test
	public void splashShowsTheStartPictureThenOpensTheMainScreen() throws Exception {
		assertTrue(context instanceof ScannerApplication);
		assertFalse(ScannerInfo.MAC == null || ScannerInfo.MAC.isEmpty());
		assertTrue(ImageLoader.getInstance().isInited());

		Activity splash = launch();
		assertTrue(splash instanceof StartActivity);
		ImageView img = (ImageView) splash.findViewById(R.id.img);
		await(() -> img.getDrawable() != null);
		assertNull(img.getBackground());

		// 2900 ms must start nothing and the next 100 ms must start the main screen, pinning the
		// delay to 3 s; peek leaves the list intact for the later get.
		idleFor(2900);
		assertNull(shadowOf(splash).peekNextStartedActivity());
		idleFor(100);
		assertEquals(MainFixActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void splashFallsBackToWelcomeWhenTheServerFails() throws Exception {
		StubServer.stop();
		try {
			ImageView img = (ImageView) launch().findViewById(R.id.img);
			await(() -> img.getBackground() != null);
			assertEquals(R.drawable.welcome, shadowOf(img.getBackground()).getCreatedFromResId());
			assertNull(img.getDrawable());
		} finally {
			StubServer.start();
		}
	}
}
