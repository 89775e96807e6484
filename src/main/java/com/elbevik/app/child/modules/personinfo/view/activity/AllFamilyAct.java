/*
 * Shows a user's family photos in a three-column grid under a header cover image, and lets an
 * owner who is not a teacher upload photos and choose a cover. The account record arrives in the
 * launching intent. Loading and paging go through the presenter from the refresh layout callbacks,
 * and the presenter reports back through the view methods, which update the adapter, the cached
 * photo count and the cover. An upload runs permission request, image selector, then presenter; a
 * cover change runs photo viewer, crop screen, presenter, then showMessage, which needs the
 * coverIndex that handleImageResult set earlier. Leaving returns the count and cover to the
 * caller.
 */
package com.elbevik.app.child.modules.personinfo.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.common.constant.CommonConst;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.common.widget.recyclerstylemanager.GridSpacingItemDecoration;
import com.elbevik.app.child.modules.account.model.AccountDetail;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.view.activity.BXHImageSelectorAct;
import com.elbevik.app.child.modules.common.view.activity.BXHPhotoViewAct;
import com.elbevik.app.child.modules.personinfo.presenter.PhotoContract;
import com.elbevik.app.child.modules.personinfo.presenter.PhotoPresenter;
import com.elbevik.app.child.modules.personinfo.model.UserPhoto;
import com.elbevik.app.child.modules.personinfo.view.family.FamilyGridAdapter;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.util.image.ImageLifecycle;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class AllFamilyAct extends BaseAppMVPActivity<PhotoPresenter> implements PhotoContract.PhotoView2, com.scwang.smartrefresh.layout.listener.OnLoadMoreListener, com.scwang.smartrefresh.layout.listener.OnRefreshListener {

    /**
     * Result keys the caller reads after finishWithResult: the updated photo count and the cover
     * URL.
     */
    public static final String KEY_FAMILY_PHOTOES = "family_photoes";
    public static final String KEY_COVER_PHOTO = "cover_photo";

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;

    @BindView(R.id.btn_head_right)
    Button headRight;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    /**
     * Looked up inside the inflated header view instead of bound by ButterKnife, so unbind does
     * not clear it.
     */
    ImageView coverImage;

    private FamilyGridAdapter adapter;

    private AccountDetail accountDetail;

    /**
     * Set in initViews from the account. There isReadOnly and canSetCover are exact negations of
     * each other, so handleImageResult takes one of its two branches.
     */
    private boolean isOwner, isTeacher, isReadOnly, canSetCover;

    /**
     * Images waiting on the presenter. They are filled from the selector or crop result and
     * cleared by hideLoading, showUserPhotos, codes -97 and -98, and on destroy.
     */
    private List<ImageItem> pendingPhotos = new ArrayList<>();

    /**
     * Viewer index of the photo chosen as cover. handleImageResult sets it and showMessage later
     * uses it to look up that photo's id; it is -1 if the viewer sent no index.
     */
    private int coverIndex;

    /**
     * The account travels as a serializable extra under "currentUser", which newPresenter reads
     * back; the caller gets the finishWithResult intent under requestCode.
     */
    public static void start(Activity act, AccountDetail model, int requestCode) {
        Intent intent = new Intent(act, AllFamilyAct.class);
        intent.putExtra("currentUser", model);
        act.startActivityForResult(intent, requestCode);
    }

    public PhotoPresenter newPresenter() {
        // accountDetail is assigned here, during presenter creation, rather than in initViews;
        // initViews stops early when it is null.
        accountDetail = (AccountDetail) getIntent().getSerializableExtra("currentUser");
        return new PhotoPresenter(this, mAppContext, accountDetail);
    }

    @Override
    public PhotoPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        headTitle.setText(getString(R.string.allfamily_text));
        // Without an account nothing below runs: no roles, no grid adapter and no first refresh.
        if (accountDetail == null) return;
        isTeacher = AccountPreferences.isOn(accountDetail.getUserAccountType());
        isOwner = AccountPreferences.isUserCodeMatch(mAppContext, accountDetail.getUserId());
        headRight.setVisibility(View.VISIBLE);
        headRight.setText(getString(R.string.common_btn_text_upload));
        // The upload button ends up visible only for the owner who is not a teacher; an owner with
        // a teacher account type, for example, gets GONE.
        headRight.setVisibility(isOwner && !isTeacher ? View.VISIBLE : View.GONE);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3,
                GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Three columns with 3 dp spacing, matching the span count of the layout manager above.
        RecyclerView.ItemDecoration itemDecoration = new GridSpacingItemDecoration(3,
                DeviceUtils.dp2px(this, 3.0F), false, "AllFamilyAct");
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new FamilyGridAdapter(this);
        recyclerView.setAdapter(adapter);
        View headerView = LayoutInflater.from(this).inflate(R.layout.act_all_family_header, null, false);
        // The header takes an adapter slot ahead of the photos, which is why click positions are
        // shifted by one in initListeners.
        adapter.setHeaderView(headerView);
        coverImage = (ImageView) headerView.findViewById(R.id.iv_top);
        ViewGroup.LayoutParams lp = coverImage.getLayoutParams();
        lp.width = DeviceUtils.getScreenWidth(this);
        // Height is 0.67 of screen width, the same 3:2 shape as the crop in
        // AllFamilySetCoverImageAct; a 1080 px wide screen gives (int) 723.6 = 723 px.
        lp.height = (int) (DeviceUtils.getScreenWidth(this) * 0.67); // 3:2

        isReadOnly = !isOwner || isTeacher;
        canSetCover = isOwner && !isTeacher;
        // Starts the first load by triggering the refresh, which lands in onRefresh.
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        adapter.setOnItemClickListener(new FamilyGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String path) {
                // Subtracting one turns the adapter position into an index in the presenter's URL
                // list, because the header sits before the first photo.
                openPhotoViewer(position - 1);
            }
        });
        // This activity is registered as both the refresh and the load-more listener; the
        // callbacks are onLoadMore and onRefresh below.
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
    }

    @OnClick({R.id.btn_head_right, R.id.ib_head_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_head_right:
                // Rapid repeat taps are dropped so that only one permission request and selector
                // launch start.
                if (ClickUtil.isFastClick()) return;
                // Only the owner reaches the permission request; the selector itself opens from
                // onPermissionsGranted.
                if (isOwner) {
                    requestPhotoPermission();
                }
                break;
            case R.id.ib_head_back:
                finishWithResult();
                break;
            default:
                break;
        }
    }

    private void openPhotoViewer(int position) {
        // The two flags equal isReadOnly and canSetCover; the viewer's answer returns under
        // request code 17 and goes to handleImageResult.
        BXHPhotoViewAct.startForResult(this, getPresenter().getPhotoUrls(), position, (!isOwner || isTeacher), (isOwner && !isTeacher),
                17);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4: //相册添加照片
                if (resultCode == RESULT_OK && data != null) {
                    // The selection is read as a serializable extra; a null or empty list leaves
                    // pendingPhotos unchanged and calls nothing.
                    List<ImageItem> images = (List<ImageItem>) data.getSerializableExtra("select_result2");
                    if (!StringUtil.isEmptyList(images)) {
                        pendingPhotos.clear();
                        pendingPhotos.addAll(images);
                        // The same pending list goes to the presenter twice, the second time with
                        // code 131, where the crop path uses 130.
                        getPresenter().showPhotoList(pendingPhotos);
                        getPresenter().showImages(131, pendingPhotos);
                    }
                }
                break;
            case 17: // 图片查看
                if (resultCode == RESULT_OK && data != null) {
                    handleImageResult(data);
                }
                break;
            case 35: // 图片剪裁
                if (resultCode == RESULT_OK && data != null) {
                    // The list is cleared before the null check, so a missing crop item still
                    // empties it without calling the presenter.
                    pendingPhotos.clear();
                    ImageItem item = (ImageItem) data.getSerializableExtra(AllFamilySetCoverImageAct.KEY_OUTPUT_PATH);
                    if (item != null) {
                        pendingPhotos.add(item);
                        // The cropped item, whose compress path holds the cropped file, goes to
                        // the presenter as a one-element list with code 130.
                        getPresenter().showImages(130, pendingPhotos);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // When offline, the spinner stops and an error page offers a retry that triggers the
        // refresh layout again instead of calling the presenter directly.
        if (!DeviceUtils.isNetworkAvailable(mAppContext)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.mipmap.ic_no_network,
                    getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(refreshLayout);
                        }
                    });
            return;
        }
        // An online load-more passes false to the presenter, while onRefresh passes true.
        getPresenter().setUploading(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Same offline handling as onLoadMore. This method is also called directly from
        // showLoading after a delete.
        if (!DeviceUtils.isNetworkAvailable(mAppContext)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.mipmap.ic_no_network,
                    getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(refreshLayout);
                        }
                    });
            return;
        }
        getPresenter().setUploading(true);
    }

    @Override
    public void showLoading() {
        // After the toast, the cached photo count drops by one and onRefresh runs to reload the list.
        if (isFinishing() || null == mRefreshLayout) return;
        showToast(CommonToast.ToastType.SUCCESS, getString(R.string.del_data_success));
        // A count of 5, for example, becomes 4; finishWithResult returns this value to the caller.
        accountDetail.setUserFamilyPhotoCount(accountDetail.getUserFamilyPhotoCount() - 1);
        onRefresh(mRefreshLayout);
    }

    @Override
    public void hideLoading() {
        // Clears the pending images, reloads the cover from the account record, and registers this
        // activity as refresh listener again.
        pendingPhotos.clear();
        ImageLoader.load(mAppContext, accountDetail.getUserFamilyPhotoCover(), coverImage, ImageGlideOptionsUtil.optImageBigNoLoading());
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void showUserPhotos(List<UserPhoto> datas) {
        pendingPhotos.clear();
        showToast(CommonToast.ToastType.SUCCESS, getString(R.string.send_data_success));
        // Only a non-empty list for the owner changes data; the success toast and the closing
        // refresh happen in every case.
        if (null != datas && datas.size() > 0 && isOwner) {
            // New photos are inserted at the front. The URL list is then rebuilt from the whole
            // photo list so both lists stay index-aligned, which showMessage relies on when it
            // reads the photo at coverIndex.
            getPresenter().getPhotos().addAll(0, datas);
            getPresenter().getPhotoUrls().clear();
            for (UserPhoto userPhoto : getPresenter().getPhotos()) {
                getPresenter().getPhotoUrls().add(userPhoto.getPhotoUrl());
            }
            // For example, 10 photos plus 3 uploaded gives a count of 13.
            accountDetail.setUserFamilyPhotoCount(accountDetail.getUserFamilyPhotoCount() + datas.size());
            adapter.setData(getPresenter().getPhotoUrls());
        }
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    @Override
    public void showMessage(String url) {
        // The URL from the presenter becomes the account's cover and is sent back with the id of
        // the photo at coverIndex, which must be a valid index in the presenter's photo list.
        accountDetail.setUserFamilyPhotoCover(url);
        getPresenter().showPhotoPair(((UserPhoto) getPresenter().getPhotos().get(coverIndex)).getId(),
                accountDetail.getUserFamilyPhotoCover());
    }

    @Override
    public void showToast(String msg) {
        // The string is treated as the new cover URL: it is stored on the account and loaded into
        // the header with the default cover options.
        accountDetail.setUserFamilyPhotoCover(msg);
        ImageLoader.load(mAppContext, accountDetail.getUserFamilyPhotoCover(), coverImage,
                ImageGlideOptionsUtil.optDefaultFamilyCoverImage());
    }

    @Override
    public void showUploadSuccess() {
        // showRetry runs after setData so its item count reflects the new list when it picks the
        // content page or the empty page.
        adapter.setData(getPresenter().getPhotoUrls());
        showRetry();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finishRefresh() {
        if (null != mRefreshLayout) {
            AppUtil.onRefreshComplete(mRefreshLayout);
        }
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        // Besides the base empty state, the header cover gets an empty-state image as its
        // background.
        coverImage.setBackgroundResource(R.mipmap.family_state_empt);
    }

    @Override
    public void showNoMoreData() {
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void setPhotoIndex(int index) {
        // Negative codes map to error toasts; -97 and -98 also drop the pending images, and any
        // other value is ignored.
        switch (index) {
            case -99:
                showToast(CommonToast.ToastType.ERROR, getString(R.string.allfamily_update_cover_error));
                break;
            case -97:
                pendingPhotos.clear();
                showToast(CommonToast.ToastType.ERROR, getString(R.string.allfamily_upload_cover_success));
                break;
            case -98:
                pendingPhotos.clear();
                showToast(CommonToast.ToastType.ERROR, getString(R.string.send_data_failure));
                break;
            case -100:
                showToast(CommonToast.ToastType.ERROR, getString(R.string.del_data_failure));
                break;
        }
    }

    @Override
    public void showRetry() {
        // Skipped while finishing, or before the adapter and progress layout exist.
        if (isFinishing() || null == adapter || null == mProgressLayout) return;
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.mipmap.img_empty, getString(R.string.empty_no_message), null);
        }
    }

    @Override
    public void onDestroy() {
        // Image loading resources are released before the base teardown; pending images are
        // cleared after it.
        ImageLifecycle.release(mAppContext);
        super.onDestroy();
        pendingPhotos.clear();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == 8) {
            // Proceeds only when every permission in the camera-and-storage group was granted,
            // compared by count; a partial grant does nothing.
            if (perms.size() == CommonConst.PERMISSION_CAMERA_STORAGE.length) {
                Intent intent = new Intent(this, BXHImageSelectorAct.class);
                intent.putExtra("show_camera", true);
                // Up to 9 images, with camera, editing and originals on, clipping and compression
                // off, and temp files under medias/image/temp/; the result returns under request
                // code 4.
                intent.putExtra("max_select_count", 9);
                intent.putExtra("select_count_mode", 1);
                intent.putExtra("edit_image", true);
                intent.putExtra("extra.imageRootDir", "medias/image/temp/");
                intent.putExtra("edit_show_clip", false);
                intent.putExtra("select_show_original", true);
                intent.putExtra("extra.imageCompressDir", "medias/image/temp/");
                intent.putExtra("extra_enable_compress", false);
                startActivityForResult(intent, 4);
            }
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        if (requestCode == 8) {
            // After a denial, the user is told the permission is needed; it is not asked again.
            showToast(CommonToast.ToastType.ERROR, getString(R.string.permission_app_photo));
        }
    }


    private void requestPhotoPermission() {
        // Request code 8 ties the answer to onPermissionsGranted and onPermissionsDenied; the
        // string is passed as the rationale.
        checkAndRequestPermissions(getString(R.string.permission_app_photo),
                8,
                CommonConst.PERMISSION_CAMERA_STORAGE);
    }

    private void finishWithResult() {
        // Returns RESULT_OK with the current count and cover, whether the user leaves by the
        // header back button or the system back key. Both values may differ from what the caller
        // passed in, after uploads, deletes or cover changes.
        final Intent intent = new Intent();
        intent.putExtra(KEY_FAMILY_PHOTOES, accountDetail.getUserFamilyPhotoCount());
        intent.putExtra(KEY_COVER_PHOTO, accountDetail.getUserFamilyPhotoCover());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void handleImageResult(Intent data) {
        if (canSetCover) {
            // 非只读模式: 将选中的图片设为封面
            coverIndex = data.getIntExtra("extra.current_image_index", -1);
            String coverUri = data.getStringExtra("extra.current_image_path");
            // Cropping starts only for a non-empty path, and its result returns under request code
            // 35.
            if (!TextUtils.isEmpty(coverUri)) {
                AllFamilySetCoverImageAct.start(this, coverUri, 35);
            }
        } else if (isReadOnly) {
            // 如果是只读模式
            ArrayList<String> newImageUrls = data.getStringArrayListExtra("extra.imgPaths");
            // In read-only mode the viewer's URL list replaces the presenter's list; a null or
            // empty list keeps the current grid.
            if (newImageUrls != null && newImageUrls.size() > 0) {
                getPresenter().getPhotoUrls().clear();
                getPresenter().getPhotoUrls().addAll(newImageUrls);
                adapter.setData(getPresenter().getPhotoUrls());
            }
        }
    }
}
