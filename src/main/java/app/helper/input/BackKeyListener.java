package app.helper.input;

/**
 * Events from the camera helper to its screen. Either may come from any thread.
 */
public interface BackKeyListener {
    void onStatusMessage(String msg);

    void onRecordingFinished();
}
