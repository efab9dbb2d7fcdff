/*
 * Gives CubeRenderer a cube from the second picture list of the double-cube or four-cube screen,
 * turned at 45 degrees per second about (1, -1, 0) with a negative angle, against
 * CubeSpinRenderer's direction.
 */
package com.fenvelia.spres.cube;

import android.content.Context;

import com.fenvelia.spres.Act_Lan_Ani_Cube_Double;
import com.fenvelia.spres.Act_Land_Ani_Cube_Four_Sequence_square;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * The cube of the screen's second picture set, spinning the other way about the other diagonal.
 */
public class TextureCubeRenderer extends CubeRenderer {

    public TextureCubeRenderer(Context context) {
        super(context);
    }

    @Override
    protected TexturedCube makeCube() {
        // Any other host keeps this empty list, giving six grey faces.
        List<String> paths = new ArrayList<>();
        if (context instanceof Act_Lan_Ani_Cube_Double) {
            paths = Act_Lan_Ani_Cube_Double.secondImagePaths;
        } else if (context instanceof Act_Land_Ani_Cube_Four_Sequence_square) {
            paths = Act_Land_Ani_Cube_Four_Sequence_square.imagePaths2;
        }
        return imageCube(paths);
    }

    @Override
    protected void turn(GL10 gl, float seconds) {
        // At 2 seconds the cube stands at -90 degrees about its axis.
        gl.glRotatef(-seconds * 45f, 1f, -1f, 0f);
    }
}
