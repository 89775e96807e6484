/*
 * Runs the screen for publishing a post with a title, a body text and a set of images, and hands
 * the result to PortalPublishPresenter. createPresenter builds that presenter from account
 * preferences and from the "DataId" and "ModuleType" intent extras, and it stores those values in
 * fields as it goes. To add images, the user taps the add tile, which asks for permission with
 * request code 8. When permission is granted, the image selector opens with request code 4, and
 * its result replaces selectedImages. The grid, the preview and the selector all work from that
 * one list. The right header button checks the input and calls submitPost, which saves the text
 * and then uploads images or submits directly. onSubmitSuccess clears the compress directory and
 * finishes with RESULT_OK.
 */
package com.elbevik.app.child.modules.portal.view.activity;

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
import com.elbevik.app.child.modules.portal.presenter.PortalContract;
import com.elbevik.app.child.modules.portal.presenter.PortalPublishPresenter;

import java.util.ArrayList;
import java.util.List;

public class PortalPublishAct extends BaseAppMVPActivity implements PortalContract.View {
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.layout_head)
    View layoutHead;

    @BindView(R.id.gv_images)
    GridImageEditView gvImages;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_content)
    EditText etContent;

    /**
     * Read from the two edit texts on each submitPost call, so they hold the text of the latest
     * submit attempt.
     */
    private String title, content;
    /**
     * The selection that the grid, previewImages and the selector's preset list all use.
     * onActivityResult clears and refills it, onItemDelete removes entries by index, and onDestroy
     * clears it.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();

    /**
     * roleId, schoolId, areaCode, orgCode, dataId and moduleType are set only in createPresenter
     * and then passed on to the presenter.
     */
    private String roleId;
    private String schoolId;
    private String areaCode;

    private String orgCode;
    private String dataId;
    private String moduleType;

    @Override
    public BaseContract.Presenter providePresenter() {
        // Besides returning the presenter, createPresenter fills the account and intent fields as
        // a side effect.
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_news_publish;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // 初始化标题栏
        headRight.setText("完成");
        headRight.setVisibility(View.VISIBLE);
        headTitle.setText("发布");

        // Binds the list to the grid and installs the grid's click, add and delete listeners. At
        // this point the list is still empty.
        refreshImages();
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Only the content field gets AppUtil's text watcher, with the value 1024. The title field
        // gets none here.
        AppUtil.addTextWatcher(this, etContent, 1024);

        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fast-click check drops taps that come too quickly after another, so at most
                // one dialog opens per burst of taps.
                if (!ViewUtils.isFastClick()) {
                    showDiscardDialog();
                }
            }
        });

        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastClick()) {
                    // Submitting requires isContentValid to pass first. If it fails, a tip is
                    // shown and nothing is sent to the presenter.
                    if (isContentValid()) {
                        submitPost();
                    } else {
                        showTip(R.mipmap.bg_prompt_tip, getString(R.string.http_exception_error));
                    }
                }
            }
        });
    }

    public PortalPublishPresenter createPresenter() {
        schoolId = AccountPreferences.getSchoolCode(context);
        roleId = AccountPreferences.getRole(context);
        areaCode = AccountPreferences.getSchoolFunCode(context);
        // orgCode and schoolId both come from getSchoolCode, so the presenter receives the same
        // value twice.
        orgCode = AccountPreferences.getSchoolCode(context);

        // Either extra is null if the caller did not put it in the intent, and it is passed to the
        // presenter unchanged.
        dataId = getIntent().getStringExtra("DataId");
        moduleType = getIntent().getStringExtra("ModuleType");

        return new PortalPublishPresenter(this, context, schoolId, roleId, areaCode, orgCode, dataId, moduleType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 4 is handled, which is the code onPermissionsGranted gives to
        // startImageSelector.
        switch (requestCode) {
            case 4:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    selectedImages.clear();
                    // The returned list replaces the old selection instead of being appended to
                    // it. For example, with 2 images held and 3 returned, the list ends up with
                    // exactly those 3.
                    selectedImages.addAll((ArrayList<ImageItem>) data.getSerializableExtra("select_result2"));
                    refreshImages();
                } else {
                    // A cancelled pick, or a result with no data, shows a tip and leaves the
                    // previous selection as it was.
                    showTip(R.mipmap.bg_prompt_tip, "取消选图");
                }
                break;

            default:
                break;
        }
    }

    private void submitPost() {
        title = etTitle.getText().toString();
        content = etContent.getText().toString();

        // The title is checked before the content, so a tap with both fields empty shows only the
        // title tip.
        if (StringUtils.isEmpty(title)) {
            showTip(R.mipmap.bg_prompt_tip, "请填写标题");
        } else if (StringUtils.isEmpty(content)) {
            showTip(R.mipmap.bg_prompt_tip, "请填写内容");
        } else {
            ((PortalPublishPresenter) getPresenter()).saveContent(title, content);
            // With at least one image, uploadImages receives the list plus the text. With none,
            // submit is called directly and gets "" as its third argument.
            if (selectedImages != null && selectedImages.size() > 0) {
                // 上传图片
                ((PortalPublishPresenter) getPresenter()).uploadImages(selectedImages, title, content);
            } else {
                ((PortalPublishPresenter) getPresenter()).submit(title, content, "");
            }
        }
    }

    @Override
    public void refreshImages() {
        gvImages.setDataList(selectedImages);
        // The listener is installed again on every refresh. Each callback reads the selectedImages
        // field, so it always sees the current list.
        gvImages.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {
            @Override
            public void onItemClick(int position) {
                previewImages(selectedImages, position);
            }

            @Override
            public void onAddClick() {
                if (!ViewUtils.isFastClick()) {
                    requestPhotoPermission();
                }
            }

            @Override
            public void onItemDelete(int position) {
                // The same index is removed from both the list and the grid, which keeps their
                // positions aligned for later clicks and deletes.
                selectedImages.remove(position);
                gvImages.removeIndexImage(position);
            }
        });

    }

    @Override
    public void onSubmitSuccess(String message) {
        // The compressed image files are cleared before leaving the screen. The discard path does
        // the same.
        AppUtil.clearCompressDir(context);
        showMessage(getString(R.string.submit_data_success), true);
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Packs the selection options into extras for BXHImageSelectorAct and starts it for a result.
     * The current selection goes along as "default_list2" only when it is non-empty.
     */
    public void startImageSelector(Activity activity, boolean isShowCamera, int selectCount, int selectMode, boolean isEditImage, boolean isShowAlbumEntry, ArrayList<ImageItem> selectedImages, boolean editShowClip, int crop, int requestCode) {
        Intent intent = new Intent(activity, BXHImageSelectorAct.class);
        intent.putExtra("show_camera", isShowCamera);
        intent.putExtra("max_select_count", selectCount);
        intent.putExtra("select_count_mode", selectMode);
        intent.putExtra("edit_image", isEditImage);
        intent.putExtra("extra.imageRootDir", "medias/image/");
        intent.putExtra("edit_show_clip", editShowClip);
        // Showing originals and compressing in the selector are both switched off, whatever the
        // caller passes.
        intent.putExtra("select_show_original", false);
        intent.putExtra("extra_enable_compress", false); // 是否需要压缩
        if (!StringUtils.isEmptyCollection(selectedImages)) {
            intent.putExtra("default_list2", selectedImages);
        }
        intent.putExtra("extra.imageCompressDir", "medias/image/compress/");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Builds exactly one path per item, so position still points at the tapped image. For example,
     * an item with an empty compress path and path "a.jpg" contributes "a.jpg".
     */
    public void previewImages(ArrayList<ImageItem> selectedImages, int position) {
        ArrayList<String> photos = new ArrayList<>();
        for (int i = 0; i < selectedImages.size(); i++) {
            ImageItem imageItem = selectedImages.get(i);
            String s = imageItem.getCompressPath();
            if (!StringUtils.isEmpty(s)) {
                photos.add(s);
            } else {
                photos.add(imageItem.getPath());
            }
        }
        BXHPhotoViewAct.start(context, photos, position, true, false);
    }

    private void showDiscardDialog() {
        // Three separate DialogView instances build the content, header and footer views, which
        // are then put together into one CommonFragmentDialog.
        View contentView = new DialogView(this).getContentView("是否放弃编辑", false);
        View headView = new DialogView(this).getHeaderView(false, "提示", false, -1);
        View footerView = new DialogView(this).getFooterView(false, false, "取消", "确定", "");
        CommonFragmentDialog.newInstance().setContentView(contentView).setHeadView(headView).setFooterView(footerView).setOnClickListener(new BaseFragmentDialog.OnClickListener() {
            @Override
            public void onClick(BaseFragmentDialog dialog, View v) {
                switch (v.getId()) {
                    case R.id.cancel_btn:
                        dialog.dismiss();
                        break;
                    // Confirming dismisses the dialog, clears the compress directory and finishes
                    // without setting a result. Cancel only dismisses.
                    case R.id.confirm_btn:
                        dialog.dismiss();
                        AppUtil.clearCompressDir(context);
                        finish();
                        break;
                }
            }
        }).show(getFragmentManagerSafe());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the shared selection list after the base teardown.
        selectedImages.clear();
    }

    private void requestPhotoPermission() {
        // Request code 8 is the code that both onPermissionsGranted and onPermissionsDenied check
        // for.
        requestPermission(getString(R.string.permission_app_photo),
                8, CommonConst.PERMISSION_CAMERA_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List perms) {
        super.onPermissionsGranted(requestCode, perms);
        // The SD card check runs before the request code is looked at, so any grant while the card
        // is unavailable only shows a tip.
        if (!ImageUtils.isSdCardAvailable(context)) {
            showTip(R.mipmap.bg_prompt_tip, getString(R.string.sd_card_not_available));
            return;
        }
        // The selector opens only if the granted list is at least as long as the requested
        // permission array. It then starts with camera shown, a limit of 9, mode 1, editing on and
        // request code 4.
        if (requestCode == 8 && perms.size() >= CommonConst.PERMISSION_CAMERA_STORAGE.length) {
            startImageSelector(PortalPublishAct.this, true, 9, 1, true, true, selectedImages, false, 0, 4);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial of request code 8 shows the same permission text as a tip.
        if (requestCode == 8) {
            showTip(R.mipmap.bg_prompt_tip, getString(R.string.permission_app_photo));
        }
    }
}
