/*
 * Tests MainActivity: its banners, grid, home page links and history button, and the scan path. On
 * that path a scanned code is toasted, WebViewActivity opens, and a background check then reports
 * its answer as a second toast.
 */
package com.fenvivia.scannertest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class MainActivityTest extends Host {

	/**
	 * The first toast is the code itself; await then waits for the check's answer toast, which
	 * comes later from the check's pool.
	 */
	private void scanAndCheck(MainActivity main, String code, String answer) throws Exception {
		main.findViewById(R.id.saomiao_icon).performClick();
		scan(main, qrPicture(code));
		assertEquals(code, ShadowToast.getTextOfLatestToast());
		assertEquals(WebViewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		await(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void olderMainScreenShowsBannersGridAndHomePage() throws Exception {
		MainActivity main = open(MainActivity.class);
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		GridView grid = (GridView) main.findViewById(R.id.daohang_gridview);
		await(() -> pager.getAdapter() != null && grid.getAdapter().getCount() == 3);
		assertEquals(3, pager.getAdapter().getCount());

		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		UrlWebClientActivity page = next(main);
		assertEquals("http://www.service.example/fenvivia/backer/fenvivia!findWrite.action", loaded(page, R.id.webview));

		((MainActivity.JsObject) pageScript(main, R.id.main_webview)).load("http://www.scanner-backend.example/n.action");
		UrlWebClientActivity linked = next(main);
		assertEquals("http://www.scanner-backend.example/n.action", loaded(linked, R.id.webview));

		main.findViewById(R.id.scan_icon).performClick();
		assertEquals(HistoryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void scannedCodeIsCheckedByTheCheckServer() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup().destroy(); // shuts the check's pool down
		MainActivity main = open(MainActivity.class);
		scanAndCheck(main, "6901234567892", "Successful！");
		scanAndCheck(main, "0000000000000", "Validation failed！");
		// With the server stopped the check must report a connection failure; restarting it in
		// finally keeps later tests working.
		StubServer.stop();
		try {
			scanAndCheck(main, "6901234567892", "Connection failed！");
		} finally {
			StubServer.start();
		}
	}
}
