/* Stand-in for NewbieGuide 2.x (no registry serves it): shows a guide's pages one after another over the activity's
 * content, unless it has been shown as often as allowed (counted in shared preferences under its label), and removes
 * it. */
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

public class Controller {
    private final Builder builder;
    private final SharedPreferences sp;
    private GuideLayout current;
    private int pageIndex;

    Controller(Builder builder) {
        this.builder = builder;
        sp = builder.activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
    }

    public void show() {
        if (current != null || builder.pages.isEmpty()) {
            return;
        }
        String key = builder.label == null ? "" : builder.label;
        int shown = sp.getInt(key, 0);
        if (shown >= builder.showCounts) {
            return;
        }
        sp.edit().putInt(key, shown + 1).apply();
        pageIndex = 0;
        showPage();
        if (builder.listener != null) {
            builder.listener.onShowed(this);
        }
    }

    private void showPage() {
        ViewGroup content = builder.activity.findViewById(android.R.id.content);
        current = new GuideLayout(builder.activity, builder.pages.get(pageIndex), this);
        content.addView(current, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Goes on to the next page, or removes the guide after the last one. */
    void pageDone() {
        if (pageIndex + 1 < builder.pages.size()) {
            ((ViewGroup) current.getParent()).removeView(current);
            pageIndex++;
            showPage();
        } else {
            remove();
        }
    }

    public void remove() {
        if (current == null) {
            return;
        }
        if (current.getParent() instanceof ViewGroup) {
            ((ViewGroup) current.getParent()).removeView(current);
        }
        current = null;
        if (builder.listener != null) {
            builder.listener.onRemoved(this);
        }
    }
}
