/*
 * The one fetch runs inside the constructor, so getCartArrList only returns what that fetch found.
 * Each data entry becomes one empty Cart, so the list size is the item count; any failure leaves
 * size 0.
 */
package com.ralvotor.whitelabel.core;

import android.content.Context;

import com.ralvotor.whitelabel.download.JsonDataProvider;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Fetches the cart ({status, data:[…]}) when constructed; a failed fetch leaves it empty.
 */
public class CartLoader {
	private final ArrayList<Cart> cartArrList = new ArrayList<Cart>();

	public CartLoader(Context context, String url) {
		try {
			JSONObject json = new JSONObject(new JsonDataProvider(context, url).getDownloadedData());
			if (json.getBoolean("status")) {
				for (int i = 0; i < json.getJSONArray("data").length(); i++) {
					cartArrList.add(new Cart());
				}
			}
		} catch (Exception e) {
		}
	}

	public ArrayList<Cart> getCartArrList() {
		return cartArrList;
	}
}
