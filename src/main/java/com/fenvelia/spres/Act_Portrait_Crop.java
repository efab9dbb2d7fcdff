package com.fenvelia.spres;

import java.io.File;

/**
 * The portrait board whose recording is cut to the camera area before it is scanned and offered
 * for sharing.
 */
public class Act_Portrait_Crop extends Act_Portrait {

    @Override
    public void onRecordingSaved(File file) {
        CameraAreaCrop.crop(this, file, super::onRecordingSaved);
    }
}
