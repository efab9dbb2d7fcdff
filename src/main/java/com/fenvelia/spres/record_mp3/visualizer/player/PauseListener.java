/*
 * Callback run after the player pauses, given that player.
 */
package com.fenvelia.spres.record_mp3.visualizer.player;

public interface PauseListener {
    void onPause(Player player);
}
