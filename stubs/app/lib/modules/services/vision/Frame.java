// Replacement for the vision library the OCR code was written against (not available here): one
// picture to look at, either a Bitmap or a camera buffer (NV21 by default) with its size and its
// rotation in quarter turns clockwise.
package app.lib.modules.services.vision;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class Frame {

    public static class Plane {
        private final int format;
        private final int width;
        private final int height;
        private final int rotation;

        Plane(int format, int width, int height, int rotation) {
            this.format = format;
            this.width = width;
            this.height = height;
            this.rotation = rotation;
        }

        public int getFormat() {
            return format;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        /** 0 to 3 quarter turns clockwise. */
        public int getRotation() {
            return rotation;
        }
    }

    private final Bitmap bitmap;
    private final ByteBuffer buffer;
    private final Plane plane;

    public Frame(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.buffer = null;
        this.plane = new Plane(0, bitmap.getWidth(), bitmap.getHeight(), 0);
    }

    public Frame(ByteBuffer buffer, int width, int height, int format, int rotation) {
        this.bitmap = null;
        this.buffer = buffer;
        this.plane = new Plane(format, width, height, rotation);
    }

    /** Null for a buffer frame. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }

    public Plane getPlane() {
        return plane;
    }
}
