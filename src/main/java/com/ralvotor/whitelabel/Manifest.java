package com.ralvotor.whitelabel;

/* ============================================================================
 * Class wrapper whose sole purpose is to provide a compile-time
 * representation for permissions (needed by the Cloud Messaging
 * feature).
 * ========================================================================== */
public final class Manifest {
    /**
     * This nested class mirrors the layout of Manifest.permission, so callers write
     * Manifest.permission.C2D_MESSAGE.
     */
    public static final class permission {

        /**
         * Permission needed to use the Cloud Messaging client library.
         */
        public static final String C2D_MESSAGE = "com.ralvotor.whitelabel.pratahkal.permission.C2D_MESSAGE";
    }
}
