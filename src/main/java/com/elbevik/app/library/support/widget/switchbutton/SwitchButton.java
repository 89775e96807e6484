/*
 * A platform Switch with its on/off text hidden.
 */
package com.elbevik.app.library.support.widget.switchbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * 开关按钮（系统 Switch，不显示文字）
 */
public class SwitchButton extends Switch {

    public SwitchButton(Context context) {
        super(context);
        // Runs after super, so it overrides any showText set in XML.
        setShowText(false);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setShowText(false);
    }
}
