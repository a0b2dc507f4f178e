/*
 * Stand-in for the Elmelia LVDO ad SDK's LVDOConstants: only the invocation type a mediation
 * adapter declares.
 */
package com.elmelia.ads.lw;

public final class LVDOConstants {

    private LVDOConstants() {
    }

    public enum LVDOInvocationType {
        LVDOInvocationDFPMediation
    }
}
