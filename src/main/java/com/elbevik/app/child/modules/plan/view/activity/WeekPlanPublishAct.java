/*
 * Publishes a week plan for one class. The user enters an optional title and required content,
 * typed or dictated, can attach up to nine images, and chooses whether an SMS goes out. The
 * publish button validates the form and disables itself. It then either has the presenter upload
 * the images, whose URLs come back through showImageUrls before the plan is submitted, or submits
 * straight away with an empty URL string. onSubmitSuccess notifies RxBus subscribers and closes
 * the screen; onSubmitFailure re-enables the button. Leaving with the header back button or the
 * back key opens a confirmation dialog that discards pending uploads.
 */
package com.elbevik.app.child.modules.plan.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseIflytekActivity;
import com.elbevik.app.child.common.constant.CommonConst;
import com.elbevik.app.child.common.popup.dialog.DialogView;
import com.elbevik.app.child.common.rxbus.RxBus;
import com.elbevik.app.child.common.util.AppSpUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.GridImageEditView;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.view.activity.BXHImageSelectorAct;
import com.elbevik.app.child.modules.common.view.activity.BXHPhotoViewAct;
import com.elbevik.app.child.modules.plan.presenter.WeekPlanSubmitContract;
import com.elbevik.app.child.modules.plan.presenter.WeekPlanSubmitPresenterImpl;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.FileUtil;
import com.elbevik.app.library.support.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 周计划发布
 */
public class WeekPlanPublishAct extends BaseIflytekActivity<WeekPlanSubmitPresenterImpl> implements WeekPlanSubmitContract.WeekPlanSubmitView {
    private static final String EXTRA_CLASS_CODE = "extra.class.code";
    private static final String EXTRA_CLASS_NAME = "extra.class.name";

    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.iv_micro)
    ImageView ivMicro;
    @BindView(R.id.gridView)
    GridImageEditView gridView;
    @BindView(R.id.sendUserRelativeLayout)
    RelativeLayout sendUserRelativeLayout;
    @BindView(R.id.tvSendUser)
    TextView tvSendUser;
    @BindView(R.id.ivArrow1)
    ImageView ivArrow;
    @BindView(R.id.syncRelativeLayout)
    RelativeLayout syncRelativeLayout;
    @BindView(R.id.smsRelativeLayout)
    RelativeLayout layoutSms;
    @BindView(R.id.cbSmsSend)
    CheckBox cbSmsSend;

    /**
     * Scratch list rebuilt on every image tap to give the photo viewer one path per selected
     * image.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Current image selection; onActivityResult replaces the whole list with the selector's
     * result, and the grid, viewer and upload all read from it.
     */
    private ArrayList<ImageItem> imageItems = new ArrayList<>();

    /**
     * Holds the account type and, in roleCode, the value from getFamilyStudentUserId; both are
     * handed to the presenter in createPresenter.
     */
    private int selectCount;
    private String schoolId;
    private String userId;
    private String roleCode;
    private String classCode;
    private String className;
    private String teacherId;
    /**
     * title and content are captured when publishing starts, because an upload finishes later and
     * showImageUrls submits these stored values, not the current text.
     */
    private String title;
    private String content;
    private String receiverNames;

    /**
     * An SMS goes out only when the user's choice in smsEnabled is on and the account setting in
     * smsDisabledByUser is off; the account setting also hides the SMS row.
     */
    private boolean smsEnabled;
    private boolean smsDisabledByUser;

    public static void start(Context context, String classCode, String className) {
        Intent intent = new Intent(context, WeekPlanPublishAct.class);
        intent.putExtra(EXTRA_CLASS_CODE, classCode);
        intent.putExtra(EXTRA_CLASS_NAME, className);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_weekplan_publish;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText(getString(R.string.week_plan_publish_title));
        btnHeadRight.setText(getString(R.string.common_publish_text));
        btnHeadRight.setVisibility(View.VISIBLE);

        // The receiver row shows the class passed in and is disabled with its arrow hidden, so the
        // target class cannot be changed here.
        sendUserRelativeLayout.setEnabled(false);
        ivArrow.setVisibility(View.INVISIBLE);
        tvSendUser.setText(className);
        syncRelativeLayout.setVisibility(View.GONE);

        layoutSms.setVisibility(smsDisabledByUser ? View.GONE : View.VISIBLE);
        smsEnabled = AppSpUtil.getWeekPlanPublishSms(mAppContext);
        // The label is set from the stored choice because the click listener derives smsEnabled
        // back from the label text, so both must start in agreement.
        cbSmsSend.setText(getString(smsEnabled ? R.string.common_send_sms : R.string.common_no_send_sms));

        // 初始化图片选择框
        initSpeechEngine();
    }

    @Override
    protected void onRecognized(String result) {
        // 获取结果后插入到编辑框
        insertRecognizedText(etContent, result);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        cbSmsSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the label between the send and no-send texts.
                if (cbSmsSend.getText().toString().equals(getString(R.string.common_send_sms))) {
                    cbSmsSend.setText(getString(R.string.common_no_send_sms));
                } else {
                    cbSmsSend.setText(getString(R.string.common_send_sms));
                }
                // smsEnabled is read from the new label and saved, so the next opening of this
                // screen starts with the same choice.
                smsEnabled = !cbSmsSend.getText().toString().contains("不");
                AppSpUtil.setWeekPlanPublishSms(mAppContext, smsEnabled);
            }
        });
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right, 2131297101, R.id.iv_micro})
    public void onClick(View view) {
        if (ClickUtil.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.ib_head_back:
                showExitDialog();
                break;
            case R.id.btn_head_right:
                // Publishing needs the network; when offline, only a toast is shown and the button
                // stays enabled.
                if (!DeviceUtils.isNetworkAvailable(mAppContext)) {
                    showToast(CommonToast.ToastType.ERROR, getString(R.string.network_not_connected));
                    return;
                }
                // startRecognition validates the form and submits the plan.
                startRecognition();
                break;
            case R.id.iv_micro:
                // Focus moves to the content field, where onRecognized inserts the dictated text.
                etContent.requestFocus();
                startVoiceInput();
                break;
        }
    }

    /**
     * Binds the image grid to imageItems and installs its tap, add and delete handlers;
     * onActivityResult calls it again after imageItems is replaced, so the grid gets the new list.
     */
    public void initSpeechEngine() {
        // 上传图片框
        gridView.setDataList(imageItems);
        gridView.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {
            @Override
            public void onItemClick(int position) {
                // Paths are rebuilt from scratch on each tap, preferring the compressed file: item
                // A with a compressed copy and item B without give A's compressed path, then B's
                // original path.
                selectedPaths.clear();
                for (ImageItem imageItem : imageItems) {
                    if (!StringUtil.isEmpty(imageItem.getCompressPath())) {
                        selectedPaths.add(imageItem.getCompressPath()); //有压缩图时使用压缩图片地址
                    } else {
                        selectedPaths.add(imageItem.getPath());
                    }
                }
                BXHPhotoViewAct.start(WeekPlanPublishAct.this, selectedPaths, position, true, false);
            }

            @Override
            public void onAddClick() {
                if (ClickUtil.isFastClick()) {
                    return;
                }
                // Image picking starts only after the camera and storage grant in
                // onPermissionsGranted.
                requestCameraPermission();
            }

            @Override
            public void onItemDelete(int id) {
                // Removes the same index from the activity's list and from the grid so their
                // positions stay aligned.
                imageItems.remove(id);
                gridView.removeIndexImage(id);
            }
        });
    }

    private void startRecognition() {
        receiverNames = tvSendUser.getText().toString();
        title = etTitle.getText().toString();
        content = etContent.getText().toString();

        // Checks run in order and stop at the first failure: receiver, non-empty content, then
        // content length.
        if (StringUtil.isEmpty(receiverNames)) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.week_plan_select_class));
            return;
        }

        if (StringUtil.isEmpty(content)) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.common_input_content_error));
            return;
        }

        // Content of 1024 characters passes; 1025 is rejected.
        if (etContent.getText().toString().length() > 1024) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.publish_content_error));
            return;
        }

        // An empty title is replaced by the default week-plan text rather than rejected.
        if (StringUtil.isEmpty(title)) {
            title = getString(R.string.week_plan);
        }

        // 收起键盘
        DeviceUtils.hideSoftInput(this, etContent);
        // 禁止重复提交
        btnHeadRight.setEnabled(false);

        // With images, submission waits for the upload and continues in showImageUrls; the button
        // stays disabled until success closes the screen or onSubmitFailure re-enables it.
        if (imageItems.size() > 0) {
            // 上传图片
            getPresenter().uploadImages(imageItems, userId, schoolId);
        } else {
            // 直接提交周计划
            getPresenter().submitPlan(schoolId, userId, classCode, title, content, teacherId, className, "",
                    smsEnabled && !smsDisabledByUser ? "1" : "0");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4 is the image selector started in onPermissionsGranted; its result
        // replaces the selection as a whole, because the selector was given the current list as
        // its default.
        if (data != null && resultCode == Activity.RESULT_OK && requestCode == 4) {
            imageItems = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
            getPresenter().trackImages(imageItems);
            initSpeechEngine();
        }
    }

    @Override
    public void onBackPressed() {
        // The back key asks for confirmation instead of closing directly.
        showExitDialog();

    }

    private void showExitDialog() {
        // The keyboard is hidden first so it is not left open over the dialog.
        DeviceUtils.hideSoftInput(this, etContent);
        View headerView = new DialogView(this).getHeaderView(
                false,
                getString(R.string.prompt),
                false,
                -1);

        View contentView = new DialogView(this).getContentView(getString(R.string.cancel_edit), false);
        View footerView = new DialogView(this).getFooterView(
                false,
                false,
                getString(R.string.cancel),
                getString(R.string.sure),
                "");
        final CommonFragmentDialog dialog = CommonFragmentDialog.newInstance();

        dialog.setContentView(contentView)
                .setHeadView(headerView)
                .setFooterView(footerView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog d, View v) {
                        switch (v.getId()) {
                            case R.id.cancel_btn:
                                dialog.dismiss();
                                break;
                            // Confirming discards pending uploads in the presenter before closing;
                            // cancelling only dismisses the dialog.
                            case R.id.confirm_btn:
                                dialog.dismiss();
                                getPresenter().clearPendingUploads();
                                finish();
                                break;
                        }
                    }
                }).show(getSupportFragmentManager());
    }

    @Override
    public void onSubmitSuccess() {
        // Posts event code 23 with true to RxBus subscribers, before pending uploads are cleared
        // and the screen closes.
        RxBus.getInstance().post(23, true);
        getPresenter().clearPendingUploads();
        showToast(CommonToast.ToastType.SUCCESS, getString(R.string.send_data_success));
        finish();
    }

    @Override
    public void onSubmitFailure() {
        // Re-enabling the publish button lets the user retry after a failed submit.
        btnHeadRight.setEnabled(true);
        showToast(CommonToast.ToastType.ERROR, getString(R.string.send_data_failure));
    }

    /**
     * Called with the uploaded image URLs; the plan is submitted with the title and content stored
     * by startRecognition and the same SMS rule.
     */
    @Override
    public void showImageUrls(String urls) {
        // 提交周计划
        getPresenter().submitPlan(schoolId, userId, classCode, title, content, teacherId, className, urls,
                smsEnabled && !smsDisabledByUser ? "1" : "0");
    }

    @Override
    public WeekPlanSubmitPresenterImpl createPresenter() {
        // Fills the account and class fields from stored preferences and the start extras before
        // the presenter is built, since the presenter receives selectCount and roleCode and
        // publishing reads the rest.
        schoolId = AccountPreferences.getSchoolCode(mAppContext);
        userId = AccountPreferences.getUserCode(mAppContext);
        // teacherId holds the account's real name.
        teacherId = AccountPreferences.getRealName(mAppContext);
        classCode = getIntent().getStringExtra(EXTRA_CLASS_CODE);
        className = getIntent().getStringExtra(EXTRA_CLASS_NAME);
        smsDisabledByUser = AccountPreferences.isSstWeekPlanClosed(mAppContext);
        // 帐号类型
        selectCount = AccountPreferences.getUserAccountType(mAppContext);
        roleCode = AccountPreferences.getFamilyStudentUserId(mAppContext);
        return new WeekPlanSubmitPresenterImpl(this, this, selectCount, roleCode);
    }

    private void requestCameraPermission() {
        // Request code 2 is matched in both permission callbacks.
        checkAndRequestPermissions(getString(R.string.permission_app_photo), 2, CommonConst.PERMISSION_CAMERA_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Opens the selector only when every camera and storage permission was granted and storage
        // is available.
        if (requestCode == 2 && CommonConst.PERMISSION_CAMERA_STORAGE.length == perms.size()) {
            if (!FileUtil.isSdcardAvailable(mAppContext)) {
                showToast(CommonToast.ToastType.ERROR, getString(R.string.sd_card_not_available));
                return;
            }

            Intent intent = new Intent(this, BXHImageSelectorAct.class);
            // 是否显示相机
            intent.putExtra("show_camera", true);
            // 是否编辑图片
            intent.putExtra("edit_image", true);
            // 是否显示原图按钮
            intent.putExtra("select_show_original", true);
            // 是否启用压缩
            intent.putExtra("extra_enable_compress", false);
            // 最多选择照片数量
            intent.putExtra("max_select_count", 9);
            // 选择模式
            intent.putExtra("select_count_mode", 1);
            // 图片资源目录
            intent.putExtra("extra.imageRootDir", "medias/image/temp/");
            // 图片压缩目录
            intent.putExtra("extra.imageCompressDir", "medias/image/temp/");
            // 默认选择
            if (!StringUtil.isEmptyCollection(imageItems)) {
                intent.putExtra("default_list2", imageItems);
            }

            // Code 4 brings the selection back in onActivityResult.
            startActivityForResult(intent, 4);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial of request 2 shows the permission explanation instead of asking again.
        if (requestCode == 2) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.permission_app_photo));
        }
    }
}
