/*
 * Stand-in for Google Mobile Ads' AdRequest and its Builder. The local stand-in ads serve no real
 * ads, so a request carries nothing: test devices are accepted and change nothing.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    /** Names the emulator as a test device (this stand-in's own value). */
    public static final String DEVICE_ID_EMULATOR = "stand-in-emulator";

    /** Passed to AdListener.onAdFailedToLoad when no ad unit id (or no size) is set. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private AdRequest() {
    }

    public static final class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
