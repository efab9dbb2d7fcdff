/*
 * Callback run once the player's source is loaded and ready.
 */
package com.fenvelia.spres.record_mp3.visualizer.player;

public interface PreparedListener {
    void onPrepared(Player player);
}
