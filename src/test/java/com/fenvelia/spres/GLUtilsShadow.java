package com.fenvelia.spres;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** The GPU's side of a texture upload: keeps the size and middle colour of each picture. */
@Implements(GLUtils.class)
public class GLUtilsShadow {
    public static final List<int[]> uploads = new ArrayList<>();

    @Implementation
    protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
        uploads.add(new int[]{bitmap.getWidth(), bitmap.getHeight(), bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2)});
    }
}
