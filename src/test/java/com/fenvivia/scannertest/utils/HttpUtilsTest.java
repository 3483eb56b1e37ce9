/*
 * Tests HttpUtils against StubServer. doGetString adds the given pairs to the URL and returns the
 * body; it throws with the message Not Found on a 404, and it returns null for the query carrying
 * only x=1. post and doPost send the pairs as a form and return the body as text or JSON.
 */
package com.fenvivia.scannertest.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fenvivia.scannertest.Host;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;

public class HttpUtilsTest extends Host {
	private static final String QC = "http://www.server.example/fenvivia/qc.do?";

	private static HashMap<String, String> method(String name) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", name);
		return map;
	}

	@Test
	public void getSendsThePairsAndParsesTheBody() throws Exception {
		HashMap<String, String> pairs = method("getStartVer");
		// A value with a space and an ampersand goes along with the method pair, and the request
		// must still return the start version.
		pairs.put("note", "a b&c");
		String body = HttpUtils.doGetString(QC + "x=1", pairs);
		assertEquals("http://www.service.example/img/start.png",
				new JSONObject(body).getJSONObject("version").getString("path"));
		JSONObject tabs = HttpUtils.instance(context).get(URLUtils.getFunTabList, new HashMap<String, String>());
		assertEquals(3, tabs.getJSONArray("funTabList").length());
	}

	@Test
	public void getThrowsOnNotFoundAndGivesNullOnOtherStatuses() throws Exception {
		try {
			HttpUtils.doGetString(URLUtils.SERVER + "method=nothing", new HashMap<String, String>());
			fail("404 must throw");
		} catch (Exception expected) {
			assertEquals("Not Found", expected.getMessage());
		}
		assertNull(HttpUtils.doGetString(URLUtils.SERVER + "x=1", new HashMap<String, String>()));
	}

	@Test
	public void postSendsTheFormAndParsesTheBody() throws Exception {
		HttpUtils http = HttpUtils.instance(context);
		assertTrue(http.post(QC, method("getBannerList")).contains("banner1.png"));
		assertEquals(3, http.doPost(QC, method("getBannerList")).getJSONArray("bannerlist").length());
		// An unknown method gives an empty string from post rather than null.
		assertEquals("", http.post(QC, method("nothing")));
	}
}
