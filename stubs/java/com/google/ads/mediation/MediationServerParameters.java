/*
 * Stand-in for the legacy Google ads mediation API's MediationServerParameters: the base of an
 * adapter's server-side parameters. load checks that there is a parameter map; subclasses
 * override it, call super and read the keys they need.
 */
package com.google.ads.mediation;

import java.util.Map;

public abstract class MediationServerParameters {

    public void load(Map<String, String> parameters) throws MappingException {
        if (parameters == null) {
            throw new MappingException("no server parameters");
        }
    }

    public static class MappingException extends Exception {

        public MappingException(String message) {
            super(message);
        }
    }
}
