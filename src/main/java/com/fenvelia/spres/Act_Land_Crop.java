package com.fenvelia.spres;

import java.io.File;

/**
 * The landscape board whose recording is cut to the camera area before it is scanned and offered
 * for sharing.
 */
public class Act_Land_Crop extends Act_landscape {

    @Override
    public void onRecordingSaved(File file) {
        CameraAreaCrop.crop(this, file, super::onRecordingSaved);
    }
}
