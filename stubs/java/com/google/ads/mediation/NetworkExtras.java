/*
 * Stand-in for the legacy Google ads mediation API's NetworkExtras: marks an ad network's extra
 * request parameters.
 */
package com.google.ads.mediation;

public interface NetworkExtras {
}
