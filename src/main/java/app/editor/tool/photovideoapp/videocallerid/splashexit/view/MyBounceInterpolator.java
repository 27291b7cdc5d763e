/*
 * Produces an animation curve that overshoots and oscillates around the end value, settling as a
 * damped cosine.
 */
package app.editor.tool.photovideoapp.videocallerid.splashexit.view;

import android.view.animation.Interpolator;

// This class used to create
// the bounce (revolve) effect.
public class MyBounceInterpolator implements Interpolator {
    double mAmplitude = 1;
    double mFrequency = 10;

    public MyBounceInterpolator(double amplitude, double frequency) {
        mAmplitude = amplitude;
        mFrequency = frequency;
    }

    public float getInterpolation(float time) {
        if (mAmplitude == 0) {
        }
        // The curve is 1 − e^(−t/amplitude)·cos(frequency·t), so t=0 gives 0. A smaller amplitude
        // makes the wobble die out faster.
        return (float) (-1 * Math.pow(Math.E, -time / mAmplitude) * Math.cos(mFrequency * time) + 1);
    }
}
