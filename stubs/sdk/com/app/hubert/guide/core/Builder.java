/* Stand-in for NewbieGuide 2.x (no registry serves it): collects a guide's label, pages, listener and how many times
 * it may be shown. */
package com.app.hubert.guide.core;

import android.app.Activity;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class Builder {
    final Activity activity;
    final List<GuidePage> pages = new ArrayList<>();
    String label;
    int showCounts = 1;
    OnGuideChangedListener listener;

    public Builder(Activity activity) {
        this.activity = activity;
    }

    /** Names the guide; the times it has been shown are counted under this name. */
    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        pages.add(page);
        return this;
    }

    public Builder setOnGuideChangedListener(OnGuideChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public Builder setShowCounts(int count) {
        showCounts = count;
        return this;
    }

    public Controller show() {
        Controller controller = new Controller(this);
        controller.show();
        return controller;
    }
}
