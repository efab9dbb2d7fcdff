/*
 * Posted to the main thread during ImageCrossfadeTask's backward pass, it shows one two-drawable
 * crossfade and runs it over the task's delay.
 */
package com.fenvelia.spres;

import android.graphics.drawable.TransitionDrawable;

class ReverseCrossfade implements Runnable {

    final ImageCrossfadeTask task;
    final TransitionDrawable transition;

    ReverseCrossfade(ImageCrossfadeTask task, TransitionDrawable transition) {
        this.task = task;
        this.transition = transition;
    }

    @Override
    public void run() {
        task.imageView.setImageDrawable(transition);
        transition.startTransition(task.delayMillis);
    }
}
