package com.fenvelia.spres.record_mp3;

import com.fenvelia.spres.Act_Ocr_Tts;

/**
 * The recorder opened from the read-aloud screen: starting and stopping a recording starts and
 * stops the reading there, and closing it brings that screen's controls back.
 */
public class MainAct_Rec_Mp3 extends MainAct_Rec_Mp3_Umum {

    @Override
    protected void onRecordingToggled() {
        Act_Ocr_Tts.readToggleInstance.onReadToggled(true);
    }

    @Override
    public void finish() {
        Act_Ocr_Tts.visibilityInstance.setControlsVisible(true);
        super.finish();
    }
}
