/*
 * Stand-in for the ad SDK's banner sizes (no registry serves the SDK here).
 */
package com.google.android.gms.ads;

/**
 * Height is fixed here; the SDK's smart banner height follows the screen height.
 */
public class AdSize {
    /** Full width, 50 dp high. */
    public static final AdSize SMART_BANNER = new AdSize(50);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
