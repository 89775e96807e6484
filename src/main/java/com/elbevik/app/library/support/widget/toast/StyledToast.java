/*
 * Builds a toast whose custom view is a horizontal row on a translucent black rounded background,
 * with an icon slot that starts hidden followed by white 14sp text. makeText constructs it,
 * setIcon optionally reveals the icon and returns the same object for chaining, and show displays
 * the wrapped Toast. All sizes are written in dp and turned into pixels with the screen density.
 */
package com.elbevik.app.library.support.widget.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 带图标的提示：深色圆角底，左侧图标，右侧文字
 */
public class StyledToast {

    private final Toast toast;
    private final ImageView iconView;

    /**
     * @param gravity  显示位置，0为系统默认位置
     * @param duration Toast.LENGTH_SHORT 或 Toast.LENGTH_LONG
     */
    public static StyledToast makeText(Context context, String text, int gravity, int duration) {
        // The views and the toast are built on the application context rather than the caller's,
        // so none of them refers to the calling activity.
        return new StyledToast(context.getApplicationContext(), text, gravity, duration);
    }

    private StyledToast(Context context, String text, int gravity, int duration) {
        float density = context.getResources().getDisplayMetrics().density;
        // 12dp as whole pixels: at density 2.0 this is 24 px of side padding and 12 px top and
        // bottom.
        int padding = (int) (12 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        // ARGB with alpha 0xCC (204 of 255), so the background is about 80% opaque black.
        background.setColor(0xCC000000);
        background.setCornerRadius(6 * density);
        layout.setBackground(background);

        iconView = new ImageView(context);
        // GONE takes no space, so the toast shows text only until setIcon receives a non-zero
        // resource id.
        iconView.setVisibility(ImageView.GONE);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams((int) (20 * density), (int) (20 * density));
        iconParams.rightMargin = padding / 2;
        layout.addView(iconView, iconParams);

        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        layout.addView(textView);

        toast = new Toast(context);
        toast.setView(layout);
        toast.setDuration(duration);
        if (gravity != 0) {
            toast.setGravity(gravity, 0, 0);
        }
    }

    public StyledToast setIcon(int drawableResId) {
        // Zero is the null resource id; it leaves the icon hidden, and the call still returns
        // this.
        if (drawableResId != 0) {
            iconView.setImageResource(drawableResId);
            iconView.setVisibility(ImageView.VISIBLE);
        }
        return this;
    }

    public void show() {
        toast.show();
    }
}
