/*
 * Parses the "funTabList" array of a JSON string into DaoHang navigation entries with id, icon,
 * name and link fields. MainActivity hands the result to its grid adapter.
 */
package com.fenvivia.scannertest;

import android.text.TextUtils;

import com.fenvivia.scannertest.mode.DaoHang;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DaoHangList implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * Empty by default, so a response without "funTabList" produces an empty grid rather than
	 * null.
	 */
	private List<DaoHang> daohanglist = new ArrayList<DaoHang>();

	public DaoHangList(String json) throws JSONException {
		super();
		JSONObject jSONObject = new JSONObject(json);
		
		if(jSONObject.has("funTabList")){
			JSONArray jList = jSONObject.getJSONArray("funTabList");
			List<DaoHang> tempList = new ArrayList<DaoHang>();
			for(int i=0;i<jList.length();i++){
				JSONObject ob = jList.getJSONObject(i);
				DaoHang daoHang = new DaoHang();
				// Any field whose key is missing or empty stays unset; the entry is still added,
				// so list positions match the array.
				if(ob.has("id")&&!TextUtils.isEmpty(ob.getString("id"))){
					daoHang.setId(ob.getString("id"));
				}
				if(ob.has("icon")&&!TextUtils.isEmpty(ob.getString("icon"))){
					daoHang.setIcon(ob.getString("icon"));
				}
				if(ob.has("name")&&!TextUtils.isEmpty(ob.getString("name"))){
					daoHang.setName(ob.getString("name"));
				}
				if(ob.has("linkurl")&&!TextUtils.isEmpty(ob.getString("linkurl"))){
					daoHang.setLinkurl(ob.getString("linkurl"));
				}
				tempList.add(daoHang);
			}
			// Replaces the default list as a whole instead of appending to it.
			setDaohanglist(tempList);
		}
		
	}

	public List<DaoHang> getDaohanglist() {
		return daohanglist;
	}

	public void setDaohanglist(List<DaoHang> daohanglist) {
		this.daohanglist = daohanglist;
	}
	
	
	
	
}
