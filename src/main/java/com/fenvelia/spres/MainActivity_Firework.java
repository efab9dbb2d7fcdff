/*
 * Plays a full-screen firework show with music. onCreate shows a FireworkFragment and starts the
 * track at maximum music volume. The static stage field drives a runnable that moves the show from
 * 5 to 6; at 6 it plays a stage, reposts itself every three seconds and starts a two-second loop
 * once. Music pauses and resumes with the activity and is released on destroy, and the back key
 * ends the process.
 */
package com.fenvelia.spres;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.robin.cemic.R;

public class MainActivity_Firework extends AppCompatActivity {

    private Handler stageHandler = new Handler();
    private Handler loopHandler = new Handler();
    private boolean wasPlaying;
    private MediaPlayer player;
    private boolean finalStageStarted;

    /**
     * It is public and static, so it outlives an activity instance; the stage runnable only moves
     * it from 5 to 6, so case 7 runs only after something else sets it.
     */
    public static int stage = 5;

    private Runnable stageRunnable = new Runnable() {
        @Override
        public void run() {
            Fragment current = getFragmentManager().findFragmentById(R.id.contain_main);
            switch (stage) {
                // Stage 5 replaces whatever fragment is shown with a new one before advancing.
                case 5:
                    showFragment(FireworkFragment.newInstance(), true);
                    stage = 6;
                    break;
                case 6:
                    if (current instanceof FireworkFragment) {
                        ((FireworkFragment) current).playStage();
                        scheduleStage();
                        // The flag starts the two-second loop only once, however often stage 6
                        // repeats.
                        if (!finalStageStarted) {
                            finalStageStarted = true;
                            loopHandler.post(repeatRunnable);
                        }
                    }
                    break;
                case 7:
                    if (current instanceof FireworkFragment) {
                        ((FireworkFragment) current).playFinalStage();
                    }
                    break;
            }
        }
    };

    private Runnable repeatRunnable = new Runnable() {
        @Override
        public void run() {
            Fragment current = getFragmentManager().findFragmentById(R.id.contain_main);
            // The loop stops itself as soon as the container holds anything other than a
            // FireworkFragment.
            if (current instanceof FireworkFragment) {
                ((FireworkFragment) current).playLoopStep();
                loopHandler.postDelayed(this, 2000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View decorView = getWindow().getDecorView();
        // Hide the status bar.
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
        setContentView(R.layout.activity_main_firework);
        showFragment(FireworkFragment.newInstance(), true);
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);

        player = MediaPlayer.create(this, R.raw.chac_ai_do_se_ve);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.start();
    }

    @Override
    public void onBackPressed() {
        finish();
        // Killing the process also resets stage to 5 on the next launch.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void showFragment(Fragment fragment, boolean animate) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (animate) {
            fragmentTransaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
        }
        fragmentTransaction.replace(R.id.contain_main, fragment);
        // commitAllowingStateLoss lets the replace go through even after the activity state is
        // saved, as can happen when a delayed runnable calls it.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void pauseMusic() {
        if (player.isPlaying()) {
            player.pause();
            wasPlaying = true;
        }
    }

    private void resumeMusic() {
        if (!player.isPlaying()) {
            // wasPlaying is set only by pauseMusic and never cleared, so music restarts only if a
            // pause interrupted it.
            if (wasPlaying) {
                player.start();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseMusic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeMusic();
    }

    public void scheduleStage() {
        // Each call posts one more run of the stage runnable three seconds later; stage 6 calls
        // this itself to keep repeating.
        stageHandler.postDelayed(stageRunnable, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the music goes with the screen
        player.release();
    }

}
