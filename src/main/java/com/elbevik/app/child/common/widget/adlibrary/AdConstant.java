package com.elbevik.app.child.common.widget.adlibrary;

/**
 * Entrance styles of the advert dialog: the named directions -11 (top) to -18 (bottom-right), or
 * an angle in degrees (0 to 360) the dialog flies in from.
 */
public class AdConstant {

    public static final int ANIM_UP = -11;
    public static final int ANIM_DOWN_RIGHT = -18;

    public static boolean isConstantAnim(int animStyle) {
        return animStyle >= ANIM_DOWN_RIGHT && animStyle <= ANIM_UP;
    }

    public static boolean isCircleAnim(int animStyle) {
        return animStyle >= 0 && animStyle <= 360;
    }
}
