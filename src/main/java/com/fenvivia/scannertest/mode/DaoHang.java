/*
 * Serializable entry of the function grid (id, icon URL, name and link URL), filled by DaoHangList
 * from each funTabList JSON object; a key missing from that object leaves its field null.
 */
package com.fenvivia.scannertest.mode;

import java.io.Serializable;

public class DaoHang implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String icon;
	private String name;
	private String linkurl;

	public void setId(String id) {
		this.id = id;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLinkurl() {
		return linkurl;
	}

	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}

}
