/*
 * Lets the user write a news item with a title, body text and optional images, and publishes it
 * through NewsPublishPresenter. The header's complete button checks the network, then submitNews
 * validates the two inputs and calls one of two publish overloads. onPublishSuccess returns
 * RESULT_OK to the starting screen. Images take a chain of steps: the grid's add tap asks for
 * permissions with code 8, a grant opens the image selector with code 4, and onActivityResult
 * replaces selectedImages and redraws the grid. Both the header back button and system back open a
 * confirmation dialog before the screen closes.
 */
package com.elbevik.app.child.modules.news.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.android.common.util.ImageUtils;
import com.elbevik.android.common.util.PackageUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.base.BaseContract;
import com.elbevik.app.child.common.constant.CommonConst;
import com.elbevik.app.child.common.popup.dialog.DialogView;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.widget.GridImageEditView;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.view.activity.BXHImageSelectorAct;
import com.elbevik.app.child.modules.common.view.activity.BXHPhotoViewAct;
import com.elbevik.app.child.modules.news.presenter.NewsPublishContract;
import com.elbevik.app.child.modules.news.presenter.NewsPublishPresenter;

import java.util.ArrayList;
import java.util.List;

public class NewsPublishAct extends BaseAppMVPActivity implements NewsPublishContract.View {
    /**
     * These account values are read in createPresenter and handed to the presenter; they stay null
     * until that call.
     */
    private String userId;
    private String schoolId;
    private String userName;
    private String schoolName;
    /**
     * Snapshot of both inputs, taken again on every submit.
     */
    private String titleText, contentText;

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.et_title)
    EditText etSendTitle;
    @BindView(R.id.et_content)
    EditText etSendContent;
    @BindView(R.id.gv_images)
    GridImageEditView gvImages;

    /**
     * The current picks, shared by the grid, the preview, the selector launch and publish.
     * Selector results replace it in full, and grid deletions shrink it.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();

    @Override
    public BaseContract.Presenter getPresenter() {
        // This builds a fresh presenter and rereads account data on each call; submitNews instead
        // reaches the presenter through the base class's getPresenter.
        return createPresenter();
    }

    public static void startActivity(Activity context) {
        Intent intent = new Intent(context, NewsPublishAct.class);
        // Started for a result with request code 35, so the caller can see the RESULT_OK set in
        // onPublishSuccess.
        context.startActivityForResult(intent, 35);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_news_publish;
    }

    public NewsPublishPresenter createPresenter() {
        schoolId = AccountPreferences.getSchoolCode(context);
        userId = AccountPreferences.getUserCode(context);
        userName = AccountPreferences.getTrueName(context);
        schoolName = AccountPreferences.getSchoolName(context);
        return new NewsPublishPresenter(this, context, schoolId, userId, userName, schoolName, "0");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        headTitle.setText(getString(R.string.news_publish_news));
        headRight.setText(getString(R.string.common_btn_text_complete));
        headRight.setVisibility(View.VISIBLE);

        // Binds the grid to the selection, which starts empty, and attaches its item, add and
        // delete callbacks.
        refreshImages();
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that ViewUtils.isFastClick flags are dropped, so a quick double tap does
                // not open the exit dialog twice.
                if (!ViewUtils.isFastClick()) {
                    handleBack();
                }
            }
        });

        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ViewUtils.isFastClick()) {
                    // With no network the submit never reaches validation; only a toast is shown.
                    if (isNetworkAvailable()) {
                        submitNews();
                    } else {
                        showToast(getString(R.string.http_exception_error));
                    }
                }
            }
        });
    }

    private void submitNews() {
        titleText = etSendTitle.getText().toString();
        contentText = etSendContent.getText().toString();

        // The title is checked before the content, so when both are empty only the title warning
        // appears.
        if (StringUtils.isEmpty(titleText)) {
            showToast(getString(R.string.news_warn_not_title));
        } else if (StringUtils.isEmpty(contentText)) {
            showToast(getString(R.string.news_warn_not_content));
        } else {
            // With no images, the overload without a list is used; both calls pass the same three
            // trailing empty strings.
            if (selectedImages.size() > 0) {
                ((NewsPublishPresenter) NewsPublishAct.super.getPresenter()).publish(selectedImages, titleText, contentText, "", "", "");
            } else {
                ((NewsPublishPresenter) NewsPublishAct.super.getPresenter()).publish(titleText, contentText, "", "", "");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 4 is the code that onPermissionsGranted passes to startImageSelector.
            case 4:
                // The picked images replace the current list, and the grid is redrawn from
                // it.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    selectedImages.clear();
                    // The cast relies on the selector putting an ArrayList of ImageItem under
                    // select_result2.
                    selectedImages.addAll((ArrayList<ImageItem>) data.getSerializableExtra("select_result2"));
                    refreshImages();
                } else {
                    showToast(getString(R.string.cancel_select_photo));
                }
                break;
            // Any other request code also shows the cancel-photo toast.
            default:
                showToast(getString(R.string.cancel_select_photo));
                break;
        }
    }

    private void previewImage(int position) {
        // The preview gets file paths built by getImagePaths rather than ImageItems, and opens at
        // the tapped position.
        BXHPhotoViewAct.start(context, getImagePaths(selectedImages), position, true, false);
    }

    @Override
    public void refreshImages() {
        // The listener is attached again on every refresh, and its callbacks work on this
        // activity's selectedImages.
        gvImages.setDataList(selectedImages);
        gvImages.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {
            @Override
            public void onItemClick(int position) {
                previewImage(position);
            }

            @Override
            public void onAddClick() {
                requestPhotoPermission();
            }

            @Override
            public void onItemDelete(int position) {
                // The list and the grid are both trimmed at the same index, so their positions
                // keep matching; for example, deleting position 1 of three images leaves indices 0
                // and 1 in both.
                selectedImages.remove(position);
                gvImages.removeIndexImage(position);
            }
        });
    }

    @Override
    public void onPublishSuccess() {
        // Compressed image copies are deleted once publishing succeeds, then RESULT_OK goes back
        // to the starter.
        AppUtil.clearCompressDir(context);
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // System back never closes the screen directly; it takes the same confirm-first path as
        // the header back button.
        handleBack();
    }

    private void handleBack() {
        // Hides the soft keyboard attached to the content field before the dialog appears.
        PackageUtils.hideSoftInput(this, etSendContent);
        showExitDialog();
    }

    private void showExitDialog() {
        // Three separate DialogView instances supply the body, the header and the footer; the
        // footer's confirm_btn and cancel_btn IDs are matched in the click handler below.
        View contentView = new DialogView(this).getContentView("是否放弃编辑", false);
        View headerView = new DialogView(this).getHeaderView(false, "提示", false, -1);
        View footerView = new DialogView(this).getFooterView(false, false, "取消", "确定", "");

        CommonFragmentDialog.newInstance().setContentView(contentView).setHeadView(headerView)
                .setFooterView(footerView).setOnClickListener(new BaseFragmentDialog.OnClickListener() {
            @Override
            public void onClick(BaseFragmentDialog dialog, View view) {
                switch (view.getId()) {
                    case R.id.confirm_btn:
                        dialog.dismiss();
                        // Leaving throws the draft away, so compressed image files are removed
                        // here just as on success.
                        AppUtil.clearCompressDir(context);
                        finish();
                        break;

                    case R.id.cancel_btn:
                        dialog.dismiss();
                        break;

                    default:
                        break;
                }
            }
        }).show(getSupportFragmentManager());
    }

    /**
     * method desc：跳转到图片选择器
     *
     * @param activity
     * @param showCamera        显示照相机
     * @param maxSelect         最大选取数
     * @param selectMode        选取模式
     * @param editImage         是否编辑图片
     * @param showHeader
     * @param selectedItemList  已经选择过的图片
     * @param enableCut         是否允许裁剪
     * @param outPutX
     * @param stratActivityCode StratActivity的code
     */
    public void startImageSelector(Activity activity, boolean showCamera,
                                   int maxSelect, int selectMode,
                                   boolean editImage, boolean showHeader,
                                   ArrayList<ImageItem> selectedItemList,
                                   boolean enableCut, int outPutX, int stratActivityCode) {

        Intent intent = new Intent(activity, com.elbevik.app.child.modules.common.view.activity.BXHImageSelectorAct.class);
        /**
         * 显示照相机
         */
        intent.putExtra("show_camera", showCamera);
        /** 最大选取数 */
        intent.putExtra("max_select_count", maxSelect);
        /** 选择模式 */
        intent.putExtra("select_count_mode", selectMode);
        /** 选择图片是否要编辑图片，裁剪功能 */
        intent.putExtra("edit_image", editImage);
        /** 设置图片的保存存放的路径 */
        intent.putExtra("extra.imageRootDir", "medias/image/");
        /** 是否允许裁剪 */
        intent.putExtra("edit_show_clip", enableCut);
        // The original-image option and compression are both switched off whatever the caller
        // passes.
        intent.putExtra("select_show_original", false);
        /** 设置外部压缩到设定大小 */
        intent.putExtra("extra_enable_compress", false);

        // 保存当前被选中的集合
        if (!StringUtils.isEmpty(selectedItemList)) {
            // The current picks are sent along only when StringUtils.isEmpty reports the list as
            // non-empty.
            intent.putExtra("default_list2", selectedItemList);
        }
        /** 选择图片缓存路径 */
        intent.putExtra("extra.imageCompressDir", "medias/image/compress/");
        // The result comes back through onActivityResult under stratActivityCode; this class
        // passes 4.
        activity.startActivityForResult(intent, stratActivityCode);
    }

    /**
     * method desc：获取图片集合的源地址List
     *
     * @param list
     * @return
     */
    private ArrayList<String> getImagePaths(ArrayList<ImageItem> list) {
        ArrayList<String> imagePathList = new ArrayList<String>();
        // Each item gives exactly one path, in the same order, preferring the compressed path and
        // falling back to the original when the compressed one is empty; for example, compress
        // paths of "" and "c.jpg" yield the first item's getPath() followed by "c.jpg".
        for (int i = 0; i < list.size(); i++) {
            ImageItem imageItem = list.get(i);
            String compressPath = imageItem.getCompressPath();
            if (!StringUtils.isEmpty(compressPath)) {
                imagePathList.add(compressPath);
            } else {
                imagePathList.add(imageItem.getPath());
            }

        }
        return imagePathList;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the references to picked items when the screen is destroyed.
        selectedImages.clear();
    }

    private void requestPhotoPermission() {
        String[] perms = CommonConst.PERMISSION_CAMERA_STORAGE;
        // Request code 8 sends the grant or the denial back to the case 8 branches below.
        requestAppPermissions(getString(R.string.permission_app_photo), 8, perms);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // 已经被挂载在上，即有读写SD卡权限
        if (!ImageUtils.isSdCardAvailable(context)) {
            showPromptTip(R.mipmap.bg_prompt_tip, getString(R.string.sd_card_not_available));
            return;
        }
        switch (requestCode) {
            case 8:
                // The selector opens only when at least as many permissions were granted as the
                // constant lists; a partial grant does nothing. It then runs with the camera
                // shown, maxSelect 9, selectMode 1, editing on, the current picks preloaded,
                // cropping off and result code 4.
                if (perms.size() >= CommonConst.PERMISSION_CAMERA_STORAGE.length) {
                    startImageSelector(this, true, 9, 1, true, true, selectedImages,
                            false, 0, 4);
                }

                break;
            default:
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        switch (requestCode) {
            case 8:
                // A denial reuses the permission rationale string as its toast.
                showToast(getString(R.string.permission_app_photo));
                break;
            default:
        }
    }
}
