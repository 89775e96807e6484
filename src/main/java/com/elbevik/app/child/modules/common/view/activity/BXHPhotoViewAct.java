/*
 * Shows a list of image paths from the launching Intent as a swipeable pager, with actions to save
 * the shown image once storage permission is granted, to delete it, or to pick one as a cover, and
 * hands the possibly shortened list back to the caller. newPresenter reads every Intent extra into
 * fields, and initViews builds the ImagePagerAdapter from those fields, so the presenter has to be
 * created before initViews runs. The title, the save action and the delete action all work on
 * imagePaths and currentIndex, which the page-change listener keeps on the visible page. In edit
 * mode, leaving goes through returnResult, which sets RESULT_OK with the list and, after a cover
 * pick, that image's index and path.
 */
package com.elbevik.app.child.modules.common.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.child.AppConstants;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.common.constant.CommonConst;
import com.elbevik.app.child.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.child.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.child.common.popup.dialog.DialogView;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.DialogItemInfo;
import com.elbevik.app.child.modules.common.presenter.ImageContract;
import com.elbevik.app.child.modules.common.presenter.ImageSaver;
import com.elbevik.app.child.modules.common.view.adapter.ImagePagerAdapter;
import com.elbevik.app.library.support.util.FileUtil;
import com.elbevik.app.library.support.widget.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

public class BXHPhotoViewAct extends BaseAppMVPActivity implements ImageContract.ImageView2 {

    /**
     * Extra keys used by both the launch Intent and the result Intent; KEY_IMG_PATHS carries the
     * list in and the possibly shortened list back out.
     */
    public static final String KEY_IMG_PATHS = "extra.imgPaths";
    public static final String KEY_CURRENT_INDEX = "extra.currentIndex";
    public static final String KEY_IS_VIEW = "extra.isView";
    public static final String KEY_CURRENT_IMAGE_INDEX = "extra.current_image_index";
    public static final String KEY_CURRENT_IMAGE_PATH = "extra.current_image_path";
    public static final String KEY_SHOW_SET_COVER = "extra.isShowSetCover";

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.viewPager)
    HackyViewPager mViewPager;


    /**
     * Replaced by the list from the Intent in newPresenter and passed to the adapter; the delete
     * path removes from it and then calls notifyDataSetChanged so the pager follows.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    private ImagePagerAdapter mAdapter;
    /**
     * Zero-based position of the visible page, first taken from the Intent and then from
     * onPageSelected; it picks the title number, the image to delete and the image to save.
     */
    private int currentIndex;
    private boolean isViewOnly;
    /**
     * Set only by onSetCoverClick; returnResult adds the cover index and path only when this is
     * true.
     */
    private boolean imageChanged = false;
    /**
     * Stays 0 until a cover is picked, and returnResult only reads it back into the result when
     * imageChanged is set.
     */
    private int savedIndex;
    private boolean showSetCover;

    /**
     * Folder that saved images are written to, resolved once in newPresenter.
     */
    private String mSavePath;

    /**
     * A context that is not an Activity has no task to launch into, so FLAG_ACTIVITY_NEW_TASK is
     * added in that case.
     */
    public static void start(Context ctx, ArrayList<String> imgPaths, int currentIndex, boolean isView, boolean showSetCover) {
        Intent intent = new Intent(ctx, BXHPhotoViewAct.class);
        intent.putExtra(KEY_IMG_PATHS, imgPaths);
        intent.putExtra(KEY_CURRENT_INDEX, currentIndex);
        intent.putExtra(KEY_IS_VIEW, isView);
        intent.putExtra(KEY_SHOW_SET_COVER, showSetCover);
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    /**
     * Same extras as start, but the caller receives the Intent built by returnResult under
     * requestCode.
     */
    public static void startForResult(Activity act, ArrayList<String> imgPaths, int currentIndex, boolean isView, boolean showSetCover, int requestCode) {
        Intent intent = new Intent(act, BXHPhotoViewAct.class);
        intent.putExtra(KEY_IMG_PATHS, imgPaths);
        intent.putExtra(KEY_CURRENT_INDEX, currentIndex);
        intent.putExtra(KEY_IS_VIEW, isView);
        intent.putExtra(KEY_SHOW_SET_COVER, showSetCover);
        act.startActivityForResult(intent, requestCode);
    }

    @Override
    public MvpContract.Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_bxh_photo_view;
    }

    /**
     * Missing extras fall back to index 0 and both flags false.
     */
    public ImageSaver newPresenter() {
        imagePaths = getIntent().getStringArrayListExtra(KEY_IMG_PATHS);
        currentIndex = getIntent().getIntExtra(KEY_CURRENT_INDEX, 0);
        isViewOnly = getIntent().getBooleanExtra(KEY_IS_VIEW, false);
        showSetCover = getIntent().getBooleanExtra(KEY_SHOW_SET_COVER, false);
        mSavePath = AppConstants.getStorageDir(context, "TianYinApp").getPath();
        return new ImageSaver(this, context);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        updateTitle();
        mAdapter = new ImagePagerAdapter(this, imagePaths, showSetCover);
        mViewPager.setAdapter(mAdapter);
        // Opens on the page the caller asked for instead of the first one.
        mViewPager.setCurrentItem(currentIndex);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        // Mirrors onBackPressed: view-only mode closes without a result, edit mode returns the
        // list.
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isViewOnly) {
                    finish();
                } else {
                    returnResult();
                }
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps currentIndex on the visible page so that delete and save act on the image
                // being shown.
                currentIndex = i;
                updateTitle();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mAdapter.setOnImageActionListener(new ImagePagerAdapter.OnImageActionListener() {
            @Override
            public void onImageShown(String imagePath, ImageView photoView) {

            }

            @Override
            public void onImageClick(int position, String path) {

            }

            @Override
            public void onImageLongClick(int position, String path) {
                showMoreDialog();
            }

            @Override
            public void onImageLoadFailed(String path) {
                showToast(CommonToast.ToastType.ERROR, "图片加载失败,请稍后再试");
            }

            // Picking a cover records its index, flags the change and closes at once with the
            // result.
            @Override
            public void onSetCoverClick(int index, String path) {
                savedIndex = index;
                imageChanged = true;
                returnResult();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (isViewOnly) {
            finish();
        } else {
            returnResult();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the shared list when the screen is destroyed.
        if (imagePaths != null) {
            imagePaths.clear();
        }
    }

    /**
     * 更新标题
     */
    private void updateTitle() {
        // Skips the update while closing, or once the binding's unbind has set headTitle to null.
        if (isFinishing() || headTitle == null) {
            return;
        }
        // Shown as one-based, e.g. currentIndex 0 with 3 paths gives "图片预览1/3".
        headTitle.setText("图片预览" + (currentIndex + 1) + "/" + imagePaths.size());
    }

    /**
     * Always sends RESULT_OK with the current list and then finishes. The cover index and path are
     * added only after a cover pick.
     */
    private void returnResult() {
        String path = "";
        // If savedIndex is not a valid position, e.g. the list was emptied by deletes, get throws,
        // the exception is printed and path stays empty.
        try {
            path = imagePaths.get(savedIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent data = new Intent();
        data.putStringArrayListExtra(KEY_IMG_PATHS, imagePaths);
        if (imageChanged) {
            data.putExtra(KEY_CURRENT_IMAGE_INDEX, savedIndex);
            data.putExtra(KEY_CURRENT_IMAGE_PATH, path);
        }
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Bottom sheet with "save" always and "delete" only in edit mode. The switch below expects
     * positions in the order the items are added: 0 is save and 1 is delete.
     */
    private void showMoreDialog() {
        List<DialogItemInfo> listInfo = new ArrayList<DialogItemInfo>();
        listInfo.add(new DialogItemInfo(R.color.common_color_333333, getString(R.string.common_save_photo), 0, 0));

        if (!isViewOnly) {
            listInfo.add(new DialogItemInfo(R.color.red, getString(R.string.common_delete_text), 0, 0));
        }
        CommonFragmentDialog.newInstance()
                .setFooterView(R.layout.dialog_bottom_cancle)
                .setIsListHolder(true)
                .setData(listInfo)
                .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object data, BaseFragmentDialog dialog) {
                        switch (position) {
                            case 0:
                                // Saving does not happen here: it asks for storage permission, and
                                // the save runs in onPermissionsGranted.
                                requestStoragePermission();
                                dialog.dismiss();
                                break;
                            case 1:
                                // Leaves this sheet open and opens the delete confirmation on top
                                // of it.
                                showDeleteDialog();
                                break;
                            default:

                                dialog.dismiss();
                                break;
                        }
                    }
                })
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        if (view.getId() == R.id.btn_action_cancel) {
                            dialog.dismiss();
                        }
                    }
                })
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.BOTTOM)
                .show(getSupportFragmentManager());
    }

    /**
     * Sends the deleted path and its index in a bundle so that other modules can drop the same
     * image.
     */
    private void sendDeleteBroadcast(String imgpath) {
        Bundle bundle = new Bundle();
        bundle.putString("flag", "delete");
        bundle.putString("deleteImageUrl", imgpath);
        bundle.putInt("deleteImageIndex", currentIndex);
        AppUtil.sendBroadcast(this, ReceiverActionEnum.ACTION_DELETE_IMAGE, ReceiverModuleEnum.RECV_MUDULE_DELETE_IMAGE, bundle);
    }

    /**
     * Asks for confirmation before a delete; only the confirm button changes data, and every other
     * button just dismisses.
     */
    private void showDeleteDialog() {
        if (isFinishing()) {
            return;
        }
        View contentView = new DialogView(this).getContentView(
                getString(R.string.common_sure_del_photo), false);
        View headView = new DialogView(this).getHeaderView(
                false, getString(R.string.common_tip_text), false, -1);
        View footView = new DialogView(this).getFooterView(false,
                false, getString(R.string.common_cancel_text),
                getString(R.string.common_sure_text), "");
        CommonFragmentDialog.newInstance()
                .setContentView(contentView)
                .setHeadView(headView)
                .setFooterView(footView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        switch (view.getId()) {
                            case R.id.cancel_btn:// 取消
                                dialog.dismiss();
                                break;
                            case R.id.confirm_btn:// 确定

                                // The path is read and broadcast before remove, because removing
                                // shifts later items down one place.
                                sendDeleteBroadcast(imagePaths.get(currentIndex));
                                imagePaths.remove(currentIndex);
                                // The pager's child views are dropped and the adapter is notified,
                                // so pages are rebuilt from the shortened list.
                                mViewPager.removeAllViews();
                                mAdapter.notifyDataSetChanged();
                                // Deleting the last image closes the screen with an empty list;
                                // otherwise the title recounts, e.g. from "/3" to "/2".
                                if (imagePaths.size() == 0) {
                                    returnResult();
                                } else {
                                    updateTitle();
                                }
                                dialog.dismiss();
                                break;
                            case R.id.neutral_btn:
                                dialog.dismiss();
                                break;
                            default:
                                dialog.dismiss();
                                break;
                        }
                    }
                }).setGravity(Gravity.BOTTOM)
                .setOutCancel(true)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .show(getSupportFragmentManager());
    }

    /**
     * Acts only for request code 8, the code requestStoragePermission uses, and only when the
     * granted list is as long as CommonConst.PERMISSION_STORAGE. It then has ImageSaver copy the
     * visible image into mSavePath under its own file name.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == 8 &&
                perms.size() == CommonConst.PERMISSION_STORAGE.length) {
            String uri = imagePaths.get(currentIndex);
            String fileName = FileUtil.getFileName(uri);
            ((ImageSaver) getPresenter()).saveImage(uri, mSavePath, fileName, true);

        }
    }

    /**
     * A denial for the same request code 8 only shows an error toast, and nothing is saved.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        super.onPermissionsDenied(requestCode, perms);
        if (requestCode == 8) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.permission_app_storage));
        }
    }

    /**
     * Request code 8 links this request to the two permission callbacks above.
     */
    private void requestStoragePermission() {
        checkAndRequestPermissions(getString(R.string.permission_app_storage),
                8, CommonConst.PERMISSION_STORAGE);
    }
}
