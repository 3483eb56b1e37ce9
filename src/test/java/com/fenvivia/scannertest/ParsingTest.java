/*
 * Tests JSON parsing in BannerBeanList and DaoHangList and how DaohangAdapter holds its data. It
 * runs under Robolectric, which supplies the Android org.json classes. The JSON is written with
 * single quotes, which org.json accepts.
 */
package com.fenvivia.scannertest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fenvivia.scannertest.mode.DaoHang;
import com.fenvivia.scannertest.mode.DaohangAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParsingTest {

	@Test
	public void bannerListSkipsMissingAndEmptyValues() throws Exception {
		// The second entry has empty strings and the third no keys; both must yield null fields,
		// and the empty version must be null too.
		BannerBeanList list = new BannerBeanList(
				"{'bannerlist':[{'imgurl':'a.png','linkurl':'b'},{'imgurl':'','linkurl':''},{}],'version':''}");
		assertEquals(3, list.getBannerlist().size());
		assertEquals("a.png", list.getBannerlist().get(0).getImgurl());
		assertEquals("b", list.getBannerlist().get(0).getLinkurl());
		assertNull(list.getBannerlist().get(1).getImgurl());
		assertNull(list.getBannerlist().get(1).getLinkurl());
		assertNull(list.getBannerlist().get(2).getImgurl());
		assertNull(list.getVersion());
		assertEquals("7", new BannerBeanList("{'version':'7'}").getVersion());
		// A missing bannerlist key gives an empty list, not null.
		assertTrue(new BannerBeanList("{}").getBannerlist().isEmpty());
	}

	@Test
	public void funTabListReadsEachEntryAndLeavesMissingKeysUnset() throws Exception {
		DaoHangList list = new DaoHangList("{'funTabList':[{'id':'1','icon':'i.png','name':'Scan','linkurl':'scan'},{}]}");
		assertEquals(2, list.getDaohanglist().size());
		DaoHang first = list.getDaohanglist().get(0);
		assertEquals("i.png", first.getIcon());
		assertEquals("Scan", first.getName());
		assertEquals("scan", first.getLinkurl());
		assertNull(list.getDaohanglist().get(1).getName());
		assertNull(list.getDaohanglist().get(1).getLinkurl());
		assertTrue(new DaoHangList("{}").getDaohanglist().isEmpty());
	}

	@Test
	public void adapterRefillsTheListItWasGiven() {
		DaoHang one = new DaoHang();
		DaoHang two = new DaoHang();
		List<DaoHang> shown = new ArrayList<DaoHang>(Arrays.asList(one));
		DaohangAdapter adapter = new DaohangAdapter(shown);
		// updateData copies the new entries into the list given to the constructor instead of
		// replacing it, so every holder of that list sees the change and getCount follows it.
		adapter.updateData(Arrays.asList(two, one));
		assertSame(shown, adapter.getData());
		assertEquals(Arrays.asList(two, one), shown);
		assertEquals(2, adapter.getCount());
	}
}
