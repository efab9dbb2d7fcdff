/*
 * A Robolectric shadow that replaces YuvImage.compressToJpeg: it converts the NV21 frame pixel by
 * pixel into ARGB and encodes the result with Bitmap.compress at the quality requested.
 */
package com.fenvelia.spres;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.YuvImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.OutputStream;

/** The device's JPEG encoder for camera frames (NV21), which Robolectric lacks. */
@Implements(YuvImage.class)
public class YuvImageShadow {
    @RealObject
    private YuvImage image;

    @Implementation
    protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) {
        int width = image.getWidth(), height = image.getHeight();
        byte[] nv21 = image.getYuvData();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int luma = nv21[y * width + x] & 0xFF;
                // NV21 stores width*height luma bytes followed by interleaved V,U pairs, one pair
                // for each 2x2 block. For a width of 4, pixel (3,1) reads its pair at 16 + 0*4 +
                // 1*2 = 18.
                int chroma = width * height + (y / 2) * width + (x / 2) * 2;
                int v = (nv21[chroma] & 0xFF) - 128, u = (nv21[chroma + 1] & 0xFF) - 128;
                // YCbCr-to-RGB conversion with BT.601 coefficients, with chroma centred on 128;
                // each channel is limited to 0-255.
                int r = clamp(luma + 1.402 * v), g = clamp(luma - 0.344 * u - 0.714 * v), b = clamp(luma + 1.772 * u);
                pixels[y * width + x] = 0xFF000000 | r << 16 | g << 8 | b;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
    }

    private static int clamp(double value) {
        // Truncates toward zero after limiting the value, so 254.9 becomes 254.
        return (int) Math.max(0, Math.min(255, value));
    }
}
