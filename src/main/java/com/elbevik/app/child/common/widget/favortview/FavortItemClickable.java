/*
 * Styles a name in a like or comment line and passes its id to an ISpanClick when it is tapped.
 */
package com.elbevik.app.child.common.widget.favortview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Clickable name in a like or comment line: name colour, no underline, reports its id.
 */
public class FavortItemClickable extends ClickableSpan {

    private static final int NAME_COLOR = Color.parseColor("#576B95");
    private final Context context;
    private final ISpanClick spanClick;
    private final int id;

    public FavortItemClickable(Context context, ISpanClick spanClick, int id) {
        this.context = context;
        this.spanClick = spanClick;
        this.id = id;
    }

    /**
     * With no ISpanClick, a tap does nothing.
     */
    @Override
    public void onClick(View widget) {
        if (spanClick != null) {
            spanClick.onClick(id);
        }
    }

    /**
     * Does not call super, so the link colour of the TextView is replaced by the fixed name
     * colour.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(NAME_COLOR);
        ds.setUnderlineText(false);
    }
}
