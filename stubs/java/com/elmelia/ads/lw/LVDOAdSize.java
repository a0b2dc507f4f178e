/*
 * Stand-in for the Elmelia LVDO ad SDK's LVDOAdSize: the three banner sizes, in
 * density-independent pixels.
 */
package com.elmelia.ads.lw;

public final class LVDOAdSize {

    public static final LVDOAdSize BANNER = new LVDOAdSize(320, 50);
    public static final LVDOAdSize IAB_MRECT = new LVDOAdSize(300, 250);
    public static final LVDOAdSize IAB_LEADERBOARD = new LVDOAdSize(728, 90);

    private final int width;
    private final int height;

    private LVDOAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
