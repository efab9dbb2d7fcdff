/*
 * Posted to the main thread during ImageCrossfadeTask's forward pass, it shows one two-drawable
 * crossfade and runs it over the task's delay.
 */
package com.fenvelia.spres;

import android.graphics.drawable.TransitionDrawable;

class ForwardCrossfade implements Runnable {

    final ImageCrossfadeTask task;
    final TransitionDrawable transition;

    ForwardCrossfade(ImageCrossfadeTask task, TransitionDrawable transition) {
        this.task = task;
        this.transition = transition;
    }

    @Override
    public void run() {
        this.task.imageView.setImageDrawable(transition);
        transition.startTransition(this.task.delayMillis);
    }
}
