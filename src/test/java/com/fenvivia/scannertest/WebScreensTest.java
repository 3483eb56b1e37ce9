/*
 * Opens each web screen directly from its intent and checks the URL its WebView loads; for the
 * link and more screens it also checks that toindex goes home.
 */
package com.fenvivia.scannertest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.fenvivia.scannertest.fix.MoreWebViewActivity;

import org.junit.Test;

public class WebScreensTest extends Host {

	@Test
	public void linkScreenLoadsItsUrlAndGoesHome() throws Exception {
		Activity page = open(new Intent(context, UrlWebClientActivity.class).putExtra("url", "http://www.service.example/a.action"));
		assertEquals("http://www.service.example/a.action", loaded(page, R.id.webview));
		assertToindexOpensHome(page);
	}

	@Test
	public void manualEntryPageCarriesTheDeviceId() throws Exception {
		// The deviceid value comes from the ANDROID_ID that Host writes before each test.
		assertEquals("http://www.scanner-service.example/fenvivia/backer/fenvivia!findWrite.action?deviceid=" + DEVICE_ID,
				loaded(open(ShouShuWebViewActivity.class), R.id.webview));
	}

	@Test
	public void morePageLoadsAndGoesHome() throws Exception {
		Activity page = open(MoreWebViewActivity.class);
		assertEquals("http://www.service.example/fenvivia/backer/main!topright.action", loaded(page, R.id.webview));
		assertToindexOpensHome(page);
	}

	@Test
	public void historyScreenCarriesTheDeviceId() throws Exception {
		assertEquals("http://www.scanner-backend.example/fenvivia/backer/fenvivia!findHistory.action?deviceid=" + DEVICE_ID,
				loaded(open(HistoryActivity.class), R.id.webview));
	}

	@Test
	public void adLinksGetASchemeOnlyWhenTheyLackOne() throws Exception {
		GuangGaoWebViewActivity ad = open(new Intent(context, GuangGaoWebViewActivity.class)
				.putExtra(GuangGaoWebViewActivity.KEY_URL, "https://www.service.example/ad"));
		assertEquals("https://www.service.example/ad", loaded(ad, R.id.webview));
		assertEquals("http://a.example/x", ad.dealUrl("http://a.example/x"));
		assertEquals("http://a.example/x", ad.dealUrl("a.example/x"));
		assertEquals("", ad.dealUrl(""));
		assertNull(ad.dealUrl(null));
	}
}
