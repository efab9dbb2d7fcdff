/*
 * Callback run when the player reaches the end of its source.
 */
package com.fenvelia.spres.record_mp3.visualizer.player;

public interface CompletionListener {
    void onCompletion(Player player);
}
