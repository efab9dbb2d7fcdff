// Replacement for the vision library the OCR code was written against (not available here): the
// base of a detector that finds things of type T in a frame.
package app.lib.modules.services.vision;

import android.util.SparseArray;

public abstract class FrameDetector<T> {

    public abstract SparseArray<T> detect(Frame frame);

    public boolean isAvailable() {
        return true;
    }

    public void release() {
    }
}
