/*
 * Stand-in for the Elmelia LVDO ad SDK's LVDOAdRequest: the targeting an ad request carries, and
 * the SDK's gender and error codes. The local stand-in ads serve no real ads, so the targeting is
 * only kept.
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

    private String age;
    private Date birthday;
    private LVDOGender gender;
    private Set<String> keywords;
    private Location location;
    private String maritalStatus;

    public LVDOAdRequest() {
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public void setGender(LVDOGender gender) {
        this.gender = gender;
    }

    public void setKeywords(Set<String> keywords) {
        this.keywords = keywords;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }
}
