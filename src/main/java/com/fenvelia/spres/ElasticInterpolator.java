package com.fenvelia.spres;

import android.view.animation.Interpolator;

/**
 * A damped spring: 1 - e^(-t / amplitude) * cos(frequency * t). The smaller the amplitude, the
 * sooner the swing settles; with amplitude 0 it settles at once.
 */
public class ElasticInterpolator implements Interpolator {
    private final double amplitude;
    private final double frequency;

    public ElasticInterpolator(double amplitude, double frequency) {
        this.amplitude = amplitude;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        // At t = 0 the formula is 0/0 when the amplitude is 0; the start of the animation is 0.
        if (time <= 0) {
            return 0f;
        }
        return (float) (1 - Math.exp(-time / amplitude) * Math.cos(frequency * time));
    }
}
