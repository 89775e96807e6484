/*
 * Declares both sides of the classroom-state screen. The presenter takes a parameter map in
 * updateState, and the view receives the same map back through showStateUpdated.
 */
package com.elbevik.app.child.modules.videoclass.presenter;

import com.elbevik.app.child.base.MvpContract;

import java.util.HashMap;

public interface ClassroomStateContract {
    interface View2 extends MvpContract.View2<ClassroomStatePresenter> {
        void showStateUpdated(HashMap<String, String> params);
    }

    interface Presenter {
        void updateState(HashMap<String, String> params);
    }
}
