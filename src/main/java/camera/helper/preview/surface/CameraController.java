package camera.helper.preview.surface;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.WindowManager;

import app.helper.input.BackKeyListener;

import java.io.File;
import java.util.Collections;

/**
 * Shows the preview of one camera in a SurfaceView. The screen registers itself as the surface's
 * callback and calls startCamera from surfaceChanged, so startCamera may come again and again: it
 * always releases the camera that is open first. Failures go to the listener as messages.
 */
public class CameraController {

    /** Gets the preview's frames: NV21 bytes, their size, and the quarter turns that set them upright. */
    public interface FrameReader {
        void onFrame(byte[] nv21, int width, int height, int rotation);
    }

    private final SurfaceView surfaceView;
    private final BackKeyListener listener;
    private Camera camera;
    /** The facing last asked for: 0 front, 1 back. */
    private int facing;
    private boolean previewing;
    private FrameReader frameReader;
    private int orientation;
    private MediaRecorder recorder;

    public CameraController(SurfaceView surfaceView, BackKeyListener listener) {
        this.surfaceView = surfaceView;
        this.listener = listener;
    }

    /**
     * Opens the front (0) or back (1) camera and starts its preview in the SurfaceView.
     */
    public void startCamera(int facing) {
        releaseCamera();
        this.facing = facing;
        int wanted = facing == 0 ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        int cameraId = -1;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                cameraId = i;
                break;
            }
        }
        if (cameraId < 0) {
            listener.onStatusMessage(facing == 0 ? "No front camera" : "No back camera");
            return;
        }
        try {
            camera = Camera.open(cameraId);
            orientation = displayOrientation(info);
            camera.setDisplayOrientation(orientation);
            camera.setPreviewDisplay(surfaceView.getHolder());
            if (frameReader != null) {
                final Camera.Size size = camera.getParameters().getPreviewSize();
                camera.setPreviewCallback((data, frameCamera) -> frameReader.onFrame(data, size.width, size.height, orientation / 90));
            }
            camera.startPreview();
            previewing = true;
        } catch (Exception e) {
            releaseCamera();
            listener.onStatusMessage("Camera failed: " + e.getMessage());
        }
    }

    /**
     * The preview turns with the screen; the front camera's picture is mirrored.
     */
    private int displayOrientation(Camera.CameraInfo info) {
        WindowManager windowManager = (WindowManager) surfaceView.getContext().getSystemService(Context.WINDOW_SERVICE);
        int degrees;
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /** Frames of the previews started from now on go to the reader. */
    public void setFrameReader(FrameReader reader) {
        frameReader = reader;
    }

    /** Switches between the front and the back camera. */
    public void toggleCamera() {
        startCamera(facing == 0 ? 1 : 0);
    }

    public void releaseCamera() {
        if (camera == null) {
            return;
        }
        stopPreview();
        camera.release();
        camera = null;
    }

    /**
     * Records the open camera's picture, turned upright, with the sound of the microphone into an
     * MP4 file. False when no camera is open, a recording runs, or the recorder refuses.
     */
    public boolean startRecording(File file) {
        if (camera == null || recorder != null) {
            return false;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        camera.unlock();
        recorder = new MediaRecorder();
        try {
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.setVideoSize(size.width, size.height);
            recorder.setVideoFrameRate(30);
            recorder.setVideoEncodingBitRate(5 * 1024 * 1024);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOrientationHint(orientation);
            recorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            recorder.prepare();
            recorder.start();
            return true;
        } catch (Exception e) {
            recorder.release();
            recorder = null;
            camera.lock();
            listener.onStatusMessage("Recording failed: " + e.getMessage());
            return false;
        }
    }

    public boolean isRecording() {
        return recorder != null;
    }

    /** Ends the recording, and tells the listener that its file is complete. */
    public void stopRecording() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            listener.onStatusMessage("Recording too short");
        }
        recorder.release();
        recorder = null;
        camera.lock();
        listener.onRecordingFinished();
    }

    /** Focuses on the point (x, y) of the preview view. */
    public void focusAt(float x, float y) {
        if (camera == null || !previewing) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getMaxNumFocusAreas() > 0) {
            // Focus areas run from -1000 to 1000 across the preview.
            int fx = Math.round(x / surfaceView.getWidth() * 2000 - 1000);
            int fy = Math.round(y / surfaceView.getHeight() * 2000 - 1000);
            Rect area = new Rect(Math.max(-1000, fx - 100), Math.max(-1000, fy - 100), Math.min(1000, fx + 100), Math.min(1000, fy + 100));
            parameters.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
            camera.setParameters(parameters);
        }
        camera.autoFocus((success, focusedCamera) -> { });
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
        }
        previewing = false;
    }
}
