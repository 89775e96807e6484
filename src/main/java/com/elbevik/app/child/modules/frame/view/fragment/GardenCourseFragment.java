/*
 * Hosts the garden course channel screen: a tab strip bound to a pager whose pages and titles come
 * from the presenter, a user avatar, and header buttons for search, filtering, personal info and
 * publishing. initTabs, selectTab, loadUserAvatar and isActive override the contract's view
 * methods, and initViews builds the tabs and shows the avatar before it starts the presenter.
 * Publishing is a chain. A dialog choice requests permissions with code 1, 2 or 3. A full grant
 * opens an image picker, a video selector or an audio recorder. onActivityResult then turns the
 * returned media from result codes 4, 7 or 8 into a launch of the publish screen.
 */
package com.elbevik.app.child.modules.frame.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elbevik.app.library.support.util.FileUtil;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.util.ClickUtil;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.image.ImageLoader;

import android.support.design.widget.TabLayout;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPFragment;
import com.elbevik.app.child.common.constant.CommonConst;
import com.elbevik.app.child.common.constant.enums.SendPopItem;
import com.elbevik.app.child.common.constant.enums.UmengStatisticalEventSource;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.DialogItemInfo;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.common.view.activity.BXHImageSelectorAct;
import com.elbevik.app.child.modules.common.view.adapter.TabLayoutViewPagerAdapter;
import com.elbevik.app.child.modules.gardencourse.view.activity.GardenCourseFilterAct;
import com.elbevik.app.child.modules.gardencourse.view.activity.GardenCoursePersonalInfoAct;
import com.elbevik.app.child.modules.gardencourse.view.activity.GardenCoursePubAct;
import com.elbevik.app.child.modules.gardencourse.view.activity.GardenCourseSearchAct;
import com.elbevik.app.child.modules.gardencourse.view.activity.XiaoXueAudioRecordAct;
import com.elbevik.app.child.modules.gardencourse.view.fragment.GardenCourseChildFragmentList;
import com.elbevik.app.library.support.widget.HackyViewPager;
import com.elbevik.app.library.video.model.SelectedVideo;
import com.umeng.analytics.MobclickAgent;

import com.elbevik.app.child.modules.frame.home.GardenCourseContract;
import com.elbevik.app.child.modules.frame.home.GardenCoursePresenter;

import java.util.ArrayList;
import java.util.List;

import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.library.support.util.FileUtil;

/**
 * Desc : 幼学频道.
 */
public class GardenCourseFragment extends BaseAppMVPFragment<GardenCoursePresenter> implements
        GardenCourseContract.View {

    /**
     * Bound by GardenCourseFragment_ViewBinding, which also routes this view's clicks to onClick;
     * all three bound fields are set to null again in its unbind.
     */
    @BindView(R.id.iv_avatar)
    public ImageView ivAvatar;
    @BindView(R.id.layout_category)
    public TabLayout layoutCategory;
    @BindView(R.id.vp_container)
    public HackyViewPager vpContainer;

    /**
     * Loaded in createPresenter; its user id picks the default avatar placeholder in
     * loadUserAvatar and initViews.
     */
    public Account account;
    /**
     * Created by the first initTabs call that runs; while it is non-null the pager and tab
     * listener are already wired, so later calls only refresh it.
     */
    public TabLayoutViewPagerAdapter pagerAdapter;
    /**
     * Pager position saved when the filter screen is opened; onClick passes it minus one as the
     * filter's index.
     */
    public int currentTabIndex;

    /**
     * Takes no arguments; the account and presenter are set up later in createPresenter.
     */
    public static GardenCourseFragment newInstance() {
        GardenCourseFragment fragment = new GardenCourseFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fgmt_garden_course;
    }

    /**
     * Reads the stored account as a side effect, so the account field is filled whenever a
     * presenter has been created.
     */
    @Override
    public GardenCoursePresenter createPresenter() {
        account = AccountPreferences.loadAccount(context);
        return new GardenCoursePresenter(this, context);
    }

    /**
     * Reads the avatar from preferences on each call, so a changed avatar shows without reloading
     * the account; the placeholder still uses the user id of the account loaded in
     * createPresenter.
     */
    @Override
    public void loadUserAvatar() {
        ImageLoader.display(context, AccountPreferences.getAvatar(context), ivAvatar,
                ImageGlideOptionsUtil.optDefaultUserHead(account.getUserId()));
    }

    /**
     * Returns the presenter's list as is; initTabs hands the same list to the pager adapter.
     */
    public List<String> getTabTitles() {
        return getPresenter().getTitles();
    }

    /**
     * Moves the pager to index i and asks the page at the same index of the presenter's fragment
     * list to schedule a refresh; the cast holds only if that entry is a
     * GardenCourseChildFragmentList, and i must be valid for both the pager and the list.
     */
    @Override
    public void selectTab(int i) {
        vpContainer.setCurrentItem(i);
        GardenCourseChildFragmentList currentPage = (GardenCourseChildFragmentList) getPresenter().getFragments().get(i);
        currentPage.scheduleAutoRefresh();
    }

    /**
     * The view counts as active while the fragment is attached to its activity.
     */
    @Override
    public boolean isActive() {
        return isAdded();
    }

    /**
     * The tabs and adapter are set up before the presenter starts; the avatar is shown from stored
     * values at this point.
     */
    @Override
    public void initViews(View mContentView) {
        super.initViews(mContentView);
        initTabs();
        ImageLoader.display(activity, AccountPreferences.getAvatar(context), ivAvatar,
                ImageGlideOptionsUtil.optDefaultUserHead(account.getUserId()));
        // Lets the tab strip take focus, including in touch mode.
        layoutCategory.setFocusable(true);
        layoutCategory.setFocusableInTouchMode(true);

        getPresenter().start();
    }

    @Override
    public void initTabs() {
        // Does nothing once the hosting activity is finishing, so no adapter or listener is
        // attached to a closing screen.
        if (activity.isFinishing()) {
            return;
        }
        // The first call builds the adapter from the presenter's fragment and title lists and
        // wires the tab strip; later calls only notify the existing adapter, so changes to those
        // lists reach the pager.
        if (pagerAdapter == null) {
            pagerAdapter = new TabLayoutViewPagerAdapter(getActivity().getSupportFragmentManager(),
                    getPresenter().getFragments(), getPresenter().getTitles());
            vpContainer.setAdapter(pagerAdapter);
            // Keeps one page on each side of the current one alive.
            vpContainer.setOffscreenPageLimit(1);
            // A selected tab gets a custom bold, dark title view and an unselected tab drops it,
            // so only the current tab carries this styling.
            layoutCategory.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    MobclickAgent.onEvent(activity, UmengStatisticalEventSource.COLUMN_SWITCH.getEventName());
                    // Inflates the title layout only when the tab has none; onTabUnselected clears
                    // it, so each new selection inflates it again.
                    if (tab.getCustomView() == null) {
                        tab.setCustomView(R.layout.layout_garden_course_tablayout_title_item);
                    }
                    TextView tvTitle = tab.getCustomView().findViewById(R.id.tv_title);
                    // applyDimension with COMPLEX_UNIT_PX returns 16 unchanged, so the title size
                    // is set to 16sp.
                    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                            16, getResources().getDisplayMetrics()));
                    tvTitle.setTextColor(ContextCompat.getColor(context, R.color.common_color_333333));
                    tvTitle.setText(tab.getText());
                    tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    // With no custom view the tab falls back to its default title look.
                    tab.setCustomView(null);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            // A transparent ripple hides the press highlight on tabs.
            layoutCategory.setTabRippleColor(ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.transparent)));
            // Builds the tabs from the adapter's page titles and keeps tab and page selection in
            // step.
            layoutCategory.setupWithViewPager(vpContainer);
            vpContainer.setCurrentItem(0);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only successful results that carry data go on. Each handled code is forwarded to the publish
     * screen with a type number and its media, and the other media arguments are left null or
     * empty.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 4) {
            // Images picked under request 4 arrive in this extra and go on as publish type 1.
            ArrayList imageItemList = (ArrayList) data.getSerializableExtra("select_result2");
            GardenCoursePubAct.launch(activity, 1, imageItemList, null, "", "");
        } else if (requestCode == 7) {
            ArrayList<SelectedVideo> videoInfoList = (ArrayList<SelectedVideo>) data.getSerializableExtra("extra.output.select.video");
            // Only the first selected video is passed on, as publish type 3.
            GardenCoursePubAct.launch(activity, 3, null, videoInfoList.get(0), "", "");
        } else if (requestCode == 8) {
            // Code 8 carries an audio path and a time string; an empty path shows an error toast
            // instead of opening the publish screen as type 2.
            String audioPath = data.getStringExtra("audioPath");
            String audioTime = data.getStringExtra("audioTime");
            if (!StringUtil.isEmpty(audioPath)) {
                GardenCoursePubAct.launch(activity, 2, null, null, audioPath, audioTime);
            } else {
                showToast(CommonToast.ToastType.ERROR, getString(R.string.course_audio_fail));
            }
        }
    }

    /**
     * One handler serves all four header views; ClickUtil.isFastClick drops rapid repeat taps
     * before any branch runs.
     */
    @OnClick({R.id.btn_head_publish, R.id.view_search, R.id.iv_filter, R.id.iv_avatar})
    public void onClick(View view) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            // 个人中心
            case R.id.iv_avatar:
                MobclickAgent.onEvent(activity, UmengStatisticalEventSource.GARDEN_PERSONAL_CENTER.getEventName());
                GardenCoursePersonalInfoAct.start(activity);
                break;
            case R.id.btn_head_publish:
                showPublishDialog();
                break;
            case R.id.view_search:
                MobclickAgent.onEvent(activity, UmengStatisticalEventSource.GARDEN_HOME_PAGE_SEARCH.getEventName());
                GardenCourseSearchAct.launchSearch(activity);
                break;
            case R.id.iv_filter:
                MobclickAgent.onEvent(activity, UmengStatisticalEventSource.COLUMN_SORT.getEventName());
                // The current page is stored and passed to the filter screen shifted down by one,
                // together with the presenter's categories.
                currentTabIndex = vpContainer.getCurrentItem();
                GardenCourseFilterAct.start(activity, getPresenter().getCategories(), currentTabIndex - 1);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a one-row grid dialog with four items in the order photo, video, audio and text only.
     * The index in the click listener follows that order. Indexes 0 to 2 start the permission step
     * with codes 1, 3 and 2, and index 3 opens the publish screen directly as type 4.
     */
    public final void showPublishDialog() {
        List<DialogItemInfo> listData = new ArrayList<>();
        listData.add(new DialogItemInfo(0, SendPopItem.PHOTO.getName(), SendPopItem.PHOTO.getValue(), 0));
        listData.add(new DialogItemInfo(0, SendPopItem.VIDEO.getName(), SendPopItem.VIDEO.getValue(), 0));
        listData.add(new DialogItemInfo(0, SendPopItem.AUDIO.getName(), SendPopItem.AUDIO.getValue(), 0));
        listData.add(new DialogItemInfo(0, SendPopItem.WORDONLY.getName(), SendPopItem.WORDONLY.getValue(), 0));
        // The header is inflated without a parent and its top divider is hidden before it is
        // handed to the dialog.
        View headerView = LayoutInflater.from(context).inflate(R.layout.dialog_header_select_class, null);
        headerView.findViewById(R.id.line_top).setVisibility(View.GONE);
        CommonFragmentDialog.newInstance().setIsGrideHolder(true).setHeadView(headerView).setData(listData)
                .setNumColumns(listData.size())
                .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                    @Override
                    public void onItemClick(int i, Object object, BaseFragmentDialog dialog) {
                        switch (i) {
                            case 0:
                                MobclickAgent.onEvent(activity, UmengStatisticalEventSource.PUBLISH_RESOURCE_PHOTOS.getEventName());
                                requestPermission(1);
                                break;
                            case 1:
                                MobclickAgent.onEvent(activity, UmengStatisticalEventSource.PUBLISH_RESOURCE_VIDEOS.getEventName());
                                requestPermission(3);
                                break;
                            case 2:
                                MobclickAgent.onEvent(activity, UmengStatisticalEventSource.PUBLISH_RESOURCE_AUDIO.getEventName());
                                requestPermission(2);
                                break;
                            case 3:
                                MobclickAgent.onEvent(activity, UmengStatisticalEventSource.PUBLISH_RESOURCE_TEXT.getEventName());
                                GardenCoursePubAct.launch(activity, 4, null, null, "", "");
                                break;
                        }
                        // The dialog closes after each of the four choices, including those that
                        // only start a permission request.
                        dialog.dismiss();
                    }
                }).setOnClickListener(new BaseFragmentDialog.OnClickListener() {
            @Override
            public void onClick(BaseFragmentDialog dialog, View view) {
                switch (view.getId()) {
                    // The back icon in the header closes the dialog without a choice.
                    case R.id.iv_class_back:
                        dialog.dismiss();
                        break;
                }
            }
        }).setGravity(Gravity.TOP).show(getActivity().getSupportFragmentManager());
    }

    /**
     * Pairs each media code with its rationale text and permission set. Code 1 (photo) asks for
     * camera and storage, code 3 (video) for camera, audio and storage, and code 2 (audio) for
     * audio and storage. Any other code does nothing, and text-only publishing never comes here.
     */
    public final void requestPermission(int requestCode) {
        switch (requestCode) {
            case 1:
                requestPermissionsWithRationale(getString(R.string.permission_app_photo), requestCode, CommonConst.PERMISSION_CAMERA_STORAGE);
                break;
            case 3:
                requestPermissionsWithRationale(getString(R.string.permission_app_camera_audio_storage), requestCode, CommonConst.PERMISSION_CAMERA_AUDIO_STORAGE);
                break;
            case 2:
                requestPermissionsWithRationale(getString(R.string.permission_app_microphone), requestCode, CommonConst.PERMISSION_AUDIO_STORAGE);
                break;
        }
    }

    /**
     * A code goes on only when the granted list has as many entries as the requested set, so a
     * partial grant opens nothing. Code 1 opens the image picker for result 4, code 3 the video
     * selector for result 7, and code 2 the audio recorder with its own request code.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);

        if (requestCode == 1) {
            if (CommonConst.PERMISSION_CAMERA_STORAGE.length == perms.size()) {
                // Without usable storage the picker is not opened and an error toast is shown
                // instead.
                if (!FileUtil.isSdcardAvailable(context)) {
                    showToast(CommonToast.ToastType.ERROR, getString(R.string.sd_card_not_available));
                    return;
                }
                Intent intent = new Intent(activity, BXHImageSelectorAct.class);
                // 是否显示拍照
                intent.putExtra("show_camera", true);
                // 是否可编辑
                intent.putExtra("edit_image", true);
                // 选择是否显示原图
                intent.putExtra("select_show_original", true);
                // 选择是否需要压缩
                intent.putExtra("extra_enable_compress", false);
                // 选择模式
                intent.putExtra("select_count_mode", 1);
                // 最大可选择图片数量
                intent.putExtra("max_select_count", 9);
                // 选择的图片地址
                intent.putExtra("extra.imageRootDir", "medias/image/temp/");
                intent.putExtra("extra.imageCompressDir", "medias/image/temp/");
                // Result code 4 is matched in onActivityResult.
                startActivityForResult(intent, 4);
            }
        } else if (requestCode == 3) {
            if (CommonConst.PERMISSION_CAMERA_AUDIO_STORAGE.length == perms.size()) {
                // Result code 7 is matched in onActivityResult; the selector gets FileUtil's
                // directory path for medias/video/temp/.
                AppUtil.startVideoSelector(this,
                        7,
                        FileUtil.getDirPath(context, "medias/video/temp/"),
                        0L, 180000L,
                        15499L, false, true);
            }
        } else if (requestCode == 2) {
            if (CommonConst.PERMISSION_AUDIO_STORAGE.length == perms.size()) {
                // onActivityResult handles the recording only if this request code is 8.
                XiaoXueAudioRecordAct.startForResult(this, XiaoXueAudioRecordAct.REQUEST_CODE);
            }
        }
    }
}
