// Stand-in for Google Mobile Ads (no ad network here): an empty initialisation status.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
