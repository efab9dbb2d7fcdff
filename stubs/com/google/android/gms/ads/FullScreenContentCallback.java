// Stand-in for Google Mobile Ads (no ad network here): the full-screen ad callback, with the shrunk
// names a() (dismissed) and d() (shown) that the screens override.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void a() {
    }

    public void d() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
