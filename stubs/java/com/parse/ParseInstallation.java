/*
 * Stand-in for the Parse Android SDK's ParseInstallation: the current installation only holds
 * its push channel list, kept in the SharedPreferences of the context given to Parse.initialize
 * (the application starts Parse before anything asks for the installation). No network.
 */
package com.parse;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class ParseInstallation {

    private static final String PREFS = "com.parse.stub.installation";
    private static final String KEY_CHANNELS = "channels";

    private static ParseInstallation current;

    private final Context context;
    private final List<String> channels = new ArrayList<String>();

    private ParseInstallation(Context context) {
        this.context = context;
        String stored = prefs().getString(KEY_CHANNELS, null);
        if (stored != null) {
            try {
                JSONArray array = new JSONArray(stored);
                for (int i = 0; i < array.length(); i++) {
                    channels.add(array.getString(i));
                }
            } catch (JSONException e) {
                // A damaged entry counts as no channels.
            }
        }
    }

    public static synchronized ParseInstallation getCurrentInstallation() {
        if (current == null) {
            current = new ParseInstallation(Parse.context());
        }
        return current;
    }

    /** Called by Parse.initialize: the next getCurrentInstallation reads the new context. */
    static synchronized void forget() {
        current = null;
    }

    /** Writes the installation to its preferences. */
    public synchronized void saveInBackground() {
        prefs().edit().putString(KEY_CHANNELS, new JSONArray(channels).toString()).apply();
    }

    /** A copy of the list stored under key; only "channels" is kept, other keys give null. */
    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> getList(String key) {
        if (!KEY_CHANNELS.equals(key)) {
            return null;
        }
        return (List<T>) new ArrayList<String>(channels);
    }

    synchronized void addChannel(String channel) {
        if (!channels.contains(channel)) {
            channels.add(channel);
        }
        saveInBackground();
    }

    synchronized void removeChannel(String channel) {
        channels.remove(channel);
        saveInBackground();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
