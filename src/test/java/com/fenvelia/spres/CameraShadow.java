package com.fenvelia.spres;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/** The device's camera, for the start: keeps the camera opened last, whose preview shows frames. */
@Implements(Camera.class)
public class CameraShadow extends ShadowCamera {
    public static Camera opened;

    @Implementation
    protected static Camera open(int cameraId) {
        opened = ShadowCamera.open(cameraId);
        return opened;
    }
}
