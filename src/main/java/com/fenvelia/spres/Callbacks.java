package com.fenvelia.spres;

import java.io.File;

/**
 * Callbacks between the screens, RecordService and the audio recorder. The record listeners are
 * called by RecordService: RecordStateListener when the recording file is saved, and
 * RecordFinishListener when a recording starts.
 */
public class Callbacks {

    public interface RecordStateListener {
        void onRecordingSaved(File file);
    }

    public interface RecordFinishListener {
        void onRecordingStateChanged(boolean recording);
    }

    public interface ReadToggleListener {
        void onReadToggled(boolean isReading);
    }

    public interface VisibilityListener {
        void setControlsVisible(boolean visible);
    }

    public interface LanguageChangeListener {
        void onLanguageChanged(String languageCode);
    }
}
