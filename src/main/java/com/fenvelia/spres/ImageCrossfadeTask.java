package com.fenvelia.spres;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.widget.ImageView;

/**
 * Crossfades forward through the drawables and then backward, until its thread is interrupted.
 * With three drawables the order is 0→1, 1→2, 2→1, 1→0, and then it repeats. With fewer than two
 * drawables, neither loop runs and the thread spins without sleeping.
 */
class ImageCrossfadeTask implements Runnable {

    final Drawable[] drawables;
    final ImageView imageView;
    final int delayMillis;
    Context context;

    ImageCrossfadeTask(Context context, Drawable[] drawableImages, ImageView imageView, int delayMillis)
    {
        this.drawables = drawableImages;
        this.imageView = imageView;
        this.delayMillis = delayMillis;
        this.context = context;
    }

    @Override
    public void run() {
        // Drawing has to happen on the main thread, so each step is posted there.
        Handler handler = new Handler(context.getMainLooper());
        boolean ascending;
        // crossfade forward through the drawables, then backward, until interrupted
        while (true) {
            ascending = true;
            while (true) {
                if (ascending) {
                    for (int i = 0; i < drawables.length - 1; i++) {
                        // Array entries are read fresh at every step, so entries replaced from
                        // outside take effect at the next step.
                        TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{drawables[i], drawables[(i + 1)]});
                        transitionDrawable.setCrossFadeEnabled(true);
                        handler.post(new ForwardCrossfade(this,transitionDrawable));// post the crossfade to the main thread
                        try {
                            // The sleep equals the transition length, so each crossfade starts as
                            // the previous one ends. An interrupt ends the task.
                            Thread.sleep(delayMillis);
                        } catch (Exception e) {
                            return;
                        }
                    }
                    ascending = false;
                    continue;
                }
                if (!ascending) {
                    for (int i = drawables.length - 1; i > 0; i--) {
                        TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{drawables[i], drawables[(i - 1)]});
                        transitionDrawable.setCrossFadeEnabled(true);
                        handler.post(new ReverseCrossfade(this,transitionDrawable));
                        try {
                            Thread.sleep(delayMillis);
                        } catch (Exception e) {
                            return;
                        }
                    }
                    break;
                }
            }
        }
    }

}
