package com.elbevik.app.child.modules.frame.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.constant.enums.AppNavigationEnum;
import com.elbevik.app.child.common.constant.enums.CategoryEnum;
import com.elbevik.app.child.common.rxbus.RxBus;
import com.elbevik.app.child.common.rxbus.SubscribeConsumer;
import com.elbevik.app.child.common.rxbus.ThreadMode;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.common.cache.BadgeNumberManager;
import com.elbevik.app.child.modules.common.cache.Callback;
import com.elbevik.app.child.modules.common.cache.CommonApi;
import com.elbevik.app.child.modules.common.cache.UserPrivManager;
import com.elbevik.app.child.modules.common.enums.BlockType;
import com.elbevik.app.child.modules.common.enums.ModuleType;
import com.elbevik.app.child.modules.common.model.AppModuleInfo;
import com.elbevik.app.child.modules.common.model.BadgeNumber;
import com.elbevik.app.child.modules.frame.home.InteractionContract.InteractionCallback;
import com.elbevik.app.child.modules.frame.home.InteractionContract.InteractionView;
import com.elbevik.app.child.modules.frame.model.InteractionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页互动逻辑处理
 */
public class InteractionPresenter extends BasePresenter<InteractionView>
        implements InteractionCallback {

    private Context context;
    private Account account;
    /**
     * The presenter owns this list. getInteractionItems returns this same instance, and
     * destroyView clears it.
     */
    private ArrayList<InteractionItem> interactionItems;
    private CommonApi messageManager;

    public InteractionPresenter(InteractionView view, Context context, Account account) {
        super(view);
        interactionItems = new ArrayList<>();
        this.context = context;
        this.account = account;
        messageManager = CommonApi.getInstance();
    }

    @Override
    public void createView() {

        messageManager.fetchEzvizAccessToken(TAG);
        // Event 8194 is what MainPresenter posts after a badge update succeeds. Each event
        // re-reads the badge counts of the current items.
        RxBus.getInstance().register(this,
                8194,
                ThreadMode.MAIN, Bundle.class, new SubscribeConsumer<Bundle>() {
                    @Override
                    public void acceptData(Bundle data) throws Exception {
                        onBroadcast(data);
                    }

                    public void onBroadcast(Bundle b) throws Exception {
                        onInteractionDone();
                    }
                });

    }

    @Override
    public void destroyView() {
        super.destroyView();
        // The list is cleared and then the bus subscription is dropped, so no further 8194 event
        // reaches a destroyed view.
        interactionItems.clear();
        RxBus.getInstance().unRegister(this);
    }

    @Override
    public void loadInteractions(ModuleType moduleType) {
        UserPrivManager.getInstance()
                .loadModules(account.getUserId(), moduleType, BlockType.BLOCK_DEFAULT, false,
                        new Callback<List<AppModuleInfo>>() {
                            @Override
                            public void onResult(List<AppModuleInfo> result) {
                                applyInteractions(result);
                            }
                        });
    }

    @Override
    public void onInteractionDone() {
        // Makes one asynchronous lookup per item, and the results may arrive in any order. The
        // index is looked up when each result arrives. If the item has left the list by then,
        // indexOf yields -1.
        for (final InteractionItem item : interactionItems) {
            BadgeNumberManager.getInstance().getBadgeCount(
                    BadgeNumber.getType(AppNavigationEnum.NAVBAR_HOME.getId(),
                            item.getCategory()), account.getUserId(),
                    new Callback<Integer>() {
                        @Override
                        public void onResult(Integer result) {
                            // A null count leaves the item and its badge unchanged.
                            if (result != null) {
                                item.setNoReadCount(result);
                                // Only the NOTICE category shows a numeric count. Other categories
                                // store the count with showCount false.
                                item.setShowCount(item.getCategory() == CategoryEnum.NOTICE.getValue());
                                getView().showBadge(interactionItems.indexOf(item));
                            }
                        }
                    }
            );
        }
    }

    public ArrayList<InteractionItem> getInteractionItems() {
        return interactionItems;
    }

    /**
     * A null parse result stops here without notifying the view. An empty result keeps the
     * previous items but still notifies the view and schedules the badge refresh.
     */
    private void applyInteractions(List<AppModuleInfo> moduleInfos) {
        List<InteractionItem> items = InteractionItem.parseInteractions(context, moduleInfos);
        if (items == null) {
            return;
        }
        if (items.size() > 0) {
            interactionItems.clear();
            interactionItems.addAll(items);
        }
        getView().onInteractionsLoaded();
        // The no-argument Handler binds to the calling thread's Looper. This method must therefore
        // run on a thread that has one. Badges are re-read 1000 ms after the view is told items
        // loaded.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onInteractionDone();
            }
        }, 1000);
    }

}
