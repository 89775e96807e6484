/*
 * Publishes a recipe from a form with a title, content that can also be filled by voice
 * recognition, up to nine images, an optional send time and an SMS choice. createPresenter reads
 * the account values from preferences and keeps them in fields for submission. Pressing publish
 * checks the network, validates the fields and turns the chosen time into a timestamp in seconds.
 * It then either submits directly or starts an image upload first. Of the contract callbacks,
 * showMessage submits with the string it receives as the image argument, showProgress handles
 * success and closes the screen, and finishView re-enables publish after a failure. The header
 * back button and the back key both ask for confirmation before discarding.
 */
package com.elbevik.app.child.modules.recipe.view.activity;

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

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseIflytekActivity;
import com.elbevik.app.child.common.constant.CommonConst;
import com.elbevik.app.child.common.popup.dialog.DialogView;
import com.elbevik.app.child.common.rxbus.RxBus;
import com.elbevik.app.child.common.util.AppSpUtil;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.GridImageEditView;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.view.activity.BXHImageSelectorAct;
import com.elbevik.app.child.modules.common.view.activity.BXHPhotoViewAct;
import com.elbevik.app.child.modules.recipe.ui.RecipePresenter;
import com.elbevik.app.child.modules.recipe.ui.RecipeUploadContract;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DateUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.FileUtil;
import com.elbevik.app.library.support.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecipePublishAct extends BaseIflytekActivity<RecipePresenter> implements RecipeUploadContract.RecipeUploadView {

    @BindView(R.id.layout_root)
    View layoutRoot;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;

    @BindView(R.id.syncRelativeLayout)
    RelativeLayout syncRelativeLayout;
    @BindView(R.id.tvSendUser)
    TextView tvSendUser;
    @BindView(R.id.smsRelativeLayout)
    RelativeLayout layoutSms;
    @BindView(R.id.layout_timing)
    RelativeLayout layoutTiming;
    @BindView(R.id.cbSmsSend)
    CheckBox cbSmsSend;

    @BindView(R.id.ivArrow1)
    ImageView ivArrow;
    @BindView(R.id.gridView)
    GridImageEditView gridView;
    @BindView(R.id.tv_timing)
    TextView tvTiming;
    @BindView(R.id.iv_micro)
    ImageView ivMicro;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_content)
    EditText etContent;

    private String userId;
    private String orgId;
    private String schoolId;

    private int roleId;
    private String userType;

    /**
     * Paths handed to the photo viewer; rebuilt from selectedImages on every grid tap.
     */
    private ArrayList<String> selectedImagePaths = new ArrayList<>();
    /**
     * Images shown in the grid and submitted; the selector's result replaces the whole list.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();

    private String title;
    private String content;
    private String userName;
    private String sendTimestamp;
    /**
     * Persisted SMS choice, loaded in initViews and saved on each checkbox tap.
     */
    private boolean smsEnabled = true;
    /**
     * Overwritten in createPresenter from account preferences; when true, the SMS row is hidden
     * and the SMS argument sent is always "0".
     */
    private boolean smsSupported = true;

    /**
     * Year bounds passed to the time picker.
     */
    private int minYear, maxYear;

    public static void start(Context context) {
        Intent intent = new Intent(context, RecipePublishAct.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_recipe_publish;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        minYear = DateUtil.getCurrentYear();
        maxYear = DateUtil.getCurrentMonth();
        tvHeadTitle.setText(getString(R.string.recipe_publish_title));
        btnHeadRight.setText(getString(R.string.common_publish_text));
        btnHeadRight.setVisibility(View.VISIBLE);
        ivArrow.setVisibility(View.INVISIBLE);
        tvSendUser.setText(AccountPreferences.getSchoolName(mContext));
        syncRelativeLayout.setVisibility(View.GONE);
        // The SMS row is shown only when smsSupported is false.
        layoutSms.setVisibility(smsSupported ? View.GONE : View.VISIBLE);
        smsEnabled = AppSpUtil.getRecipePublishSms(mContext);
        cbSmsSend.setChecked(smsEnabled);
        // The checkbox text mirrors smsEnabled, and the click listener later reads the state back
        // from this text.
        cbSmsSend.setText(getString(smsEnabled ? R.string.common_send_sms : R.string.common_no_send_sms));
        layoutTiming.setVisibility(View.VISIBLE);
        // Binds the image grid to selectedImages and installs its tap, add and delete handlers;
        // onActivityResult calls it again after new images arrive.
        initSpeechEngine();
    }

    @Override
    protected void onRecognized(String text) {
        // Recognized speech is inserted into the content field.
        insertRecognizedText(etContent, text);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        cbSmsSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text toggles between the two strings, and smsEnabled is then derived from
                // whether the new text contains a fixed literal character.
                if (cbSmsSend.getText().toString().equals(getString(R.string.common_send_sms))) {
                    cbSmsSend.setText(getString(R.string.common_no_send_sms));
                } else {
                    cbSmsSend.setText(getString(R.string.common_send_sms));
                }
                smsEnabled = !cbSmsSend.getText().toString().contains("不");
                // Saved at once so the next form opens with the same choice.
                AppSpUtil.setRecipePublishSms(mContext, smsEnabled);
            }
        });
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right, R.id.iv_micro, R.id.layout_timing})
    public void onClick(View v) {
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ib_head_back:
                showExitDialog();
                break;
            case R.id.btn_head_right:
                // The network is checked before validation, so a tap while offline shows only the
                // network error.
                if (!DeviceUtils.isNetworkConnected(mContext)) {
                    showToast(CommonToast.ToastType.ERROR, getString(R.string.network_not_connected));
                    return;
                }
                // Validates the form and submits it; see startRecognition.
                startRecognition();
                break;
            case R.id.iv_micro:
                // Focus moves to the content field first so recognized text lands there.
                etContent.requestFocus();
                startVoiceInput();
                break;
            case R.id.layout_timing:
                DeviceUtils.hideSoftInput(this, layoutTiming);
                // The flag array shows the month, day, hour and minute columns and hides the year
                // and seconds columns.
                AppUtil.showTimeSelectDialog(this, getString(R.string.common_select_time), true, false,
                        new boolean[]{false, true, true, true, true, false}, new Date(), minYear, maxYear, 1, minYear, 12, 31, new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View view) {
                                // Stored as displayed text in yyyy-MM-dd HH:mm form;
                                // startRecognition parses this text back into a timestamp.
                                String time = DateUtil.formatDate(date, "yyyy-MM-dd HH:mm");
                                tvTiming.setText(time);
                            }
                        });
                break;
            default:
                break;
        }
    }

    public void initSpeechEngine() {
        gridView.setDataList(selectedImages);
        gridView.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {
            @Override
            public void onItemClick(int position) {
                // Uses each image's compressed path when there is one, otherwise its original
                // path.
                selectedImagePaths.clear();
                for (ImageItem item : selectedImages) {
                    if (!StringUtil.isEmpty(item.getCompressPath())) {
                        selectedImagePaths.add(item.getCompressPath());
                    } else {
                        selectedImagePaths.add(item.getPath());
                    }
                }
                BXHPhotoViewAct.start(RecipePublishAct.this, selectedImagePaths, position, true, false);
            }

            @Override
            public void onAddClick() {
                if (ClickUtil.isFastDoubleClick()) {
                    return;
                }
                // The selector opens only from the permission result; see onPermissionsGranted.
                requestCameraPermission();
            }

            @Override
            public void onItemDelete(int position) {
                // Removing the image from both the list and the grid keeps their indexes aligned.
                selectedImages.remove(position);
                gridView.removeIndexImage(position);
            }
        });
    }

    private void startRecognition() {
        // Kept in fields because showMessage reuses them when it submits after an image upload.
        content = etContent.getText().toString();
        title = etTitle.getText().toString();
        if (StringUtil.isEmpty(title)) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.common_input_title_error));
            return;
        }
        if (StringUtil.isEmpty(content)) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.common_input_content_error));
            return;
        }
        // Content longer than 1024 characters is rejected; for example, 1025 characters shows the
        // length error.
        if (etContent.getText().toString().length() > 1024) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.publish_content_error));
            return;
        }
        DeviceUtils.hideSoftInput(this, etContent);
        // Disabled to block duplicate submits; finishView re-enables it after a failure.
        btnHeadRight.setEnabled(false);
        String time = tvTiming.getText().toString().trim();
        // When the timing text contains the fixed immediate-send marker, the current time is used,
        // in whole seconds; for example, 12,345,678 ms becomes "12345".
        if (time.contains("立即发送")) {
            sendTimestamp = DateUtil.getCurrentTimeMillis() / 1000 + "";
        } else {
            try {
                // Otherwise the displayed text is parsed. If parsing throws, sendTimestamp keeps
                // its previous value, which is null on the first submit.
                if (!StringUtil.isEmpty(DateUtil.parseDate(time).getTime() / 1000 + "")) {
                    sendTimestamp = DateUtil.parseDate(time).getTime() / 1000 + "";
                }
            } catch (Exception e) {
            }
        }
        // With images, only the upload starts here, and submission happens later in showMessage
        // with the string it receives.
        if (selectedImages.size() > 0) {
            getPresenter().uploadImagesAndSubmit(selectedImages, orgId, userId);
        } else {
            // The last argument is "1" only when SMS is chosen and smsSupported is false.
            getPresenter().submitRecipe(orgId, userId, schoolId, title, content, "", sendTimestamp, smsEnabled && !smsSupported ? "1" : "0");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results that carry data are handled, so a cancel keeps the current
        // selection.
        if (data != null && resultCode == RESULT_OK) {
            switch (requestCode) {
                case 4:
                    // The returned list replaces the old one; initSpeechEngine rebinds the grid
                    // because the grid still points at the previous list object.
                    selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                    initSpeechEngine();
                    getPresenter().uploadImages(selectedImages);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void showProgress() {
        // Posts event code 24 with true on the bus, then resets the presenter before closing.
        RxBus.getInstance().post(24, true);
        getPresenter().reset();
        showToast(CommonToast.ToastType.SUCCESS, getString(R.string.send_data_success));
        finish();
    }

    @Override
    public void finishView() {
        // Re-enables the publish button that startRecognition disabled, so the user can retry.
        btnHeadRight.setEnabled(true);
        showToast(CommonToast.ToastType.ERROR, getString(R.string.send_data_failure));
    }

    @Override
    public void showMessage(String message) {
        // Uses the same arguments as the direct submit in startRecognition, except that the image
        // argument is the received string.
        getPresenter().submitRecipe(orgId, userId, schoolId, title, content, message, sendTimestamp, smsEnabled && !smsSupported ? "1" : "0");
    }

    @Override
    public boolean isInputValid() {
        // Returns true only while the activity is finishing.
        return isFinishing();
    }

    @Override
    public RecipePresenter createPresenter() {
        userId = AccountPreferences.getUserCode(mContext);
        orgId = AccountPreferences.getSchoolCode(mContext);
        schoolId = AccountPreferences.getRealName(mContext);
        userName = AccountPreferences.getSchoolName(mContext);
        smsSupported = AccountPreferences.isSstFoodDxClosed(mContext);
        roleId = AccountPreferences.getUserAccountType(mContext);
        userType = AccountPreferences.getFamilyStudentUserId(mContext);
        // Role and user type go into the presenter; the other values stay in fields for
        // submission.
        return new RecipePresenter(this, this, roleId, userType);
    }

    @Override
    public void onBackPressed() {
        // The back key goes through the same confirmation as the header back button.
        showExitDialog();
    }

    private void showExitDialog() {
        DeviceUtils.hideSoftInput(this, etContent);
        View headerView = new DialogView(this).getHeaderView(false, getString(R.string.prompt), false, -1);
        View contentView = new DialogView(this).getContentView(getString(R.string.cancel_edit), false);
        View footerView = new DialogView(this).getFooterView(false, false, getString(R.string.cancel), getString(R.string.sure), "");
        CommonFragmentDialog
                .newInstance()
                .setContentView(contentView)
                .setHeadView(headerView)
                .setFooterView(footerView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View v) {
                        switch (v.getId()) {
                            case R.id.cancel_btn:
                                dialog.dismiss();
                                break;
                            case R.id.confirm_btn:
                                // Confirm resets the presenter state and closes, discarding the
                                // draft; cancel only dismisses the dialog.
                                getPresenter().reset();
                                dialog.dismiss();
                                finish();
                                break;
                            default:
                                break;
                        }
                    }
                }).show(getSupportFragmentManager());
    }

    private void requestCameraPermission() {
        // Request code 2 must match the checks in both permission callbacks.
        checkAndRequestPermissions(getString(R.string.permission_app_photo),
                2, CommonConst.PERMISSION_CAMERA_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // The selector opens only when every permission in PERMISSION_CAMERA_STORAGE was granted
        // and the SD card is available.
        if (requestCode == 2 && CommonConst.PERMISSION_CAMERA_STORAGE.length == perms.size()) {
            if (!FileUtil.isSdCardAvailable(mContext)) {
                showToast(CommonToast.ToastType.ERROR, getString(R.string.sd_card_not_available));
                return;
            }
            Intent intent = new Intent(this, BXHImageSelectorAct.class);
            intent.putExtra("show_camera", true);
            intent.putExtra("edit_image", true);
            intent.putExtra("select_show_original", false);
            intent.putExtra("extra_enable_compress", false);
            // At most 9 images can be selected.
            intent.putExtra("max_select_count", 9);
            intent.putExtra("select_count_mode", 1);
            intent.putExtra("extra.imageRootDir", "medias/image/temp/");
            intent.putExtra("extra.imageCompressDir", "medias/image/temp/");
            // The current selection is passed in so the selector starts with it.
            if (!StringUtil.isEmptyCollection(selectedImages)) {
                intent.putExtra("default_list2", selectedImages);
            }
            // Request code 4 matches the case handled in onActivityResult.
            startActivityForResult(intent, 4);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial for code 2 is reported and not asked again.
        if (requestCode == 2) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.permission_app_photo));
        }
    }
}
