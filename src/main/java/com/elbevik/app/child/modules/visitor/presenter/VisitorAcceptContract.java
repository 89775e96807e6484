/*
 * Pairs a screen that shows one visitor and can close itself with a presenter action that sends an
 * accept or refuse flag.
 */
package com.elbevik.app.child.modules.visitor.presenter;

import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.modules.visitor.model.Visitors;

/**
 * <p/>
 * 游客签字待接待契约类
 */
public interface VisitorAcceptContract {

    abstract interface AcceptView extends MvpContract.View2<VisitorAcceptPresenter> {

        void showVisitor(Visitors visitor);

        void close();
    }

    abstract interface AcceptPresenter {

        void accept(int flag);
    }
}
