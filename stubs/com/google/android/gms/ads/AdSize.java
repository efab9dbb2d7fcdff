// Stand-in for Google Mobile Ads (no ad network here): a banner size. m and n are the shrunk names of
// the fixed banner sizes the screens use; the adaptive banner is made for a width in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static final AdSize m = new AdSize();
    public static final AdSize n = new AdSize();

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        return new AdSize();
    }
}
