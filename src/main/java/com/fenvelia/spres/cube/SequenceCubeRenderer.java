package com.fenvelia.spres.cube;

import android.content.Context;

import com.fenvelia.spres.Act_Land_Ani_Cube_Four_Sequence_square;

import javax.microedition.khronos.opengles.GL10;

/**
 * The cube of the fourth picture set, showing its side faces one after another: each second it
 * turns a quarter turn in half a second, then rests.
 */
public class SequenceCubeRenderer extends CubeRenderer {

    public SequenceCubeRenderer(Context context) {
        super(context);
    }

    @Override
    protected TexturedCube makeCube() {
        return imageCube(Act_Land_Ani_Cube_Four_Sequence_square.imagePaths4);
    }

    @Override
    protected void turn(GL10 gl, float seconds) {
        int step = (int) seconds;
        float part = Math.min(1f, (seconds - step) * 2f);
        gl.glRotatef(15f, 1f, 0f, 0f);
        gl.glRotatef((step + part) * 90f, 0f, 1f, 0f);
    }
}
