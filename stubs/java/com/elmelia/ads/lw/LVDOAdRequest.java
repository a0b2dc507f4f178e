/*
 * Stand-in for the Elmelia LVDO ad SDK's LVDOAdRequest: the targeting an ad request carries, and
 * the SDK's gender and error codes. The local stand-in ads serve no real ads, so the targeting is
 * dropped.
 */
package com.elmelia.ads.lw;

import android.location.Location;

import java.util.Date;
import java.util.Set;

public class LVDOAdRequest {

    public enum LVDOGender {
        MALE, FEMALE, UNKNOWN
    }

    public enum LVDOErrorCode {
        INVALID_REQUEST, INTERNAL_ERROR, NO_FILL, NETWORK_ERROR
    }

    public void setAge(String age) {
    }

    public void setBirthday(Date birthday) {
    }

    public void setGender(LVDOGender gender) {
    }

    public void setKeywords(Set<String> keywords) {
    }

    public void setLocation(Location location) {
    }

    public void setMaritalStatus(String maritalStatus) {
    }
}
