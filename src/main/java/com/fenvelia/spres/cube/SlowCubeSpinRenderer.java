package com.fenvelia.spres.cube;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

/**
 * The idle cube of gradient faces, turning slowly while no picture is picked.
 */
public class SlowCubeSpinRenderer extends CubeRenderer {

    public SlowCubeSpinRenderer(Context context) {
        super(context);
    }

    @Override
    protected TexturedCube makeCube() {
        return new TexturedCube(context);
    }

    @Override
    protected void turn(GL10 gl, float seconds) {
        gl.glRotatef(seconds * 15f, 1f, 1f, 0f);
    }
}
