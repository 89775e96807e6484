/*
 * Shows the face photos registered for one person and lets the user enter, replace or view them.
 * When a FaceAttendanceList arrives under EXTRA_DATA the screen is in edit mode, and the presenter
 * loads that entry's details by id; with no extra the screen is in add mode and loads the face
 * list instead. The presenter owns the details list that the adapter displays, and presenter
 * callbacks such as refreshData, onFaceDeleted and notifyFaceUpdated redraw the grid and the
 * header. Entering or replacing a face goes through a permission check, then the face-detection
 * screen under request code 323, then an upload of the returned image path through the presenter.
 */
package com.elbevik.app.child.modules.faceattendance.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.GalleryUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.StringUtil;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.child.modules.faceattendance.presenter.FaceAttendanceContract;
import com.elbevik.app.child.modules.faceattendance.presenter.FaceAttendancePresenter;

import com.elbevik.app.library.support.util.image.ImageLoader;

import com.baidu.idl.face.platform.ui.FaceDetectActivity;
import com.baidu.idl.face.platform.ui.model.FaceCollectionParam;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.common.constant.CommonConst;
import com.elbevik.app.child.common.popup.dialog.DialogView;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.modules.common.view.activity.BXHPhotoViewAct;
import com.elbevik.app.child.modules.faceattendance.model.FaceAttendanceList;
import com.elbevik.app.child.modules.faceattendance.view.adapter.FaceAttendanceDetailAdapter;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.library.support.widget.recyclerviewstyle.GridSpacingItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.elbevik.app.child.common.rxbus.RxBus;

import com.elbevik.app.library.support.util.FileUtil;

public class FaceAttendanceDetailAct extends BaseAppMVPActivity<FaceAttendancePresenter> implements FaceAttendanceContract.View, OnRefreshListener {

    /**
     * Intent key for the FaceAttendanceList passed by start; createPresenter reads it to choose
     * the mode.
     */
    public static final String EXTRA_DATA = "extra.data";
    /**
     * States for showStateView, picked by updateEmptyState from the adapter's item count: 0,
     * exactly 1, or more than 1.
     */
    public static final int TYPE_EMPTY = 0;
    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_MULTIPLE = 2;

    @BindView(R.id.btn_head_right)
    public Button btnHeadRight;
    @BindView(R.id.ib_head_back)
    public ImageButton ibHeadBack;
    @BindView(R.id.iv_face)
    public CircleImageView ivFace;
    @BindView(R.id.progress_layout)
    public ProgressFrameLayout mProgressLayout;
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerview)
    public RecyclerView recyclerView;
    @BindView(R.id.tv_head_center_title)
    public TextView tvHeadTitle;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_operate)
    public TextView tvOperate;
    @BindView(R.id.tv_tip)
    public TextView tvTip;
    @BindView(R.id.layout_info)
    public LinearLayout layoutInfo;
    @BindView(R.id.tb_face_bottom_tip)
    public TableLayout layoutFaceBottomTip;

    /**
     * Created once, on the first refreshData call, over the presenter's details list; later calls
     * only replace its data.
     */
    public FaceAttendanceDetailAdapter adapter;
    /**
     * Set inside createPresenter: true when no EXTRA_DATA was passed. initParams and onRefresh
     * read it.
     */
    public boolean isAddMode;
    /**
     * Last face image path returned by face detection; it is kept across results.
     */
    public String imagePath;

    /**
     * Passing null data opens the screen in add mode, because createPresenter treats a missing
     * extra that way.
     */
    public static void start(Activity context, FaceAttendanceList data) {
        Intent intent = new Intent(context, FaceAttendanceDetailAct.class);
        intent.putExtra(EXTRA_DATA, data);
        context.startActivity(intent);
    }

    /**
     * Requests the camera and storage permissions listed in CommonConst.PERMISSION_CAMERA_STORAGE.
     * Request code 2, which startFaceCollection passes, is the only code onPermissionsGranted acts
     * on.
     */
    public final void requestPhotoPermission(int requestCode) {
        checkAndRequestPermissions(getString(R.string.permission_app_photo), requestCode,
                CommonConst.PERMISSION_CAMERA_STORAGE);
    }

    /**
     * The message depends on how many faces exist: a count of 2 or more uses face_attendance_tip3,
     * and 0 or 1 uses face_attendance_tip2. Confirm starts face collection and then closes the
     * dialog; cancel only closes it.
     */
    public final void showReplaceDialog(final int count) {
        final DialogView dialogView = new DialogView(context);
        View contentView = dialogView.getContentView(
                getString(R.string.prompt),
                getString(count > 1 ? R.string.face_attendance_tip3 : R.string.face_attendance_tip2),
                getString(R.string.cancel),
                getString(R.string.sure),
                "");
        CommonFragmentDialog.newInstance().setContentView(contentView)
                .setBackgroundResource(R.drawable.common_bg_dialog_center)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {

                    @Override
                    public void onClick(BaseFragmentDialog dialog, View v) {
                        switch (v.getId()) {
                            case R.id.confirm_btn:
                                launchFaceCollection(FaceAttendanceDetailAct.this);
                                dialog.dismiss();
                                break;
                            case R.id.cancel_btn:
                                dialog.dismiss();
                                break;
                        }
                    }
                }).setGravity(Gravity.CENTER).show(getSupportFragmentManager());
    }

    @Override
    public void finishRefresh() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public FaceAttendancePresenter createPresenter() {
        // The assignment inside the argument list sets isAddMode as a side effect, so isAddMode
        // only has meaning once this method has run. The same extra becomes the presenter's entry,
        // and it is null in add mode.
        return new FaceAttendancePresenter(this, this,
                getIntent().getParcelableExtra(EXTRA_DATA), isAddMode = null == getIntent().getParcelableExtra(EXTRA_DATA));
    }

    @Override
    public void showStateView(int type) {
        // With two or more faces the grid is shown and the single-face block is hidden. Otherwise
        // the single-face block is shown, and its content depends on whether any face exists.
        if (type == TYPE_MULTIPLE) {
            mProgressLayout.setVisibility(View.VISIBLE);
            layoutInfo.setVisibility(View.GONE);
            tvOperate.setText(getString(R.string.face_attendance_replace));
        } else {
            mProgressLayout.setVisibility(View.GONE);
            layoutInfo.setVisibility(View.VISIBLE);
            if (type == TYPE_EMPTY) {
                layoutFaceBottomTip.setVisibility(View.VISIBLE);
                tvName.setVisibility(View.GONE);
                ivFace.setImageResource(R.mipmap.face_attendance_default_avatar);
                tvOperate.setText(getString(R.string.face_attendance_entry));
            } else {
                // For a single face, this shows the entry's name and loads the first detail's face
                // URL into the avatar, so the presenter's details must hold at least one item
                // here.
                layoutFaceBottomTip.setVisibility(View.GONE);
                tvName.setVisibility(View.VISIBLE);
                tvName.setText(getPresenter().getFaceAttendance().getName());
                tvOperate.setText(getString(R.string.face_attendance_replace));
                ImageLoader.loadImage(context,
                        getPresenter().getDetails().get(0).getFaceUrl(),
                        ivFace,
                        ImageGlideOptionsUtil.optImageUserHead());
            }
        }
        // The operate label set above also serves as state: onClick compares its text to decide
        // between entering and replacing.
        tvOperate.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateEmptyState() {
        if (adapter.getItemCount() == 0) {
            showStateView(TYPE_EMPTY);
        } else if (adapter.getItemCount() == 1) {
            showStateView(TYPE_SINGLE);
        } else {
            showStateView(TYPE_MULTIPLE);
        }
    }

    @Override
    public boolean isFinishingPage() {
        return isFinishing();
    }

    @Override
    public void notifyFaceUpdated() {
        // Reloads this screen through the refresh layout and posts event 23 with the value true on
        // RxBus for other subscribers.
        AppUtil.autoRefreshUI(mRefreshLayout);
        RxBus.getInstance().post(23, true);
    }

    @Override
    public void onFaceDeleted(int position) {
        // Removes the item from the presenter's list. refreshData then hands the shortened list to
        // the adapter and updates the header state.
        getPresenter().getDetails().remove(position);
        refreshData();
    }

    @Override
    public void showName(String name) {
        tvName.setText(name);
    }

    @OnClick({R.id.btn_head_right,
            R.id.ib_head_back,
            R.id.iv_face,
            R.id.tv_operate})
    public void onClick(View view) {
        // Ignores taps that ClickUtil reports as too fast, so a double tap cannot open a screen
        // twice.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_head_right:
                FaceAttendanceEditAct.start(this, getPresenter().getFaceAttendance());
                break;
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.iv_face:
                // Tapping the avatar opens the photo viewer at index 0 with request code 36. With
                // no faces there is nothing to show, so the method returns.
                if (adapter.getItemCount() == 0) {
                    return;
                }
                BXHPhotoViewAct.startForResult(this, getPresenter().getImageUrls(), 0, false, false, 36);
                break;
            case R.id.tv_operate:
                // The action follows the label text written by showStateView. The entry label
                // starts collection directly, the replace label asks for confirmation first, and
                // any other text does nothing.
                String operateStr = tvOperate.getText().toString().trim();
                if (operateStr.equals(getString(R.string.face_attendance_entry))) {
                    startFaceCollection();
                } else if (operateStr.equals(getString(R.string.face_attendance_replace))) {
                    showReplaceDialog(getPresenter().getDetails().size());
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_face_attendance_detail;
    }

    @Override
    public void initParams(Bundle parms) {
        // Sets up the header and the refresh layout and hides the edit button in add mode. It then
        // builds the grid from the presenter's current details before onRefresh starts loading, so
        // the state view is set even before data arrives.
        super.initParams(parms);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadMore(false);
        tvHeadTitle.setText(getString(R.string.face_attendance_input));
        btnHeadRight.setText(getString(R.string.edit_text));
        btnHeadRight.setVisibility(isAddMode ? View.GONE : View.VISIBLE);
        tvTip.setText(R.string.face_attendance_tip1);
        refreshData();
        onRefresh(mRefreshLayout);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (null != data) {
            // 323 is the request code used when launching FaceDetectActivity. Only the first path
            // in extra.result is used. If that list is missing or empty, imagePath keeps its
            // earlier value and is uploaded if that value is non-empty.
            if (requestCode == 323) {
                ArrayList<String> imageInfoList = data.getStringArrayListExtra("extra.result");
                if (null != imageInfoList && imageInfoList.size() > 0) {
                    imagePath = imageInfoList.get(0);
                }

                if (!StringUtil.isEmpty(imagePath)) {
                    getPresenter().uploadFace(imagePath);
                }
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Without a network the refresh stops and an error view with a retry button is shown.
        // Retry restarts the refresh through the layout.
        if (!DeviceUtils.isNetworkConnected(context)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.mipmap.ic_no_network,
                    getString(R.string.network_not_connected),
                    null,
                    getString(R.string.empty_btn_click_retry),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppUtil.autoRefreshUI(mRefreshLayout);
                        }
                    });
            return;
        }
        // Add mode loads the whole face list; otherwise the details of the passed entry are loaded
        // by its id.
        if (isAddMode) {
            getPresenter().loadFaceList();
        } else {
            getPresenter().loadFaceDetail(getPresenter().getFaceAttendance().getId());
        }
    }

    @Override
    public void refreshData() {
        // On the first call this builds a 3-column grid with 10 dp spacing. Tapping an item opens
        // the photo viewer at that item's position with request code 17.
        if (null == adapter) {
            adapter = new FaceAttendanceDetailAdapter(context, getPresenter().getDetails());

            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(context, 3);
            int spanCount = 3;
            GridSpacingItemDecoration spacingItemDecoration = new GridSpacingItemDecoration(spanCount, DeviceUtils.dp2px(context, 10.0F), true, "FaceAttendanceDetail");
            recyclerView.addItemDecoration(spacingItemDecoration);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    BXHPhotoViewAct.startForResult(FaceAttendanceDetailAct.this, getPresenter().getImageUrls(), position, false, false, 17);
                }
            });
        } else {
            adapter.replaceData(getPresenter().getDetails());
            adapter.notifyDataSetChanged();
        }
        // Runs on every call, so the header always matches the adapter's item count after data
        // changes.
        finishRefresh();
        updateEmptyState();
    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Face detection starts only when every permission in PERMISSION_CAMERA_STORAGE was
        // granted, which is checked by comparing counts; a partial grant does nothing here.
        if (requestCode == 2) {
            if (perms.size() == CommonConst.PERMISSION_CAMERA_STORAGE.length) {
                FaceDetectActivity.startForResult(this, 323,
                        FaceCollectionParam.newInstance()
                                .setShowSoundSwitch(false)
                                .setEnableSound(true)
                                .setTitle(getString(R.string.face_attendance_input))
                                .setSaveDir(FileUtil.getDirectory(getApplicationContext(), "medias/image/temp/")));
            }
        }
    }

    public final void startFaceCollection() {
        // Below Android 6.0 permissions are granted at install time, so GalleryUtil decides, and
        // if it reports them missing a settings dialog opens with code 153. From 6.0 on, the
        // runtime request is made with code 2.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (GalleryUtil.isPermissionGranted()) {
                FaceDetectActivity.startForResult(this, 323,
                        FaceCollectionParam.newInstance()
                                .setShowSoundSwitch(false)
                                .setEnableSound(true)
                                .setTitle(getString(R.string.face_attendance_input))
                                .setSaveDir(FileUtil.getDirectory(getApplicationContext(), "medias/image/temp/")));
            } else {
                showSettingsDialog(getString(R.string.permission_app_photo), 153);
            }
        } else {
            requestPhotoPermission(2);
        }
    }

    /**
     * Static wrapper that the replace dialog's listener uses to start collection on this activity.
     */
    public static void launchFaceCollection(FaceAttendanceDetailAct activity) {
        activity.startFaceCollection();
    }
}
