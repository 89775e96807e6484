package com.elbevik.app.library.image.widget.imageeditor.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

/**
 * 画笔颜色组：选中项的文字颜色即画笔颜色（未选时为红色）
 */
public class IMGColorGroup extends RadioGroup {

    public IMGColorGroup(Context context) {
        super(context);
    }

    public IMGColorGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCheckColor() {
        View checked = findViewById(getCheckedRadioButtonId());
        return checked instanceof TextView ? ((TextView) checked).getCurrentTextColor() : Color.RED;
    }
}
