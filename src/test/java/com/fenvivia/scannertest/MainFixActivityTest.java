/*
 * Tests MainFixActivity's five radio-button tabs. Four of them swap the fragment in rl_content,
 * and the scan button opens CaptureActivity for a result. shown checks that the current fragment
 * fills the tab area, and assertOnlyChecked checks that only the expected button is checked. click
 * idles the looper so that fragment changes are finished before anything is checked. Further tests
 * cover back right after launch, each web tab's page and its toindex call, and the scan outcome
 * with and without a code.
 */
package com.fenvivia.scannertest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;

import com.fenvivia.scannertest.fix.HistoryFragment;
import com.fenvivia.scannertest.fix.HomeFragment;
import com.fenvivia.scannertest.fix.MainFixActivity;
import com.fenvivia.scannertest.fix.MeFragment;
import com.fenvivia.scannertest.fix.ScoreFragment;
import com.google.zxing.client.android.CaptureActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class MainFixActivityTest extends Host {
	/**
	 * Every tab button; assertOnlyChecked compares each one's checked state against the expected
	 * id.
	 */
	private static final int[] BUTTONS = {R.id.main_icon, R.id.scan_icon, R.id.saomiao_icon, R.id.zhongchou_icon, R.id.more_icon};

	private static Fragment shown(Activity main) {
		Fragment fragment = main.getFragmentManager().findFragmentById(R.id.rl_content);
		View content = main.findViewById(R.id.rl_content), page = fragment.getView();
		assertTrue(content.getHeight() > 0);
		// Comparing "width x height" strings gives one message with both sizes when the fragment
		// does not fill rl_content.
		assertEquals("the page fills the tab area", content.getWidth() + "x" + content.getHeight(), page.getWidth() + "x" + page.getHeight());
		return fragment;
	}

	private static void assertOnlyChecked(Activity main, int id) {
		for (int button : BUTTONS) {
			assertEquals(button == id, ((RadioButton) main.findViewById(button)).isChecked());
		}
	}

	private static Activity click(Activity main, int id) {
		main.findViewById(id).performClick();
		// Fragment transactions commit on the main looper, so the looper must be idled before the
		// shown fragment can change.
		idle();
		return main;
	}

	@Test
	public void tabsSwapTheirFragmentsAndScanOpensTheScanner() throws Exception {
		MainFixActivity main = open(MainFixActivity.class);
		assertTrue(shown(main) instanceof HomeFragment);
		assertOnlyChecked(main, R.id.main_icon);

		assertTrue(shown(click(main, R.id.scan_icon)) instanceof HistoryFragment);
		assertOnlyChecked(main, R.id.scan_icon);
		assertTrue(shown(click(main, R.id.zhongchou_icon)) instanceof ScoreFragment);
		assertOnlyChecked(main, R.id.zhongchou_icon);
		assertTrue(shown(click(main, R.id.more_icon)) instanceof MeFragment);
		assertOnlyChecked(main, R.id.more_icon);
		assertTrue(shown(click(main, R.id.main_icon)) instanceof HomeFragment);

		// The scan button becomes the checked one, and its start carries SCAN_CODE as request code
		// so the answer can be matched to this request.
		click(main, R.id.saomiao_icon);
		assertOnlyChecked(main, R.id.saomiao_icon);
		IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
		assertEquals(MainFixActivity.SCAN_CODE, scan.requestCode);
	}

	@Test
	public void backRightAfterLaunchKeepsTheHomePage() throws Exception {
		MainFixActivity main = open(MainFixActivity.class);
		// Calls Activity's own onBackPressed, skipping any override in MainFixActivity, so the
		// framework's back handling runs; the home fragment must still be shown after it.
		Shadow.directlyOn(main, Activity.class, "onBackPressed");
		idle();
		assertTrue(shown(main) instanceof HomeFragment);
	}

	@Test
	public void historyScoreAndMePagesLoadAndGoBackHome() throws Exception {
		MainFixActivity main = open(MainFixActivity.class);
		// Expected URL tails, paired by index with tabs; only the history page carries the device
		// id.
		String[] pages = {"fenvivia!findHistory.action?deviceid=" + DEVICE_ID,
				"main!IntegralExchange.action", "main!PersonalCenter.action"};
		int[] tabs = {R.id.scan_icon, R.id.zhongchou_icon, R.id.more_icon};
		for (int i = 0; i < tabs.length; i++) {
			WebView page = (WebView) shown(click(main, tabs[i])).getView().findViewById(R.id.webview);
			assertEquals("http://www.service.example/fenvivia/backer/" + pages[i], shadowOf(page).getLastLoadedUrl());
			Object script = shadowOf(page).getJavascriptInterface("FenviVia");
			// Each page's toindex must switch back to the home fragment and check main_icon once
			// the looper is idled.
			script.getClass().getMethod("toindex").invoke(script);
			idle();
			assertTrue(shown(main) instanceof HomeFragment);
			assertOnlyChecked(main, R.id.main_icon);
		}
	}

	@Test
	public void scannedCodeIsToastedAndLookedUp() throws Exception {
		MainFixActivity main = open(MainFixActivity.class);
		click(main, R.id.saomiao_icon);
		scan(main, qrPicture("ABC 123/x"));
		assertEquals("ABC 123/x", ShadowToast.getTextOfLatestToast());
		WebViewActivity result = next(main);
		// The space and the slash of the code arrive percent-encoded as %20 and %2F in the code
		// parameter.
		assertEquals("http://www.scanner-service.example/fenvivia/backer/fenvivia!findResult.action?code=ABC%20123%2Fx&deviceid="
				+ DEVICE_ID, loaded(result, R.id.webview));

		assertToindexOpensHome(result);
	}

	@Test
	public void pictureWithoutCodeGivesNoScanResults() throws Exception {
		MainFixActivity main = open(MainFixActivity.class);
		click(main, R.id.saomiao_icon);
		// This picture holds no code, so the scanner cancels; the screen then toasts and starts
		// nothing.
		scan(main, new File("src/main/res/drawable/welcome.png"));
		assertEquals("No scan results！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
