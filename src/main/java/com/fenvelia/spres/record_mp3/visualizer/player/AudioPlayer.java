/*
 * Plays one audio source through a single MediaPlayer and turns its events into the Player
 * listener callbacks. setSource resets the player, loads the Uri and calls prepare, which starts
 * async preparation and builds the progress runnable and completion handler. toggle then switches
 * between play and pause. While playing, a Handler reposts the runnable, which advances a shared
 * position counter. Each listener is called without a null check, so it must be set before its
 * event occurs.
 */
package com.fenvelia.spres.record_mp3.visualizer.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

public class AudioPlayer implements Player {

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private Runnable progressRunnable;
    private Handler handler = new Handler();
    /**
     * Elapsed time is counted in ticks, not read from the MediaPlayer: each tick adds 32, so ten
     * ticks report 320.
     */
    private AtomicLong position = new AtomicLong();

    private PreparedListener preparedListener;
    private ProgressListener progressListener;
    private StartListener startListener;
    private CompletionListener completionListener;
    private PauseListener pauseListener;


    @Override
    public void setSource(Context context, Uri uri) throws IOException {
        mediaPlayer.reset();
        // A new source counts from 0, with no tick of the last one pending.
        position.set(0);
        handler.removeCallbacks(progressRunnable);
        mediaPlayer.setDataSource(context, uri);
        prepare();
    }

    @Override
    public long getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public Player setOnCompletionListener(CompletionListener listener) {
        completionListener = listener;
        return this;
    }

    @Override
    public Player setOnPauseListener(PauseListener listener) {
        pauseListener = listener;
        return this;
    }

    @Override
    public Player setOnProgressListener(ProgressListener listener) {
        progressListener = listener;
        return this;
    }

    @Override
    public Player setOnPreparedListener(PreparedListener listener) {
        preparedListener = listener;
        return this;
    }

    @Override
    public Player setOnStartListener(StartListener listener) {
        startListener = listener;
        return this;
    }

    /**
     * Position is kept, so a later play counts on from it; the tick already posted still runs
     * once, adds 32 and does not reschedule.
     */
    public void pause() {
        mediaPlayer.pause();
        pauseListener.onPause(this);
    }

    public void play() {
        mediaPlayer.start();
        startListener.onStart(this);
        // Removing any pending tick first keeps a single chain running; a quick toggle would
        // otherwise start two and count double. Needs setSource first, since prepare builds the
        // runnable.
        handler.removeCallbacks(progressRunnable);
        handler.postDelayed(progressRunnable, 32);
    }

    public void prepare() {
        mediaPlayer.prepareAsync();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                preparedListener.onPrepared(AudioPlayer.this);
            }
        });
        // Reports progress every 32 ms while playing.
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                progressListener.onProgress(AudioPlayer.this, getDuration(), position.addAndGet(32));
                if(mediaPlayer.isPlaying()) {
                    handler.postDelayed(this, 32);
                }
            }
        };
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                completionListener.onCompletion(AudioPlayer.this);
                // Counting restarts at 0 and ticks stop, so the next play reports from the
                // beginning.
                position.set(0);
                handler.removeCallbacks(progressRunnable);
            }
        });
    }



    @Override
    public void toggle() {
        if(mediaPlayer.isPlaying()) {
            pause();
        } else {
            play();
        }
    }

}
