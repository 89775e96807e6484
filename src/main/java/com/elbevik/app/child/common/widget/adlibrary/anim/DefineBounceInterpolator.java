/*
 * Maps animation progress to a decaying oscillation around 1, where factor sets the oscillation
 * period.
 */
package com.elbevik.app.child.common.widget.adlibrary.anim;

import android.view.animation.Interpolator;

public class DefineBounceInterpolator implements Interpolator {
    private float factor;

    public DefineBounceInterpolator(float factor) {
        this.factor = factor;
    }

    @Override
    public float getInterpolation(float input) {
        // At input 0 the sine argument is -π/2, so the output starts at 0.
        return (float) (Math.pow(2, -10 * input) * Math.sin((input - factor / 4) * 2 * Math.PI / factor) + 1);
    }
}
