/*
 * Same presenter lifecycle as the plain MVP base, but built on the shared web-view activity. The
 * presenter is created after that activity's initViews has run, and it is told its view is gone
 * after that activity's own teardown.
 */
package com.elbevik.app.child.base;

import android.os.Bundle;

import com.elbevik.app.child.modules.common.view.activity.CommonWebViewAct;

public abstract class BaseAppMVPWebViewActivity<P extends MvpContract.MvpPresenter> extends CommonWebViewAct implements MvpContract.MvpView<P> {
	
	/**
	 * Null until initViews runs.
	 */
	private P presenter;

	@Override
  protected void initViews(Bundle savedInstanceState) {
    super.initViews(savedInstanceState);
    presenter = createPresenter();
    if (getPresenter() == null)
      throw new IllegalArgumentException("You must inject the dependencies before retrieving the presenter");
    presenter.createView();
  }

  @Override
  public void onDestroy() {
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
