/*
 * Drives a discovery screen made of an ad carousel, a list of articles, a featured app entry and a
 * list of further apps, all fed by XueQuFindPresenter. The presenter owns the raw find list and
 * the app list, and the adapters read those lists in place. rebuildLists splits the find list by
 * category into adList for the carousel and eduList for the article list. Results come back
 * through showFindItems and through onRequestDone, which picks a step by request code.
 * Pull-to-refresh calls loadData, which requests the finds first and the apps one second later.
 * Clicks log an analytics event, then open a detail screen or web page, or launch an installed app
 * by package name.
 */
package com.elbevik.app.child.modules.frame.view.fragment;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.base.MvpFragment;
import com.elbevik.app.child.common.constant.enums.UmengStatisticalEventSource;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.view.activity.CommonWebViewAct;
import com.elbevik.app.child.modules.find.view.activity.ChildActivitiesAct;
import com.elbevik.app.child.modules.find.view.activity.ChildActivitiesDetailsAct;
import com.elbevik.app.child.modules.find.view.activity.EduDetailsAct;
import com.elbevik.app.child.modules.find.view.activity.EduListAct;
import com.elbevik.app.child.modules.find.view.widget.ImageCycleView;
import com.elbevik.app.child.modules.frame.home.XueQuContract;
import com.elbevik.app.child.modules.frame.home.XueQuFindPresenter;
import com.elbevik.app.child.modules.frame.model.XueQuApps;
import com.elbevik.app.child.modules.frame.model.XueQuFind;
import com.elbevik.app.child.modules.frame.view.timeline.XueQuAppsAdapter;
import com.elbevik.app.child.modules.frame.view.timeline.XueQuFindAdapter;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CustomListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The view side of XueQuContract. It also acts as its own pull-to-refresh listener.
 */
public class XueQuFindFragment extends MvpFragment<XueQuFindPresenter>
        implements XueQuContract.XueQuView, OnRefreshListener {
    /**
     * List type codes passed to EduListAct and EduDetailsAct. The article click handler also
     * matches XueQuFind.getType() against them.
     */
    private static final int LIST_TYPE_HBBYQW = 1;
    private static final int LIST_TYPE_PARENTING = 0;
    /**
     * Holds the carousel items in the same order as the image URLs handed to adCycleView, so a
     * carousel position indexes straight into this list.
     */
    private List<XueQuFind> adList = new ArrayList<>();
    private XueQuAppsAdapter appAdapter;
    ImageButton backButton;
    TextView activitiesText;
    CustomListView appListView;
    /**
     * Handles carousel taps and image loading. A tapped item with category 3 opens its URL in a
     * web view, and any other item opens the activity details screen by id.
     */
    private ImageCycleView.CycleClickListener adListener = new ImageCycleView.CycleClickListener() {
        @Override
        public void onItemClick(int position, View view) {
            MobclickAgent.onEvent(activity, UmengStatisticalEventSource.FIND_AD_COLUMN.getEventName());
            // Guards against a tap arriving after rebuildLists has emptied the list.
            if (!StringUtil.isEmpty((Collection) adList)) {
                XueQuFind item = (XueQuFind) adList.get(position);
                if (item != null) {
                    if (item.getCategory() == 3) {
                        CommonWebViewAct.start(activity, item.getUrl(),
                                item.getUrl(), false, true);
                    } else {
                        ChildActivitiesDetailsAct.start(context, item.getId(), false);
                    }
                }
            }
        }

        @Override
        public void loadImage(String imageResource, ImageView imageView) {
            // Loads carousel images with the large-image Glide options.
            ImageLoader.displayImage(context, imageResource, imageView,
                    ImageGlideOptionsUtil.optImageBig());
        }
    };
    ImageCycleView adCycleView;
    TextView hbbyqwText;
    ImageView iconImage;
    TextView nameText;
    ProgressFrameLayout progressLayout;
    SmartRefreshLayout refreshLayout;
    TextView contentText;
    TextView parentingText;
    ImageView stateImage;
    CustomListView eduListView;
    private XueQuFindAdapter eduAdapter;
    private List<XueQuFind> eduList = new ArrayList<>();
    LinearLayout xuequLayout;
    /**
     * The first entry of the presenter's app list. It is shown in the header block rather than in
     * the app list, and it stays null until request 294 completes.
     */
    private XueQuApps xuequApps;
    TextView titleText;

    /**
     * Delegates to newPresenter so the presenter is built with the context and the current user
     * code.
     */
    @Override
    public XueQuFindPresenter createPresenter() {
        return newPresenter();
    }

    public static XueQuFindFragment newInstance() {
        return new XueQuFindFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fgmt_xuequ_find;
    }

    /**
     * Finds all views by id before wiring clicks. checkAccount is called last, once every view
     * field is assigned.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        backButton = (ImageButton) view.findViewById(R.id.ib_head_back);
        titleText = (TextView) view.findViewById(R.id.tv_head_center_title);
        adCycleView = (ImageCycleView) view.findViewById(R.id.iv_ad);
        hbbyqwText = (TextView) view.findViewById(R.id.tv_hbbyqw);
        parentingText = (TextView) view.findViewById(R.id.tv_yeyf);
        activitiesText = (TextView) view.findViewById(R.id.tv_qzhd);
        xuequLayout = (LinearLayout) view.findViewById(R.id.layout_xuequ);
        iconImage = (ImageView) view.findViewById(R.id.iv_icon);
        nameText = (TextView) view.findViewById(R.id.tv_name);
        contentText = (TextView) view.findViewById(R.id.tv_content);
        stateImage = (ImageView) view.findViewById(R.id.iv_state);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        progressLayout = (ProgressFrameLayout) view.findViewById(R.id.progress_layout);
        eduListView = (CustomListView) view.findViewById(R.id.listView_edu);
        appListView = (CustomListView) view.findViewById(R.id.listView_app);
        // No ButterKnife binding exists for this fragment, so the @OnClick views are wired here.
        for (View clickable : new View[]{hbbyqwText, parentingText, activitiesText, xuequLayout}) {
            // Forwards to the same onClick that carries the @OnClick annotation, so both paths
            // share one switch.
            clickable.setOnClickListener(this::onClick);
        }
        backButton.setVisibility(View.GONE);
        titleText.setText(getString(R.string.find_title));
        adCycleView.setFocusable(true);
        adCycleView.requestFocus();
        getPresenter().checkAccount();
    }

    /**
     * Turns off load-more, so the list changes only through pull-to-refresh.
     */
    @Override
    protected void initListener() {
        super.initListener();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableLoadMore(false);
    }

    /**
     * Clicks rejected by ClickUtil.isFastClick are ignored. Each accepted id opens a list, the
     * activities screen or the featured app. For layout_xuequ, when xuequApps is still null, only
     * the analytics event is logged.
     */
    @OnClick({R.id.tv_hbbyqw, R.id.tv_yeyf, R.id.tv_qzhd, R.id.layout_xuequ})
    public void onClick(View v) {
        if (!ClickUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.tv_hbbyqw:
                    EduListAct.start(context, LIST_TYPE_HBBYQW);
                    return;
                case R.id.tv_yeyf:
                    MobclickAgent.onEvent(activity, UmengStatisticalEventSource.PARENTING.getEventName());
                    EduListAct.start(context, LIST_TYPE_PARENTING);
                    return;
                case R.id.tv_qzhd:
                    MobclickAgent.onEvent(activity, UmengStatisticalEventSource.PARENT_CHILD_ACTIVITIES.getEventName());
                    ChildActivitiesAct.start(context);
                    return;
                case R.id.layout_xuequ:
                    MobclickAgent.onEvent(activity, UmengStatisticalEventSource.XUEQU_ENTRANCE.getEventName());
                    if (xuequApps != null) {
                        // Uses the installed flag stored in onRequestDone: an installed app is
                        // launched by package name, otherwise its URL is opened.
                        if (xuequApps.isInstalled()) {
                            DeviceUtils.launchApp(context, xuequApps.getPagckageName());
                            return;
                        } else {
                            DeviceUtils.openUrl(context, xuequApps.getUrl());
                            return;
                        }
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Left empty: loading progress is shown by the refresh layout, not here.
     */
    @Override
    public void showLoading() {
    }

    public XueQuFindPresenter newPresenter() {
        return new XueQuFindPresenter(this, context, AccountPreferences.getUserCode(context));
    }

    /**
     * Each request code is checked separately. Code 56 triggers an automatic refresh, code 41
     * rebuilds the lists from the presenter's find list, and code 294 moves the first app into the
     * header.
     */
    @Override
    public void onRequestDone(int requestCode) {
        if (requestCode == 56) {
            AppUtil.autoRefreshUI(refreshLayout);
        }
        if (requestCode == 41) {
            rebuildLists();
        } else if (requestCode == 294) {
            xuequApps = (XueQuApps) getPresenter().getAppList().get(0);
            if (xuequApps != null) {
                ImageLoader.displayImage(context, xuequApps.getLogo(),
                        iconImage, ImageGlideOptionsUtil.optImageSmall());
                nameText.setText(xuequApps.getName());
                contentText.setText(xuequApps.getContext());
                // The installed state is read from the device now and stored on the item, so later
                // clicks choose between launch and open-URL without checking again.
                boolean isInstalled = DeviceUtils.isAppInstalled(context, xuequApps.getPagckageName());
                stateImage.setImageResource(isInstalled ?
                        R.mipmap.xuequ_apps_open :
                        R.mipmap.xuequ_apps_enter);
                xuequApps.setInstalled(isInstalled);
                // Removing the header app from the shared list keeps it out of the app list. For
                // example, apps [A, B, C] show A in the header and B, C in the list.
                getPresenter().getAppList().remove(0);
            }
            // appAdapter is only created in showFindsUpdated. If that has not run yet, the adapter
            // is created later over this same list.
            if (appAdapter != null) {
                appAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Makes sure the adapters exist, then replaces the presenter's find list with the given items
     * and rebuilds. The parameter shadows the field eduList, which rebuildLists refills from the
     * presenter's list.
     */
    @Override
    public void showFindItems(List<XueQuFind> eduList) {
        showFindsUpdated();
        getPresenter().loadCachedFinds();
        getPresenter().getFindList().clear();
        getPresenter().getFindList().addAll(eduList);
        rebuildLists();
    }

    /**
     * The first call creates both adapters and their click listeners and returns. Later calls only
     * notify the article adapter. The app adapter is notified from onRequestDone.
     */
    @Override
    public void showFindsUpdated() {
        if (eduAdapter == null) {
            eduAdapter = new XueQuFindAdapter(context, eduList);
            eduListView.setAdapter(eduAdapter);
            eduListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view,
                                        int position, long id) {
                    // Only positions 0 to 2 log a recommendation event. Taps further down log
                    // nothing but still open details.
                    switch (position) {
                        case 0:
                            MobclickAgent.onEvent(activity, UmengStatisticalEventSource.RECOMMEND_AD1.getEventName());
                            break;
                        case 1:
                            MobclickAgent.onEvent(activity, UmengStatisticalEventSource.RECOMMEND_AD2.getEventName());
                            break;
                        case 2:
                            MobclickAgent.onEvent(activity, UmengStatisticalEventSource.RECOMMEND_AD3.getEventName());
                            break;
                    }
                    if (!StringUtil.isEmpty((Collection) eduList)) {
                        XueQuFind xueQuFind = (XueQuFind) eduList.get(position);
                        // Type 0 opens parenting details and type 1 opens the other list type.
                        // Items of any other type do nothing when tapped.
                        if (xueQuFind.getType() == 0) {
                            EduDetailsAct.start(context, LIST_TYPE_PARENTING, xueQuFind
                                    .getId());
                        } else if (xueQuFind.getType() == LIST_TYPE_HBBYQW) {
                            EduDetailsAct.start(context, LIST_TYPE_HBBYQW, xueQuFind
                                    .getId());
                        }
                    }
                }
            });
            appAdapter = new XueQuAppsAdapter(context,
                    getPresenter().getAppList());
            appListView.setAdapter(appAdapter);
            appListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view,
                                        int position, long id) {
                    // Looks up the tapped app in the presenter's list, the same list the adapter
                    // shows. The first name substring that matches picks the analytics event. Then
                    // the app is launched or its URL is opened, depending on its stored installed
                    // flag.
                    XueQuApps apps = (XueQuApps) getPresenter().getAppList().get(position);
                    if (apps != null) {
                        if (apps.getName().contains("美味餐厅")) {
                            MobclickAgent.onEvent(activity, UmengStatisticalEventSource.GAME_RESTAURANT.getEventName());
                        } else if (apps.getName().contains("达达小超市")) {
                            MobclickAgent.onEvent(activity, UmengStatisticalEventSource.GAME_SUPERMARKET.getEventName());
                        } else if (apps.getName().contains("家务大整理")) {
                            MobclickAgent.onEvent(activity, UmengStatisticalEventSource.GAME_HOUSEWORK.getEventName());
                        } else if (apps.getName().contains("汽车小司机")) {
                            MobclickAgent.onEvent(activity, UmengStatisticalEventSource.GAME_DRIVER.getEventName());
                        } else if (apps.getName().contains("达达学数学")) {
                            MobclickAgent.onEvent(activity, UmengStatisticalEventSource.GAME_MATH.getEventName());
                        }
                        if (apps.isInstalled()) {
                            DeviceUtils.launchApp(context, apps.getPagckageName());
                        } else {
                            DeviceUtils.openUrl(context, apps.getUrl());
                        }
                    }
                }
            });
            return;
        }
        eduAdapter.notifyDataSetChanged();
    }

    /**
     * Ends the refresh animation once the presenter reports that loading finished.
     */
    @Override
    public void onDataLoaded() {
        AppUtil.onRefreshComplete(refreshLayout);
    }

    /**
     * Hides only the carousel. The lists keep whatever their adapters hold.
     */
    @Override
    public void showEmptyState() {
        adCycleView.setVisibility(View.GONE);
    }

    /**
     * Lets the presenter tell whether the fragment is still attached before it pushes results.
     */
    @Override
    public boolean isViewActive() {
        return isAdded();
    }

    /**
     * With a network connection, reloads the data. Without one, it stops the refresh spinner and
     * shows an error whose retry button restores the content and loads again.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (DeviceUtils.isNetworkConnected(context)) {
            loadData();
            return;
        }
        AppUtil.onRefreshComplete(refreshLayout);
        progressLayout.showError(R.mipmap.ic_no_network, getString(R.string.network_not_connected),
                null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progressLayout.showContent();
                        loadData();
                    }
                });
    }

    /**
     * Clears both lists before refilling them, so repeated rebuilds do not pile up items. For
     * example, categories [0, 2, 3, 5] give adList the first and third items, eduList the second,
     * and drop the fourth.
     */
    private void rebuildLists() {
        ArrayList<String> adUrls = new ArrayList<>();
        adList.clear();
        eduList.clear();
        for (XueQuFind find : getPresenter().getFindList()) {
            if (find.getCategory() == 0 || find.getCategory() == 3) {
                adList.add(find);
                adUrls.add(find.getPic());
            } else if (find.getCategory() == 2) {
                eduList.add(find);
            }
        }
        // An empty URL list hides the carousel rather than showing a blank one.
        if (StringUtil.isEmpty((Collection) adUrls)) {
            adCycleView.setVisibility(View.GONE);
        } else {
            adCycleView.setVisibility(View.VISIBLE);
            adCycleView.setImageResources(adUrls, adListener);
        }
        // Creates the adapters on first use, and otherwise refreshes the article list with the new
        // contents.
        showFindsUpdated();
    }

    /**
     * Requests the find list now. The handler posts the app request after 1000 ms on the calling
     * thread's looper.
     */
    private void loadData() {
        getPresenter().loadFinds();
        // apps are requested shortly after the find list
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getPresenter().loadApps();
            }
        }, 1000);
    }
}
