/*
 * Stand-in for the legacy Google AdMob SDK's com.google.ads.AdRequest: only its nested ErrorCode
 * and Gender enums, which the mediation API passes around.
 */
package com.google.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public enum ErrorCode {
        INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR
    }

    public enum Gender {
        UNKNOWN, MALE, FEMALE
    }
}
