package app.vision.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.util.SparseArray;

import app.lib.modules.services.core.detection.BitmapRotator;
import app.lib.modules.services.core.detection.BoundsHolder;
import app.lib.modules.services.core.detection.DetectorOptions;
import app.lib.modules.services.core.detection.FrameMetadata;
import app.lib.modules.services.core.detection.NativeDetector;
import app.lib.modules.services.core.detection.TextElement;
import app.lib.modules.services.vision.Frame;
import app.lib.modules.services.vision.FrameDetector;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * 텍스트를 감지하는 텍스트 감지기.
 * Detector for detecting text in a frame.
 */
public final class FrameTextDetector extends FrameDetector<DetectionGroup> {

    /** Internal detector. */
    private final NativeDetector detector;

    /**
     * Constructor for {@link FrameTextDetector}. Use {@link FrameTextDetector.Builder} instead to
     * construct a detector.
     * @param detector The detector used to detect text.
     */
    private FrameTextDetector(NativeDetector detector) {
        this.detector = detector;
    }

    /**
     * 제공된 프레임에서 텍스트를 감지합니다.
     *
     * Detects text in the provided frame and groups the detected elements by their group id.
     *
     * @param frame The frame to detect text in.
     * @return The detected elements, one {@link DetectionGroup} per group id.
     * @throws IllegalArgumentException if no frame is supplied.
     */
    @Override
    public final SparseArray<DetectionGroup> detect(Frame frame) {
        BoundsHolder bounds = new BoundsHolder(new Rect());
        if (frame == null) {
            throw new IllegalArgumentException("No frame supplied.");
        }

        // Metadata is read first because its width and height size the YUV conversion and its
        // rotation drives BitmapRotator.
        FrameMetadata metadata = FrameMetadata.create(frame);
        // Check if the frame is a Bitmap.
        Bitmap bitmap = null;
        if (frame.getBitmap() != null) {
            bitmap = frame.getBitmap();
        } else {
            // Otherwise, convert the image buffer to a bitmap through a JPEG.
            Frame.Plane plane = frame.getPlane();
            ByteBuffer buf = frame.getBuffer();
            int format = plane.getFormat();
            int width = metadata.width;
            int height = metadata.height;
            byte[] bytes;
            // The backing array is used directly only when it starts at offset 0, since YuvImage
            // reads from index 0; otherwise the bytes are copied into a new array.
            if (buf.hasArray() && buf.arrayOffset() == 0) {
                bytes = buf.array();
            } else {
                bytes = new byte[buf.capacity()];
                buf.get(bytes);
            }
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Null strides let YuvImage derive row strides from width and format.
            YuvImage yuv = new YuvImage(bytes, format, width, height, null);
            // Quality 100 keeps JPEG loss lowest before decoding back to a bitmap.
            yuv.compressToJpeg(new Rect(0, 0, width, height), 100, stream);
            byte[] result = stream.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(result, 0, result.length);
        }
        /// Obtain bitmap of the frame, correctly oriented.
        bitmap = BitmapRotator.rotate(bitmap, metadata);
        // Adjust the bounds to match given orientation
        if (!bounds.bounds.isEmpty()) {
            Rect box = bounds.bounds;
            int width = frame.getPlane().getWidth();
            int height = frame.getPlane().getHeight();
            switch (metadata.rotation) {
                case 1:
                    box = new Rect(height - box.bottom, box.left, height - box.top, box.right);
                    break;
                case 2:
                    // Both axes are mirrored: with width 100 and height 50, box (10, 5, 30, 15)
                    // becomes (70, 35, 90, 45).
                    box = new Rect(width - box.right, height - box.bottom, width - box.left,
                            height - box.top);
                    break;
                case 3:
                    box = new Rect(box.top, width - box.right, box.bottom, width - box.left);
                    break;
                default:
                    break;
            }
            bounds.bounds.set(box);
        }
        // The bitmap is already upright, so rotation is reset to 0 to keep the native detector
        // from applying it again.
        metadata.rotation = 0;
        TextElement[] detections = this.detector.detect(bitmap, metadata, bounds);
        /**
         * 감지 된 텍스트 요소를 그룹으로 배열합니다.
         */
        SparseArray<SparseArray<TextElement>> groupMap = new SparseArray<>();
        // Map each group and element into the sparse arrays.
        for (TextElement element : detections) {
            // Elements are bucketed by groupId, then keyed by elementId; a repeated elementId
            // within one group replaces the earlier element, because append on an existing key
            // acts as put.
            SparseArray<TextElement> idMap = groupMap.get(element.groupId);
            if (idMap == null) {
                idMap = new SparseArray<>();
                groupMap.append(element.groupId, idMap);
            }
            idMap.append(element.elementId, element);
        }
        // Wrap each group of the detections in a DetectionGroup.
        SparseArray<DetectionGroup> groups = new SparseArray<>(groupMap.size());
        for (int i = 0; i < groupMap.size(); i++) {
            groups.append(groupMap.keyAt(i), new DetectionGroup(groupMap.valueAt(i)));
        }
        return groups;
    }

    @Override
    public final boolean isAvailable() {
        return this.detector.isAvailable();
    }
    /**
     * Releases this detector, then the underlying native detector.
     */
    @Override
    public final void release() {
        // The base class is released before the native detector it wraps.
        super.release();
        this.detector.release();
    }

    /**
     * 텍스트 인식기 구축 도구입니다.
     * Builder for {@link FrameTextDetector}.
     */
    public static class Builder {

        /** Current context in use. */
        private Context context;

        /** Default detector options. */
        private DetectorOptions options;

        /**
         * Creates a builder with the default detector options.
         * @param context The context used in using this detector.
         */
        public Builder(Context context) {
            this.context = context;
            this.options = new DetectorOptions();
        }

        public FrameTextDetector build() {
            // Every build() call creates a new NativeDetector, so each detector built needs its
            // own release().
            NativeDetector detector = new NativeDetector(this.context, this.options);
            return new FrameTextDetector(detector);
        }
    }
}
