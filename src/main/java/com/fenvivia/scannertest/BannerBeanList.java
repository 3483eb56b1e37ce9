/*
 * Parses a JSON string into a list of BannerBean entries (link and image URLs) plus an optional
 * version string. MainActivity builds one from a background download and turns getBannerlist()
 * into its banner pager.
 */
package com.fenvivia.scannertest;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerBeanList implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * Starts as an empty list, so a response with no "bannerlist" key still gives size 0 rather
	 * than null to the pager.
	 */
	private List<BannerBean> bannerlist = new ArrayList<BannerBean>();
	private String version;

	/**
	 * Throws JSONException if the text is not a JSON object or an array element is not an object;
	 * MainActivity catches it and uses null instead.
	 */
	public BannerBeanList(String json) throws JSONException {
		JSONObject jSONObject = new JSONObject(json);
		
		if(jSONObject.has("bannerlist")){
			JSONArray jList = jSONObject.getJSONArray("bannerlist");
			List<BannerBean> tempList = new ArrayList<BannerBean>();
			for(int i=0;i<jList.length();i++){
				JSONObject ob = jList.getJSONObject(i);
				BannerBean bean = new BannerBean();
				// A missing or empty key leaves that bean field unset, but the bean is still
				// added, so each array element yields one entry.
				if(ob.has("linkurl")&&!TextUtils.isEmpty(ob.getString("linkurl"))){
					bean.setLinkurl(ob.getString("linkurl"));
				}
				if(ob.has("imgurl")&&!TextUtils.isEmpty(ob.getString("imgurl"))){
					bean.setImgurl(ob.getString("imgurl"));
				}
				tempList.add(bean);
			}
			setBannerlist(tempList);
		}
		if(jSONObject.has("version")&&!TextUtils.isEmpty(jSONObject.getString("version"))){
			setVersion(jSONObject.getString("version"));
		}
	}

	public List<BannerBean> getBannerlist() {
		return bannerlist;
	}

	public void setBannerlist(List<BannerBean> bannerlist) {
		this.bannerlist = bannerlist;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
