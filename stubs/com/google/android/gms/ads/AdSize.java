// Stand-in for Google Mobile Ads (no ad network here): a banner size in dp. m and n are the shrunk
// names of the fixed banner sizes the screens use; a(...) is the adaptive banner for a width.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static final AdSize m = new AdSize(320, 50);
    public static final AdSize n = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize a(Context context, int widthDp) {
        return new AdSize(widthDp, 50);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
