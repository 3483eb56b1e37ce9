/*
 * Tests the home tab of MainFixActivity against StubServer: the banner pager, the function grid
 * and the home WebView. Each test opens the screen through Host and waits for the asynchronous
 * loads. It then clicks and checks which activity starts and which URL its WebView loads.
 */
package com.fenvivia.scannertest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvivia.scannertest.fix.HomeFragment;
import com.fenvivia.scannertest.fix.MainFixActivity;
import com.google.zxing.client.android.CaptureActivity;

import org.junit.Test;

public class HomeFragmentTest extends Host {
	private static final String BACKER = "http://www.service.example/fenvivia/backer/";

	@Test
	public void bannersShowTheirPicturesAndOpenTheirLinks() throws Exception {
		MainFixActivity main = open(MainFixActivity.class);
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		await(() -> pager.getAdapter() != null);
		assertEquals(3, pager.getAdapter().getCount());

		ImageView[] banners = new ImageView[3];
		for (int i = 0; i < banners.length; i++) {
			// Building every page through the adapter gives the test one view per banner to wait
			// on and click, whatever pages the pager itself has created.
			banners[i] = (ImageView) pager.getAdapter().instantiateItem(pager, i);
		}
		await(() -> banners[0].getDrawable() != null && banners[1].getDrawable() != null && banners[2].getDrawable() != null);

		banners[1].performClick();
		GuangGaoWebViewActivity ad = next(main);
		assertEquals("http://www.service.example/fenvivia/backer/main!shop.action", loaded(ad, R.id.webview));
		// The third banner's click must start nothing, so the next started activity is null.
		banners[2].performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void gridShowsTheFunctionsAndOpensThem() throws Exception {
		MainFixActivity main = open(MainFixActivity.class);
		GridView grid = (GridView) main.findViewById(R.id.daohang_gridview);
		await(() -> grid.getAdapter().getCount() == 3);
		View cell = grid.getAdapter().getView(1, null, grid);
		assertEquals("Manual entry", ((TextView) cell.findViewById(R.id.adapter_daohang_txt)).getText().toString());
		ImageView icon = (ImageView) cell.findViewById(R.id.adapter_daohang_img);
		await(() -> icon.getDrawable() != null);

		// Position 1 is the manual entry cell and opens UrlWebClientActivity on the findWrite
		// page; position 0 instead starts the scanner for a result.
		grid.performItemClick(cell, 1, 1);
		UrlWebClientActivity page = next(main);
		assertEquals(BACKER + "fenvivia!findWrite.action", loaded(page, R.id.webview));

		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		assertEquals(CaptureActivity.class.getName(),
				shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void homePageOpensItsLinksAndTakesItsContentHeight() throws Exception {
		MainFixActivity main = open(MainFixActivity.class);
		WebView home = (WebView) main.findViewById(R.id.main_webview);
		assertEquals(BACKER + "main!index.action", shadowOf(home).getLastLoadedUrl());

		((HomeFragment.JsObject) pageScript(main, R.id.main_webview)).load(BACKER + "news.action");
		UrlWebClientActivity linked = next(main);
		assertEquals(BACKER + "news.action", loaded(linked, R.id.webview));

		main.findViewById(R.id.more_img).performClick();
		Intent more = shadowOf(main).getNextStartedActivity();
		assertEquals(UrlWebClientActivity.class.getName(), more.getComponent().getClassName());
		assertEquals(BACKER + "main!topright.action", more.getStringExtra("url"));

		// The home WebView starts at WRAP_CONTENT; after onPageFinished and 500 ms on the looper
		// its height is content height times scale, truncated, e.g. 333 at scale 1.5 gives 499.
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, home.getLayoutParams().height);
		shadowOf(home).getWebViewClient().onPageFinished(home, shadowOf(home).getLastLoadedUrl());
		idleFor(500);
		assertNotEquals(ViewGroup.LayoutParams.WRAP_CONTENT, home.getLayoutParams().height);
		assertEquals((int) (home.getContentHeight() * home.getScale()), home.getLayoutParams().height);
	}
}
