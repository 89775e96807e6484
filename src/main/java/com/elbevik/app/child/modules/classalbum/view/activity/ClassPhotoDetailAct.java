/*
 * Shows one class album's photos grouped by date, with pull-to-refresh, paged loading, photo
 * upload and a shortcut to the upload queue. buildPresenter runs first and reads the album, user
 * and class codes from the launch intent and stored account data. initViews then sets up the
 * header and starts the first refresh. The refresh callbacks check the network before asking the
 * presenter for photos, and the presenter answers through refreshPhotoList. Uploading goes from
 * the permission request to the image selector and then to onActivityResult. dataChanged is set on
 * deletes and queue refreshes and is returned to the caller when the screen closes.
 */
package com.elbevik.app.child.modules.classalbum.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.common.constant.CommonConst;
import com.elbevik.app.child.common.util.AppSpUtil;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.ExpandableTextView2;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.modules.classalbum.model.ClassPhotoList;
import com.elbevik.app.child.modules.classalbum.presenter.ClassAlbumPhotoPresenter;
import com.elbevik.app.child.modules.classalbum.presenter.ClassPhotoContract;
import com.elbevik.app.child.modules.classalbum.view.adapter.ClassAlbumAdapter;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.view.activity.BXHImageSelectorAct;
import com.elbevik.app.child.modules.common.view.activity.BXHPhotoViewAct;
import com.elbevik.app.child.modules.queue.view.activity.UploadQueueListAct;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.util.image.ImageLifecycle;
import com.elbevik.app.library.support.widget.CustomListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * className: ClassPhotoDetailAct
 * <p/>
 * packageName: com.elbevik.app.child.modules.classalbum.view.activity
 * <p/>
 * describe: 班级相册详情页
 */
public class ClassPhotoDetailAct extends BaseAppMVPActivity<ClassAlbumPhotoPresenter> implements ClassPhotoContract.AlbumView, com.scwang.smartrefresh.layout.listener.OnLoadMoreListener, OnRefreshListener {

    /**
     * Result extra key holding whether photos were deleted or the list was refreshed from the
     * upload queue while this screen was open. The caller reads it from the RESULT_OK intent that
     * finishWithResult sets.
     */
    public final static String EXTRA_DATA_IS_CHANGE = "extra_classPhoto_detail_data_isChange";

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.iv_queue_upload)
    ImageView ivQueueUpload;
    @BindView(R.id.tv_content)
    ExpandableTextView2 tvContent;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.photo_recycler)
    CustomListView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    private ClassAlbumAdapter adapter;
    private AnimationDrawable uploadAnimation;
    private ClassPhotoList classPhotoList;
    private String albumId;  //相册id
    private String classCode; //相册所属班级code
    private String currentClassCode; // 用户当前班级code
    private String oldClassCode;    //陪读过的班级code
    private String userCode;
    private boolean isTeacher;
    private String schoolCode;
    private String districtCode;
    private boolean fromTrends;
    /**
     * Stays false unless onPhotoDeleted or onUploadQueueRefresh ran. Once set, it is never reset
     * for the life of the screen.
     */
    private boolean dataChanged = false;

    /**
     * True only when the album's userCode equals the logged-in user's code. It limits the
     * upload-queue icon to the album owner.
     */
    private boolean isCurrentUser;

    @Override
    protected int getLayoutId() {
        return R.layout.act_class_photo_detail;
    }

    @Override
    public ClassAlbumPhotoPresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity Context. That is also why no
     * result can come back from this entry point.
     */
    public static void start(Context context, boolean isFromTrends, ClassPhotoList data, String userCode, String classCode, String oldClassCode) {
        Intent intent = new Intent(context, ClassPhotoDetailAct.class);
        intent.putExtra("isFromTrends", isFromTrends);
        intent.putExtra("data", data);
        intent.putExtra("userCode", userCode); // 相册所属用户code
        intent.putExtra("classCode", classCode);
        intent.putExtra("oldClassCode", oldClassCode);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same extras as start but without the new-task flag, so the caller receives
     * EXTRA_DATA_IS_CHANGE through onActivityResult.
     */
    public static void startForResult(Activity activity, boolean isFromTrends, ClassPhotoList data, String userCode, String classCode, String oldClassCode, int requestCode) {
        Intent intent = new Intent(activity, ClassPhotoDetailAct.class);
        intent.putExtra("isFromTrends", isFromTrends);
        intent.putExtra("data", data);
        intent.putExtra("userCode", userCode); // 相册所属用户code
        intent.putExtra("classCode", classCode);
        intent.putExtra("oldClassCode", oldClassCode);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Reads every extra and account value before the presenter exists, because the presenter is
     * built with albumId, schoolCode, userCode and oldClassCode. A missing oldClassCode
     * extra falls back to the stored account value.
     */
    public ClassAlbumPhotoPresenter buildPresenter() {
        userCode = getIntent().getStringExtra("userCode");
        if (StringUtil.isEmpty(userCode)) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.parameter_error));
            // finish() does not stop this method, so execution goes on with an empty userCode.
            // isCurrentUser then ends up false.
            this.finish();
        }
        oldClassCode = getIntent().getStringExtra("oldClassCode");
        if (StringUtil.isEmpty(oldClassCode)) {
            oldClassCode = AccountPreferences.getOldClassCode(mContext);
        }

        classPhotoList = (ClassPhotoList) getIntent().getSerializableExtra("data");
        if (classPhotoList == null) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.parameter_error));
            this.finish();
        }
        // The null guard is needed because finish() above does not return. A missing "data" extra
        // still reaches here and produces a null albumId.
        albumId = classPhotoList == null ? null : classPhotoList.getAlbumId();
        classCode = getIntent().getStringExtra("classCode");

        currentClassCode = AccountPreferences.getClassCode(mContext);
        fromTrends = getIntent().getBooleanExtra("isFromTrends", false);
        isTeacher = AccountPreferences.isMainRole(mContext);
        schoolCode = AccountPreferences.getSchoolCode(mContext);
        districtCode = AccountPreferences.getTrueName(mContext);
        // Empty userCode short-circuits to false before equals is reached.
        isCurrentUser = !StringUtil.isEmpty(userCode) && userCode.equals(AccountPreferences.getUserCode(mContext));
        return new ClassAlbumPhotoPresenter(this, mContext, albumId, schoolCode, userCode, oldClassCode);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // buildPresenter may already have called finish() for missing extras. Returning here
        // avoids dereferencing a null classPhotoList below.
        if (isFinishing()) {
            return;
        }
        // An album with an empty name shows the generic detail title instead.
        tvHeadTitle.setText(TextUtils.isEmpty(classPhotoList.getAlbumName()) ? getString(R.string.videoclass_detail)
                : classPhotoList.getAlbumName());
        // A marquee only scrolls when the view is single-line, focused and scrolling horizontally.
        // setMarqueeRepeatLimit(-1) makes it repeat without limit, and setMaxEms(8) caps the
        // visible width.
        tvHeadTitle.setMaxEms(8);
        tvHeadTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvHeadTitle.setSingleLine(true);
        tvHeadTitle.setFocusable(true);
        tvHeadTitle.setMarqueeRepeatLimit(-1);
        tvHeadTitle.setFocusableInTouchMode(true);
        tvHeadTitle.requestFocus();
        tvHeadTitle.setHorizontallyScrolling(true);

        // The listeners are attached before bindAlbumInfo runs, because bindAlbumInfo calls
        // AppUtil.autoRefreshUI on this layout for the first load.
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);

        bindAlbumInfo();
    }

    @Override
    public void refreshPhotoList() {
        if (adapter == null) {
            // The adapter is built once, from whatever lists the presenter returns at that moment.
            // Later calls only notify it, so the new data must be in those same lists.
            adapter = new ClassAlbumAdapter(this, getPresenter().getPhotosByDate(), getPresenter().getDates(), new ClassAlbumAdapter.OnPhotoClickListener() {
                @Override
                public void onPhotoClick(ArrayList<String> photos, int select) {
                    // The last flag is false and the original-photo flag is the inverse of
                    // canSelectOriginal(). Opened from trends, the viewer therefore always gets
                    // true.
                    BXHPhotoViewAct.start(ClassPhotoDetailAct.this, photos, select, !canSelectOriginal(), false);
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        showPhotoState();
    }

    @Override
    public void onPhotoDeleted() {
        dataChanged = true;
        // This reloads from the first page. The flag is set first so the caller hears about the
        // deletion even if the reload fails offline.
        onRefresh(mRefreshLayout);
    }

    @Override
    public void setUploadQueueVisible(boolean visible) {
        if (ivQueueUpload != null) {
            // A visible queue is shown only to the album owner. For anyone else the icon stays
            // GONE whatever the queue holds.
            if (visible && isCurrentUser) {
                ivQueueUpload.setVisibility(View.VISIBLE);
                // The cast requires the icon's drawable in the layout to be an AnimationDrawable.
                // The reference is kept so onDestroy can stop it.
                uploadAnimation = (AnimationDrawable) ivQueueUpload.getDrawable();
                uploadAnimation.start();
            } else {
                ivQueueUpload.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Image resources tied to this context are released before the framework tears the
        // activity down.
        ImageLifecycle.release(mContext);
        super.onDestroy();
        if (this.uploadAnimation != null) {
            this.uploadAnimation.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The queue state for this album's user is checked again on every resume, for example
        // after coming back from UploadQueueListAct.
        setUploadQueueVisible(AppSpUtil.getUploadQueueListHasData(mContext, userCode));
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // When offline, the spinner is closed and an error view is shown. Its retry button
        // triggers the refresh layout again, which leads back into these callbacks.
        if (!DeviceUtils.isNetworkAvailable(mContext)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.mipmap.ic_no_network, getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppUtil.autoRefreshUI(refreshLayout);
                        }
                    });
            return;
        }
        // onLoadMore passes false where onRefresh passes true. This is the only difference between
        // the two paths once the network is up.
        getPresenter().loadPhotos(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (!DeviceUtils.isNetworkAvailable(mContext)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.mipmap.ic_no_network, getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppUtil.autoRefreshUI(refreshLayout);
                        }
                    });
            return;
        }
        getPresenter().loadPhotos(true);
    }

    @Override
    public void onUploadQueueRefresh() {
        // The call is ignored while a refresh is running, so a queue event during loading does not
        // start a second request. In that case dataChanged is not set either.
        if (mRefreshLayout.isRefreshing()) {
            return;
        }
        onRefresh(mRefreshLayout);
        // The flag is set even when onRefresh bailed out for lack of network.
        dataChanged = true;
    }

    @Override
    public void showNoMoreData() {
        super.showNoMoreData();
        // The footer is switched to its no-more-data state, so further pull-up gestures stop
        // calling onLoadMore.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void hideRefresh() {
        // A presenter callback may arrive after unbind has cleared the view fields, so the refresh
        // layout is null-checked first.
        if (mRefreshLayout != null) {
            AppUtil.onRefreshComplete(mRefreshLayout);
        }
    }

    @Override
    public void onBackPressed() {
        // The result has to be set before super finishes the activity, otherwise the caller would
        // not receive it.
        finishWithResult();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4 matches the image selector launch in onPermissionsGranted. A cancelled
        // selection or empty data does nothing.
        if (resultCode == RESULT_OK && requestCode == 4) {
            if (data != null) {
                ArrayList images = (ArrayList) data.getSerializableExtra("select_result2");
                // The same selected list goes to the presenter twice: first to add it locally,
                // then to upload it. The class code used is the album's own classCode extra, not
                // currentClassCode.
                getPresenter().addSelectedImages(images);
                getPresenter().uploadPhotos(images, classCode, districtCode, schoolCode, "", AccountPreferences.getUserAccountType(mContext), AccountPreferences.getFamilyStudentUserId(mContext), AccountPreferences.getRelationship(mContext), AccountPreferences.getSchoolType(mContext));
            }
        }
    }

    @OnClick({R.id.ib_head_back, R.id.iv_queue_upload, R.id.tv_send})
    public void onClick(View view) {
        // Repeated fast taps are dropped before any branch runs, so the image selector or queue
        // screen cannot open twice.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ib_head_back:
                // The back button in the header takes the same result-returning exit as the system
                // back key.
                finishWithResult();
                break;
            case R.id.iv_queue_upload:
                UploadQueueListAct.start(ClassPhotoDetailAct.this);
                break;
            case R.id.tv_send:
                requestPermissions();
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        switch (requestCode) {
            case 2:
                // The selector opens only if every permission in PERMISSION_CAMERA_STORAGE was
                // granted in this callback. If only some were granted, perms is shorter and
                // nothing opens.
                if (CommonConst.PERMISSION_CAMERA_STORAGE.length == perms.size()) {
                    Intent intent = new Intent(ClassPhotoDetailAct.this, BXHImageSelectorAct.class);
                    // whether show camera
                    intent.putExtra("show_camera", true);
                    // whether edit image
                    intent.putExtra("edit_image", true);
                    // whether show original photo checkbox
                    intent.putExtra("select_show_original", false);
                    // max select image amount
                    intent.putExtra("max_select_count", 50);
                    // select mode
                    intent.putExtra("select_count_mode", 1);
                    // image directories
                    intent.putExtra("extra.imageRootDir", "medias/image/temp/");
                    intent.putExtra("extra.imageCompressDir", "medias/image/temp/");
                    intent.putExtra("extra_enable_compress", false);
                    // Request code 4 links this launch to the handling in onActivityResult.
                    startActivityForResult(intent, 4);
                }
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        switch (requestCode) {
            case 2:
                // A denial for request code 2 asks again at once with the same rationale text.
                requestPermissions();
                break;
        }
    }

    private void showPhotoState() {
        if (isFinishing()) {
            return;
        }
        // An empty adapter hides the list and shows one of two empty messages. Teachers viewing
        // outside trends get the teacher wording; everyone else gets the student wording.
        if (adapter.getCount() > 0) {
            mProgressLayout.showContent();
        } else {
            recyclerView.setVisibility(View.GONE);
            if (isTeacher && !fromTrends) {
                mProgressLayout.showEmpty(R.mipmap.img_empty, this.getString(R.string.class_photo_detail_teacher_no_photo), null);
            } else {
                mProgressLayout.showEmpty(R.mipmap.img_empty, this.getString(R.string.class_photo_detail_student_no_photo), null);
            }
        }
    }

    /**
     * The result is always RESULT_OK, and the change flag carries the real information.
     */
    private void finishWithResult() {
        Intent result = new Intent();
        result.putExtra(EXTRA_DATA_IS_CHANGE, dataChanged);
        setResult(RESULT_OK, result);
        finish();
    }

    private void bindAlbumInfo() {
        // A missing or empty remark hides the text view entirely instead of leaving a blank block.
        if (classPhotoList == null || StringUtil.isEmpty(classPhotoList.getRemark())) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setText(classPhotoList.getRemark());
        }
        AppUtil.autoRefreshUI(mRefreshLayout);
        // The send button's visibility is decided once here and not updated later.
        tvSend.setVisibility(canSendPhoto() ? View.VISIBLE : View.GONE);
    }

    /**
     * Sending needs all three conditions: not opened from trends, a main-role account, and not an
     * old class. For example, a main-role account that opened the album from trends gets false.
     */
    private boolean canSendPhoto() {
        if (fromTrends) {
            return false;
        }
        if (!AccountPreferences.isMainRole(mContext)) {
            return false;
        }

        return !AccountPreferences.isOldClass(mContext);
    }

    /**
     * Original-size viewing needs both: not from trends, and the account setting allows it.
     */
    private boolean canSelectOriginal() {
        return !fromTrends && AccountPreferences.isOriginalPhotoAllowed(mContext);
    }

    private void requestPermissions() {
        // Request code 2 ties this request to the granted and denied callbacks.
        checkAndRequestPermissions(getString(R.string.permission_app_photo), 2, CommonConst.PERMISSION_CAMERA_STORAGE);
    }
}
