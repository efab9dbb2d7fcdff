package com.fenvelia.spres.cube;

import android.content.Context;

import com.fenvelia.spres.Act_Land_Ani_Cube_Four_Sequence_square;

import javax.microedition.khronos.opengles.GL10;

/**
 * The cube of the third picture set, turning flat about the upright axis like a carousel.
 */
public class FlatCubeRenderer extends CubeRenderer {

    public FlatCubeRenderer(Context context) {
        super(context);
    }

    @Override
    protected TexturedCube makeCube() {
        return imageCube(Act_Land_Ani_Cube_Four_Sequence_square.imagePaths3);
    }

    @Override
    protected void turn(GL10 gl, float seconds) {
        gl.glRotatef(seconds * 45f, 0f, 1f, 0f);
    }
}
