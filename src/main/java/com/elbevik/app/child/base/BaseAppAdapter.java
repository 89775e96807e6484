/*
 * Base list adapter for the app; both constructors, with or without initial items, pass straight
 * to the library adapter.
 */
package com.elbevik.app.child.base;

import android.content.Context;

import com.elbevik.app.library.support.base.BaseAbstractAdapter;

import java.util.List;

public abstract class BaseAppAdapter<T> extends BaseAbstractAdapter<T> {

  public BaseAppAdapter(Context context) {
    super(context);
  }

  public BaseAppAdapter(Context context, List<T> datas) {
    super(context, datas);
  }
}
