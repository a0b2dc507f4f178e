/*
 * Holds one promotion parsed by LoadMarketingPromotions: its id, image address, type
 * (MarketingPromotion acts only on "link" and "app_link"), its value as JSON text, and expire, the
 * number of seconds after its last selection before it is due again.
 */
package com.ralvotor.whitelabel.core;

public class Promotion {

    private String id;
    private String imageurl;
    private String type;
    private String value;
    private int expire;

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String url) {
        imageurl = url;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setvalue(String value) {
        this.value = value;
    }

    public void setExpire(int time) {
        expire = time;
    }

    public String getId() {
        return this.id;
    }

    public String getImageUrl() {
        return this.imageurl;
    }

    public String getType() {
        return this.type;
    }

    public String getValue() {
        return this.value;
    }

    public int getExpire() {
        return this.expire;
    }
}
