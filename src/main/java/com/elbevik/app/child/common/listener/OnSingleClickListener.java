package com.elbevik.app.child.common.listener;

import android.view.View;

/**
 * Subclasses implement onClick(View, Object); the inherited onClick(View) has an empty body.
 */
public abstract class OnSingleClickListener implements View.OnClickListener{

    public abstract void onClick(View v, Object object);

    @Override
    public void onClick(View v) {

    }
}
