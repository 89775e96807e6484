package com.elbevik.app.child.modules.frame.home;

import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.modules.frame.home.ExtraContract.ExtraView;

public class ExtraPresenter extends BasePresenter<ExtraView> {

    public ExtraPresenter(ExtraView extraView) {
        super(extraView);
    }

    @Override
    public void createView() {

    }

    /**
     * Adds nothing to the base teardown, and createView does no setup.
     */
    @Override
    public void destroyView() {
        super.destroyView();
    }
}
