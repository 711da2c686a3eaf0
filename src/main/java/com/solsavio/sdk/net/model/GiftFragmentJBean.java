/*
 * Parses the server's gift list: the constructor walks the data array and builds one GiftDatas per
 * element, and GiftDatas copies each field with opt reads.
 */
package com.solsavio.sdk.net.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A gift list from the SDK server: {"data": [gift, ...]}.
 */
public class GiftFragmentJBean {
	private List<GiftDatas> data = new ArrayList<GiftDatas>();

	public GiftFragmentJBean(JSONObject json) throws JSONException {
		// A body without a data array throws JSONException, which the gift page's loader catches;
		// an empty array gives an empty list.
		JSONArray gifts = json.getJSONArray("data");
		for (int i = 0; i < gifts.length(); i++) {
			data.add(new GiftDatas(gifts.getJSONObject(i)));
		}
	}

	public List<GiftDatas> getData() {
		return data;
	}

	/**
	 * One gift. had is 1 once the player has claimed it, and code is then the claimed code.
	 */
	public static class GiftDatas {
		private String id, name, num, e_date, img, game_id, code;
		private int had;

		public GiftDatas(JSONObject json) {
			// opt reads never throw: a missing string field reads "", and a missing had reads 0,
			// meaning not claimed.
			id = json.optString("id");
			name = json.optString("name");
			num = json.optString("num");
			e_date = json.optString("e_date");
			img = json.optString("img");
			game_id = json.optString("game_id");
			code = json.optString("code");
			had = json.optInt("had");
		}

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getNum() {
			return num;
		}

		public String getE_date() {
			return e_date;
		}

		public String getImg() {
			return img;
		}

		public String getGame_id() {
			return game_id;
		}

		public String getCode() {
			return code;
		}

		public int getHad() {
			return had;
		}
	}
}
