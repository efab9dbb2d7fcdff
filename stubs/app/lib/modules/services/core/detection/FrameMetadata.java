// Replacement for the vision library the OCR code was written against (not available here): the
// size and rotation of a frame, changed as the picture is turned upright.
package app.lib.modules.services.core.detection;

import app.lib.modules.services.vision.Frame;

public class FrameMetadata {
    public int width;
    public int height;
    /** 0 to 3 quarter turns clockwise. */
    public int rotation;

    public static FrameMetadata create(Frame frame) {
        FrameMetadata metadata = new FrameMetadata();
        metadata.width = frame.getPlane().getWidth();
        metadata.height = frame.getPlane().getHeight();
        metadata.rotation = frame.getPlane().getRotation();
        return metadata;
    }
}
