package com.fenvelia.spres;

import android.compat.Compatibility;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCompatibility;

/**
 * The device's app-compatibility switches, for the start: the rule that a screen capture needs a
 * registered callback holds only for apps that target Android 14 (API 34) or later, as on a device;
 * Robolectric holds it for every app.
 */
@Implements(Compatibility.class)
public class CompatibilityShadow extends ShadowCompatibility {
    /** MediaProjection's MEDIA_PROJECTION_REQUIRES_CALLBACK. */
    private static final long CAPTURE_NEEDS_CALLBACK = 269849258L;

    @Implementation
    protected static boolean isChangeEnabled(long changeId) {
        if (changeId == CAPTURE_NEEDS_CALLBACK) {
            return RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= 34;
        }
        return ShadowCompatibility.isChangeEnabled(changeId);
    }
}
