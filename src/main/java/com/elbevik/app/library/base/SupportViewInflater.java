package com.elbevik.app.library.base;

import android.content.Context;
import android.support.v7.app.AppCompatViewInflater;
import android.util.AttributeSet;
import android.view.View;

/**
 * Both appcompat lines share the decor layouts (abc_screen_*), and the merged resources name the androidx
 * classes in them. For android.support screens (theme attr viewInflaterClass) this inflates the support twin
 * of each androidx.appcompat view, which the support AppCompatDelegate casts to. Androidx screens cannot use
 * this class and keep their default inflater.
 */
public class SupportViewInflater extends AppCompatViewInflater {

    private static final String ANDROIDX = "androidx.appcompat.";

    @Override
    protected View createView(Context context, String name, AttributeSet attrs) {
        if (name.startsWith(ANDROIDX)) {
            try {
                return (View) Class.forName("android.support.v7." + name.substring(ANDROIDX.length()))
                        .getConstructor(Context.class, AttributeSet.class).newInstance(context, attrs);
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return super.createView(context, name, attrs);
    }
}
