/*
 * Checks that the main menu creates Movies/_CEXMI during setup and that each of its seven buttons
 * starts the screen at the same index of the screens array.
 */
package com.fenvelia.spres;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.robin.cemic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChooseActivityTest {

    @Test
    public void eachMainMenuButtonStartsItsScreen() {
        Choose_Activity menu = Robolectric.buildActivity(Choose_Activity.class).setup().get();
        // The folder exists right after setup(), before any button is pressed.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "_CEXMI").isDirectory());
        int[] buttons = {R.id.buttonPortrait, R.id.buttonLandscape, R.id.buttonPortraitCrop, R.id.buttonLandCrop,
                R.id.buttonOtherFunction, R.id.buttonOtherFunction2, R.id.button3dCube};
        Class<?>[] screens = {Act_Portrait.class, Act_landscape.class, Act_Portrait_Crop.class, Act_Land_Crop.class,
                Choose_Other_Function.class, Choose_Other_Function_2.class, Choose_3D_Cube.class};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass reads only the
            // activity started by that pass's click.
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }
}
