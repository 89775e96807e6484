/* Stand-in for MPAndroidChart 3.0.x (no registry serves it): what every chart component has: whether it is drawn, and its offset. */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    protected boolean mEnabled = true;
    protected float mYOffset = 5f;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }
}
