/*
 * Grid screen for a school's photos, backed by a PortalImageGridPresenter that owns the photo list
 * and the image URL list. A pull-down refresh calls loadData(true) and a pull-up load calls
 * loadData(false). The presenter reports back through stopRefreshing, showPhotos, onNoMoreData and
 * onLoadFinished. For the teacher client, the edit button starts a chain: it asks for permission
 * request 8, a grant opens the image selector with request code 4, and the selected images from
 * that result go to uploadImages. Tapping a cell opens a photo viewer on the presenter's URL list.
 */
package com.elbevik.app.child.modules.portal.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.android.common.util.ImageUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.base.BaseContract;
import com.elbevik.app.child.common.constant.CommonConst;
import com.elbevik.app.child.common.util.AppSpUtil;
import com.elbevik.app.child.common.widget.EmptyLayout;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.view.activity.BXHImageSelectorAct;
import com.elbevik.app.child.modules.common.view.activity.BXHPhotoViewAct;
import com.elbevik.app.child.modules.portal.presenter.PortalImageGridContract;
import com.elbevik.app.child.modules.portal.presenter.PortalImageGridPresenter;
import com.elbevik.app.child.modules.portal.view.adapter.PhotoGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class PortalImageGridAct extends BaseAppMVPActivity implements
        com.aspsine.swipetoloadlayout.OnLoadMoreListener, com.aspsine.swipetoloadlayout.OnRefreshListener,
        PortalImageGridContract.PortalImageGridView {

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;

    @BindView(R.id.ib_head_back)
    ImageButton headBack;

    @BindView(R.id.btn_head_right)
    Button headRight;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    @BindView(R.id.swipe_target)
    GridView mRefreshGridView;

    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    @BindView(R.id.layout_head)
    View layoutHead;

    /**
     * These fields are filled in createPresenter from the account store and intent extras; a
     * missing extra leaves its field null.
     */
    private String schoolId;//--学校id
    private String dataId;
    private String moduleType;//--模块类型
    private String moduleName;//模块名

    private PhotoGridAdapter photoAdapter;

    /**
     * Each call builds a new presenter and re-reads the account and intent extras.
     */
    @Override
    public BaseContract.Presenter getPresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_school_info;
    }

    public PortalImageGridPresenter createPresenter() {
        schoolId = AccountPreferences.getSchoolCode(mAppContext);
        dataId = getIntent().getStringExtra("DataId");
        moduleType = getIntent().getStringExtra("ModuleType");
        moduleName = getIntent().getStringExtra("ModuleName");
        return new PortalImageGridPresenter(this, mAppContext, schoolId, dataId, moduleType, moduleName);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        headTitle.setText(getString(R.string.portal_introduce_school));
        headRight.setText(getString(R.string.edit_text));

        // The fixed school-introduction title is kept only when no non-empty ModuleName extra was
        // passed.
        if (!StringUtils.isEmpty(moduleName)) {
            headTitle.setText(moduleName);
        }

        // Only the teacher client sees the edit button, which is the only path to uploading
        // photos.
        if (AppSpUtil.isAppClientTeacher(mAppContext)) {
            headRight.setVisibility(View.VISIBLE);
        } else {
            headRight.setVisibility(View.GONE);
        }

        // The adapter is given the presenter's photo list. showPhotos only calls
        // notifyDataSetChanged, so the grid shows whatever that list holds at the time of the
        // call.
        photoAdapter = new PhotoGridAdapter(this, ((PortalImageGridPresenter) PortalImageGridAct.super.getPresenter()).getPhotoList());
        mRefreshGridView.setAdapter(photoAdapter);

        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        ViewUtils.startRefreshing(swipeToLoadLayout);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isFastClick()) {
                    return;
                }
                finish();
            }
        });
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isFastClick()) {
                    return;
                }
                requestPhotoPermission();
            }
        });
        mRefreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked grid position is used as an index into the presenter's URL list, so
                // that list must keep the same order as the photo list.
                BXHPhotoViewAct.start(mAppContext, ((PortalImageGridPresenter) PortalImageGridAct.super.getPresenter()).getImageUrlList(), position, true, false);
            }
        });
    }

    /**
     * onLoadMore() and onRefresh() differ only in the flag passed to loadData: false here, true in onRefresh().
     */
    @Override
    public void onLoadMore() {
        ((PortalImageGridPresenter) PortalImageGridAct.super.getPresenter()).loadData(false);
    }

    /**
     * Passing true here, as opposed to false in onLoadMore, is the only difference between the
     * two.
     */
    @Override
    public void onRefresh() {
        ((PortalImageGridPresenter) PortalImageGridAct.super.getPresenter()).loadData(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 4, the one passed to openImageSelector, is handled; other results are
        // ignored.
        switch (requestCode) {
            // Result of the image selector opened with request code 4
            case 4:
                // A cancelled selection or a missing result intent skips the upload.
                if (data != null && resultCode == RESULT_OK) {
                    // The unchecked cast relies on the selector putting an ArrayList of ImageItem
                    // under "select_result2". A null or empty list uploads nothing.
                    ArrayList<ImageItem> images2 = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                    if (images2 != null && images2.size() > 0) {
                        ((PortalImageGridPresenter) PortalImageGridAct.super.getPresenter()).uploadImages(images2);
                    }
                }
                break;
        }
    }

    @Override
    public void stopRefreshing() {
        ViewUtils.stopRefreshing(swipeToLoadLayout);
    }

    @Override
    public void showPhotos() {
        // The adapter is refreshed first, so the empty check below sees the new count.
        photoAdapter.notifyDataSetChanged();
        refreshEmptyState();
    }

    private void refreshEmptyState() {
        // A count of 0 shows the empty-message layout; any photo hides it.
        if (photoAdapter.getCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.mipmap.img_empty);
        }
    }

    @Override
    public void onNoMoreData() {
        showToast(R.mipmap.bg_prompt_tip, getString(R.string.load_data_no_more));
    }

    /**
     * Only the empty state is updated here, without notifying the adapter.
     */
    @Override
    public void onLoadFinished() {
        refreshEmptyState();
    }

    /**
     * Packs the selector's options into intent extras and starts BXHImageSelectorAct for a result
     * under requestCode. Compression is always sent as false, and both image paths are fixed
     * relative directories.
     */
    public void openImageSelector(Activity context, boolean showCamera, int maxSelectCount,
                                  int selectCountMode, boolean editImage, boolean enableCompress,
                                  ArrayList<ImageItem> list, boolean editShowClip, int itemWidthHeight, int requestCode) {
        Intent imageSelectorIntent = new Intent(context, BXHImageSelectorAct.class);
        imageSelectorIntent.putExtra("show_camera", showCamera);
        imageSelectorIntent.putExtra("max_select_count", maxSelectCount);
        imageSelectorIntent.putExtra("select_count_mode", selectCountMode);
        imageSelectorIntent.putExtra("edit_image", editImage);
        imageSelectorIntent.putExtra("extra.imageRootDir", "medias/image/");
        imageSelectorIntent.putExtra("edit_show_clip", editShowClip);
        imageSelectorIntent.putExtra("select_show_original", false);
        imageSelectorIntent.putExtra("extra_enable_compress", false);
        // The preselection list is attached only when StringUtils.isEmpty reports it non-empty.
        // The call below passes null, so it is never attached from this class.
        if (!StringUtils.isEmpty(list)) {
            imageSelectorIntent.putExtra("default_list2", list);
        }
        imageSelectorIntent.putExtra("extra.imageCompressDir", "medias/image/compress/");
        context.startActivityForResult(imageSelectorIntent, requestCode);
    }

    private void requestPhotoPermission() {
        // Request code 8 is the one that onPermissionsGranted and onPermissionsDenied check for.
        requestAppPermissions(getString(R.string.permission_app_photo), 8,
                CommonConst.PERMISSION_CAMERA_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // The SD card check runs for any granted request code and stops before the selector opens.
        if (!ImageUtils.isSdCardAvailable(mAppContext)) {
            showToast(R.mipmap.bg_prompt_tip, getString(R.string.sd_card_not_available));
            return;
        }
        // Opening needs every permission in PERMISSION_CAMERA_STORAGE. For example, if that array
        // has two entries and only one is granted, perms.size() is 1 and nothing opens.
        if (requestCode == 8 && perms.size() >= CommonConst.PERMISSION_CAMERA_STORAGE.length) {
            // The selector shows the camera, allows up to 9 images with editing and no
            // preselection, and uses request code 4 to match onActivityResult.
            openImageSelector(this, true, 9, 1, true, true, null, false, 0, 4);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial of request 8 is reported and not asked again.
        if (requestCode == 8) {
            showToast(R.mipmap.bg_prompt_tip, getString(R.string.permission_app_photo));
        }
    }
}
