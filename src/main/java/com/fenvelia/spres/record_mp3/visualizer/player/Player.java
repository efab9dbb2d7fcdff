/*
 * Playback contract: load a source, read its duration, toggle between playing and paused, and
 * register one listener per event. Listener setters return the player so they chain.
 */
package com.fenvelia.spres.record_mp3.visualizer.player;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;

public interface Player {

    void setSource(Context context, Uri uri) throws IOException;

    long getDuration();

    Player setOnCompletionListener(CompletionListener listener);

    Player setOnPauseListener(PauseListener listener);

    Player setOnProgressListener(ProgressListener listener);

    Player setOnPreparedListener(PreparedListener listener);

    Player setOnStartListener(StartListener listener);

    void toggle();

}
