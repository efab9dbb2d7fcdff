// Replacement for the vision library the OCR code was written against (not available here): the part
// of the frame to look in; an empty rectangle means the whole frame.
package app.lib.modules.services.core.detection;

import android.graphics.Rect;

public class BoundsHolder {
    public final Rect bounds;

    public BoundsHolder(Rect bounds) {
        this.bounds = bounds;
    }
}
