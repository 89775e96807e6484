/* Stand-in for MPAndroidChart 3.0.x (no registry serves it): the easing curves an animation may follow. */
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public class Easing {
    public enum EasingOption {
        Linear(new LinearInterpolator()),
        EaseInOutQuad(new AccelerateDecelerateInterpolator());

        final TimeInterpolator interpolator;

        EasingOption(TimeInterpolator interpolator) {
            this.interpolator = interpolator;
        }

        public TimeInterpolator getInterpolator() {
            return interpolator;
        }
    }
}
