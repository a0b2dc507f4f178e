/*
 * Fetches a JSON document synchronously during construction and turns it into a list of Promotion
 * objects. handleJson expects an object with a boolean "status" and a "data" array. Each array
 * entry that has a "type" key is copied into a Promotion, with its "value" object stored as JSON
 * text. getPromotions returns null when the fetch gave null, when status is false or when parsing
 * fails before the list is created.
 */
package com.ralvotor.whitelabel.core;

import android.content.Context;

import com.ralvotor.whitelabel.log.WLLog;
import com.ralvotor.whitelabel.networkmanager.JSONParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadMarketingPromotions {

    private String TAG = "com.ralvotor.app.core.LoadMarketingPromotions";
    private String murl;
    private Context mContext;
    private ArrayList<Promotion> promotions;

    public LoadMarketingPromotions(Context mContext, String url) {
        this.mContext = mContext;
        this.murl = url;
        // The network fetch runs on the calling thread, so construct this off the main thread, as
        // MarketingPromotion does from doInBackground.
        String marketingjson = JSONParser.getJSON(murl);
        if (marketingjson != null) {
            handleJson(marketingjson);
        } else {
            WLLog.i(TAG, "marketingjson null");
        }

    }

    public void handleJson(String json) {
        try {
            JSONObject jobj = new JSONObject(json);
            // A missing "status" key throws here and is caught below, leaving promotions null.
            if (jobj.getBoolean("status")) {
                promotions = new ArrayList<Promotion>();
                JSONArray jarray = jobj.getJSONArray("data");
                for (int i = 0; i < jarray.length(); i++) {
                    JSONObject promotion = jarray.getJSONObject(i);
                    // Entries without "type" are skipped silently rather than failing the whole
                    // list.
                    if (promotion.has("type")) {
                        Promotion temp = new Promotion();
                        temp.setId(promotion.getString("id"));
                        temp.setImageUrl(promotion.getString("portrait_image_url"));
                        JSONObject value = promotion.getJSONObject("value");
                        temp.setvalue(value.toString());
                        temp.setExpire(promotion.getInt("expire"));
                        temp.setType(promotion.getString("type"));
                        promotions.add(temp);
                    }
                }
            }
        } catch (Exception e) {
            WLLog.i(TAG, "JSON Parsing Exception :: " + e.toString());
        }
    }

    public ArrayList<Promotion> getPromotions() {
        return promotions;
    }
}
