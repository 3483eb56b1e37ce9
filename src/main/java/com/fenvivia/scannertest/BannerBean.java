/*
 * Serializable holder of one banner's picture URL and link URL, filled by BannerBeanList when it
 * parses each object of the bannerlist JSON array.
 */
package com.fenvivia.scannertest;

import java.io.Serializable;

public class BannerBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String linkurl;
	private String imgurl;

	public String getLinkurl() {
		return linkurl;
	}

	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

}
