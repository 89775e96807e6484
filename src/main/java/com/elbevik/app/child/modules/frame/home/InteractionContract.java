package com.elbevik.app.child.modules.frame.home;

import android.app.Activity;

import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.modules.common.enums.ModuleType;
import com.elbevik.app.child.modules.frame.model.InteractionItem;

/**
 * 首页互动契约
 */
public interface InteractionContract {

    interface InteractionView extends MvpContract.PresenterView<InteractionPresenter> {

        void showList();

        void onInteractionsLoaded();

        void showRefresh();

        void showBadge(int index);

        void openInteraction(Activity activity, InteractionItem interactionItem);

        boolean hasInteractions();
    }

    /**
     * Implemented by InteractionPresenter. onInteractionDone is also run for each bus event 8194
     * and one second after items load.
     */
    interface InteractionCallback {

        void loadInteractions(ModuleType moduleType);

        void onInteractionDone();
    }
}
