/*
 * Stand-in for the legacy Google ads mediation API's MediationAdapter: what every adapter tells
 * the ads SDK (its parameter types) and how it is released.
 */
package com.google.ads.mediation;

public interface MediationAdapter<A extends NetworkExtras, S extends MediationServerParameters> {

    void destroy();

    Class<A> getAdditionalParametersType();

    Class<S> getServerParametersType();
}
