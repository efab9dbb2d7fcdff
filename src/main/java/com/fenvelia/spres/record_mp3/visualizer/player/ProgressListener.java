/*
 * Callback for periodic playback progress: the length, then elapsed time.
 */
package com.fenvelia.spres.record_mp3.visualizer.player;

public interface ProgressListener {
    void onProgress(Player player, Long max, Long progress);
}
