/*
 * Activity base that creates its presenter after the views are bound and fails fast if none was
 * made. It also tells the presenter when its view is created and when it is destroyed.
 */
package com.elbevik.app.child.base;

import android.os.Bundle;

/**
 * MVP基类
 */

public abstract class BaseAppMVPActivity<P extends MvpContract.MvpPresenter> extends BaseAppActivity implements MvpContract.MvpView<P> {

  private P presenter;

  @Override
  protected void initViews(Bundle savedInstanceState) {
    super.initViews(savedInstanceState);
    // createPresenter must return non-null, or initViews throws.
    presenter = createPresenter();
    if (getPresenter() == null)
      throw new IllegalArgumentException("You must inject the dependencies before retrieving the presenter");
    presenter.createView();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (presenter != null) {
      presenter.destroyView();
    }
  }

  @Override
  public P getPresenter() {
    return presenter;
  }

  @Override
  public void showEmpty() {

  }

  @Override
  public void showNoMoreData() {

  }
}
