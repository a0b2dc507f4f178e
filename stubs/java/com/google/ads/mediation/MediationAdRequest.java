/*
 * Stand-in for the legacy Google ads mediation API's MediationAdRequest: the targeting the ads SDK
 * hands to an adapter. Built by whoever plays the SDK; the age is worked out from the birthday.
 */
package com.google.ads.mediation;

import android.location.Location;

import com.google.ads.AdRequest;

import java.util.Calendar;
import java.util.Date;
import java.util.Set;

public class MediationAdRequest {

    private final Date birthday;
    private final AdRequest.Gender gender;
    private final Set<String> keywords;
    private final Location location;

    public MediationAdRequest(Date birthday, AdRequest.Gender gender, Set<String> keywords, Location location) {
        this.birthday = birthday;
        this.gender = gender;
        this.keywords = keywords;
        this.location = location;
    }

    /** Whole years from the birthday to today, or null without a birthday. */
    public Integer getAgeInYears() {
        if (birthday == null) {
            return null;
        }
        Calendar born = Calendar.getInstance();
        born.setTime(birthday);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return Integer.valueOf(age);
    }

    public Date getBirthday() {
        return birthday;
    }

    public AdRequest.Gender getGender() {
        return gender;
    }

    public Set<String> getKeywords() {
        return keywords;
    }

    public Location getLocation() {
        return location;
    }
}
