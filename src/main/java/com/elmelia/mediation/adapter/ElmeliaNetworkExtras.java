package com.elmelia.mediation.adapter;

import com.google.ads.mediation.NetworkExtras;

import java.util.HashMap;

/**
 * Extra targeting values the publisher passes to the Elmelia network, such as
 * "extra_maerital_status".
 */
public class ElmeliaNetworkExtras implements NetworkExtras {

    private HashMap<String, String> extras = new HashMap<String, String>();

    public ElmeliaNetworkExtras addExtra(String key, String value) {
        extras.put(key, value);
        return this;
    }

    public String getExtra(String key) {
        return extras.get(key);
    }
}
