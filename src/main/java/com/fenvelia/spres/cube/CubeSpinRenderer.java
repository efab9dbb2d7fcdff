/*
 * Gives CubeRenderer a cube built from the first picture list of whichever listed activity hosts
 * it, and turns it about the (1, 1, 0) diagonal at 45 degrees per second.
 */
package com.fenvelia.spres.cube;

import android.content.Context;

import com.fenvelia.spres.Act_Lan_Ani_Cube_Double;
import com.fenvelia.spres.Act_Lan_Ani_Cube_Lyric;
import com.fenvelia.spres.Act_Lan_Ani_Cube_Single_Square;
import com.fenvelia.spres.Act_Land_Ani_Cube_Four_Sequence_square;
import com.fenvelia.spres.Act_Por_Ani_Cube_Single_Square;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * The cube of the screen's first picture set, spinning about a tilted axis.
 */
public class CubeSpinRenderer extends CubeRenderer {

    public CubeSpinRenderer(Context context) {
        super(context);
    }

    @Override
    protected TexturedCube makeCube() {
        // Starts empty, so a host matching no branch gives imageCube an empty list and all six
        // faces are grey.
        List<String> paths = new ArrayList<>();
        // These are instanceof tests, so a subclass of a listed activity takes that activity's
        // list.
        if (context instanceof Act_Lan_Ani_Cube_Single_Square) {
            paths = Act_Lan_Ani_Cube_Single_Square.imagePaths;
        } else if (context instanceof Act_Por_Ani_Cube_Single_Square) {
            paths = Act_Por_Ani_Cube_Single_Square.imagePaths;
        } else if (context instanceof Act_Lan_Ani_Cube_Double) {
            paths = Act_Lan_Ani_Cube_Double.imagePaths;
        } else if (context instanceof Act_Lan_Ani_Cube_Lyric) {
            paths = Act_Lan_Ani_Cube_Lyric.imagePaths;
        } else if (context instanceof Act_Land_Ani_Cube_Four_Sequence_square) {
            // The four-cube screen's first list; imagePaths2 to imagePaths4 feed the other
            // renderers.
            paths = Act_Land_Ani_Cube_Four_Sequence_square.imagePaths1;
        }
        return imageCube(paths);
    }

    @Override
    protected void turn(GL10 gl, float seconds) {
        // One full turn takes eight seconds (360 / 45).
        gl.glRotatef(seconds * 45f, 1f, 1f, 0f);
    }
}
