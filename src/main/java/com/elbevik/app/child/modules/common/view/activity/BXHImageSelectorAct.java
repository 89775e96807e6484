/*
 * Shows the library image selector under the app theme and, after the base view setup, uses
 * reflection to clear LayoutInflater's private mFactorySet flag, so the same inflater accepts a
 * new factory afterwards.
 */
package com.elbevik.app.child.modules.common.view.activity;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.elbevik.app.child.R;
import com.elbevik.app.library.image.activity.ImageSelectorAct;

import java.lang.reflect.Field;

public class BXHImageSelectorAct extends ImageSelectorAct {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate, so that views inflated there use it.
        setTheme(R.style.AppThemeYouEr);
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void initView() {
        super.initView();
        // Reset LayoutInflater's mFactorySet flag so a factory may be set again
        try {
            // Missing fields or refused access are only printed, and the selector keeps running.
            Field mFactorySet = LayoutInflater.class.getDeclaredField("mFactorySet");
            mFactorySet.setAccessible(true);
            mFactorySet.setBoolean(getLayoutInflater(), false);
        } catch (NoSuchFieldException | IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
