/*
 * Routes the inherited blur profile screen's requests and results through a CameraPictures object:
 * each outgoing intent passes through replace, and each returned intent through result before the
 * superclass handles it.
 */
package com.fenvelia.spres;

import android.content.Intent;

/**
 * The blur profile screen with its pictures taken by the camera.
 */
public class Main_Blur_Camera_Hor extends Main_Blur_Profile_Hor {

    /**
     * One instance serves both overrides, so a request and its later result go through the same
     * object.
     */
    private final CameraPictures camera = new CameraPictures();

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(camera.replace(this, intent), requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, camera.result(resultCode, data));
    }
}
