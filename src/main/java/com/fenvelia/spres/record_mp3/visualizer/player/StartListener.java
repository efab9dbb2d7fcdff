/*
 * Callback run just after the player starts or resumes playback.
 */
package com.fenvelia.spres.record_mp3.visualizer.player;

public interface StartListener {
    void onStart(Player player);
}
