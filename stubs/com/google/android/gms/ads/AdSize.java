/* Stand-in for the ad service, which no registry here serves: no network, nothing drawn. */
package com.google.android.gms.ads;

import android.content.Context;

/** A banner's size in dp. */
public class AdSize {
    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The anchored banner size for a width in dp; its height is the standard banner's. */
    public static AdSize a(Context context, int width) {
        // Always 50 dp tall; the library's anchored adaptive height varies with the screen.
        return new AdSize(width, 50);
    }
}
