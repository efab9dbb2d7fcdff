// Replacement for the vision library the OCR code was written against (not available here): turns a
// frame's picture upright by its rotation.
package app.lib.modules.services.core.detection;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapRotator {
    public static Bitmap rotate(Bitmap bitmap, FrameMetadata metadata) {
        if (bitmap == null || metadata.rotation % 4 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(90 * metadata.rotation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
