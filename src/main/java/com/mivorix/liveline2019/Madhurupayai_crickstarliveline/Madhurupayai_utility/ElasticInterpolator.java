/*
 * Eases animations with a damped cosine, 1 − e^(−t/damping)·cos(frequency·t), which starts at 0
 * and swings around 1.
 */
package com.mivorix.liveline2019.Madhurupayai_crickstarliveline.Madhurupayai_utility;

import android.view.animation.Interpolator;

public class ElasticInterpolator implements Interpolator {

    private double damping = 1;
    private double frequency = 10;

    public ElasticInterpolator(final double damping, final double frequency) {
        this.damping = damping;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(final float input) {
        // With damping 1 and frequency 10, input 1 gives about 1 + 0.368·0.839 ≈ 1.31, so the end
        // value overshoots 1.
        return (float) (-1.0f * Math.pow(Math.E, -input / this.damping) * Math.cos(this.frequency * input) + 1);
    }
}
