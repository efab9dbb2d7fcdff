// Replacement for PlayerControlView (not served here): a bar of player controls (previous,
// play/pause, elapsed time, seek bar, total time, next) over the player that a VideoView hands to
// the MediaController from getMediaControllerWrapper(). The bar shows while the video is controlled.
package com.github.ogapants.playercontrolview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

public class PlayerControlView extends FrameLayout {

    public interface OnVisibilityChangedListener {
        void onShown(PlayerControlView view);

        void onHidden(PlayerControlView view);
    }

    public static class ViewHolder {
        public final View controlsBackground;
        public final SeekBar seekBar;
        public final TextView totalTimeText;
        public final TextView currentTimeText;
        public final PausePlayButton pausePlayButton;

        ViewHolder(View controlsBackground, SeekBar seekBar, TextView totalTimeText, TextView currentTimeText,
                PausePlayButton pausePlayButton) {
            this.controlsBackground = controlsBackground;
            this.seekBar = seekBar;
            this.totalTimeText = totalTimeText;
            this.currentTimeText = currentTimeText;
            this.pausePlayButton = pausePlayButton;
        }
    }

    /** Shows the play drawable while paused and the pause drawable while playing. */
    public static class PausePlayButton extends ImageButton {
        private Drawable playDrawable;
        private Drawable pauseDrawable;
        private boolean playing;

        PausePlayButton(Context context) {
            super(context);
        }

        public void setPlayDrawable(Drawable drawable) {
            playDrawable = drawable;
            show(playing);
        }

        public void setPauseDrawable(Drawable drawable) {
            pauseDrawable = drawable;
            show(playing);
        }

        void show(boolean playing) {
            this.playing = playing;
            setImageDrawable(playing ? pauseDrawable : playDrawable);
        }
    }

    private final ViewHolder viewHolder;
    private final Button prevButton;
    private final Button nextButton;
    private MediaController.MediaPlayerControl player;
    private OnVisibilityChangedListener visibilityListener;

    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (isShowing()) {
                postDelayed(this, 500);
            }
        }
    };

    public PlayerControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        prevButton = new Button(context);
        prevButton.setText("Prev");
        nextButton = new Button(context);
        nextButton.setText("Next");
        PausePlayButton pausePlay = new PausePlayButton(context);
        TextView currentTime = new TextView(context);
        TextView totalTime = new TextView(context);
        SeekBar seekBar = new SeekBar(context);
        bar.addView(prevButton);
        bar.addView(pausePlay);
        bar.addView(currentTime);
        bar.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(totalTime);
        bar.addView(nextButton);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        viewHolder = new ViewHolder(bar, seekBar, totalTime, currentTime, pausePlay);

        pausePlay.setOnClickListener(v -> {
            if (player == null) {
                return;
            }
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
            updateProgress();
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && player != null) {
                    player.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        setVisibility(GONE);
    }

    public ViewHolder getViewHolder() {
        return viewHolder;
    }

    public void setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        visibilityListener = listener;
    }

    public void setNextListener(View.OnClickListener listener) {
        nextButton.setOnClickListener(listener);
    }

    public void setPrevListener(View.OnClickListener listener) {
        prevButton.setOnClickListener(listener);
    }

    /** The MediaController to give a VideoView; these controls then drive its player. */
    public MediaController getMediaControllerWrapper() {
        return new MediaController(getContext()) {
            @Override
            public void setMediaPlayer(MediaPlayerControl control) {
                player = control;
            }

            // Anchoring does nothing here, whereas the framework MediaController places its own
            // window over the anchor view.
            @Override
            public void setAnchorView(View view) {
            }

            @Override
            public void show() {
                PlayerControlView.this.show();
            }

            // The timeout is ignored, so the bar stays until hide(); the framework MediaController
            // hides itself after timeout milliseconds, and only 0 keeps it shown.
            @Override
            public void show(int timeout) {
                PlayerControlView.this.show();
            }

            @Override
            public void hide() {
                PlayerControlView.this.hide();
            }

            @Override
            public boolean isShowing() {
                return PlayerControlView.this.isShowing();
            }
        };
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        setVisibility(VISIBLE);
        post(progressUpdater);
        if (visibilityListener != null) {
            visibilityListener.onShown(this);
        }
    }

    public void hide() {
        if (!isShowing()) {
            return;
        }
        setVisibility(GONE);
        removeCallbacks(progressUpdater);
        if (visibilityListener != null) {
            visibilityListener.onHidden(this);
        }
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    private void updateProgress() {
        if (player == null) {
            return;
        }
        int duration = Math.max(0, player.getDuration());
        int position = Math.max(0, player.getCurrentPosition());
        viewHolder.seekBar.setMax(duration);
        viewHolder.seekBar.setProgress(position);
        viewHolder.totalTimeText.setText(format(duration));
        viewHolder.currentTimeText.setText(format(position));
        viewHolder.pausePlayButton.show(player.isPlaying());
    }

    private static String format(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
