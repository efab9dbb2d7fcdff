// Stand-in for Google Mobile Ads (no ad network here): an ad error.
package com.google.android.gms.ads;

public class AdError {
}
