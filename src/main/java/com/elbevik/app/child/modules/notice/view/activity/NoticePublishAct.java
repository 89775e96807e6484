/*
 * Compose screen for a new notice: content text with voice input, up to nine images, a receiver
 * picker and a sign switch. Sending and receiver resolution go to NoticeSendPresenter, built with
 * the stored Account. The presenter reports back through the EditView callbacks below, which
 * append receiver codes ("|"-joined) and names (","-joined) into string fields. submitNotice
 * validates those strings and the content, disables the complete button and asks the presenter to
 * publish. showNotice or showError re-enable the button. Images follow a chain: permission request
 * 2, then the image selector (request 4), then upload through the presenter.
 */
package com.elbevik.app.child.modules.notice.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseIflytekActivity;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.common.constant.CommonConst;
import com.elbevik.app.child.common.popup.dialog.DialogView;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.GridImageEditView;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.account.model.Department;
import com.elbevik.app.child.modules.account.model.Employee;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.view.activity.BXHImageSelectorAct;
import com.elbevik.app.child.modules.common.view.activity.BXHPhotoViewAct;
import com.elbevik.app.child.modules.notice.model.Notice;
import com.elbevik.app.child.modules.notice.send.NoticeEditContract;
import com.elbevik.app.child.modules.notice.send.NoticeSendPresenter;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.widget.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class NoticePublishAct extends BaseIflytekActivity<NoticeSendPresenter> implements NoticeEditContract.EditView {


    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.gv_images)
    GridImageEditView gvImages;
    @BindView(R.id.iv_notice_arrow)
    ImageView ivArrow;
    @BindView(R.id.iv_notice_receiver)
    TextView tvReceiver;
    @BindView(R.id.sb_notice_sign)
    SwitchButton sbNoticeSign;
    @BindView(R.id.et_notice_content)
    EditText etContent;

    /**
     * Sent as the notice title on every publish; nothing on this screen edits it.
     */
    private String title = "新通知";
    private String receiverText = "";
    /**
     * Receiver fields start as null and become "" after a new selection or clearRecipients. Code
     * fields are joined with "|", name fields with ",".
     */
    private String receiverDeptCodes;
    private String receiverDeptNames;
    private String receiverOrgCodes;
    private String receiverGroupCodes;
    private String receiverUserCodes;
    private String receiverUserNames;
    private String receiverMailNumbers;
    private String content;

    /**
     * Null until the image selector first returns, so setupImageGrid initially passes null to the
     * grid.
     */
    private ArrayList<ImageItem> selectedImages;
    /**
     * Assigned in buildPresenter, which createPresenter calls. submitNotice reads the user id and
     * school code from it.
     */
    private Account account;

    @Override
    protected int getLayoutId() {
        return R.layout.act_notice_publish;
    }

    @Override
    public NoticeSendPresenter createPresenter() {
        return buildPresenter();
    }

    public static void startNoticePublish(Activity activity, int requestCode) {
        Intent mIntent = new Intent(activity, NoticePublishAct.class);
        activity.startActivityForResult(mIntent, requestCode);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        headTitle.setText(getString(R.string.notice_publish_title));
        headRight.setVisibility(View.VISIBLE);
        headRight.setText(getString(R.string.common_btn_text_complete));
        // No receivers are chosen yet, so the label falls back to the "select receivers" prompt.
        updateReceiverText();
        sbNoticeSign.setChecked(false);
        etContent.requestFocus();
        setupImageGrid();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }

    @Override
    public void onBackPressed() {
        // Back always asks for confirmation, so a draft is not dropped by accident.
        showCancelDialog();
    }

    @Override
    protected void onRecognized(String result) {
        // Speech recognition results are inserted into the content field, which initData and the
        // microphone click both focus.
        insertRecognizedText(etContent, result);
    }

    private void showCancelDialog() {
        DeviceUtils.hideSoftInput(this, etContent);
        View dialogContentView = new DialogView(this).getContentView(getString(R.string.cancel_edit), false);
        View dialogHeadView = new DialogView(this).getHeaderView(false, getString(R.string.common_tip_text), false, -1);
        View dialogFooterView = new DialogView(this).getFooterView(false, false, getString(R.string.common_cancel_text), getString(R.string.common_sure_text), "");

        CommonFragmentDialog.newInstance()
                .setContentView(dialogContentView)
                .setHeadView(dialogHeadView)
                .setFooterView(dialogFooterView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        switch (view.getId()) {
                            case R.id.cancel_btn:
                                dialog.dismiss();
                                break;
                            case R.id.confirm_btn:
                                // Confirming discards the draft: the presenter is reset before the
                                // screen closes. Cancel, neutral and any other view only dismiss
                                // the dialog.
                                getPresenter().reset();
                                dialog.dismiss();
                                finish();
                                break;
                            case R.id.neutral_btn:
                                dialog.dismiss();
                                break;
                            default:
                                dialog.dismiss();
                                break;
                        }
                    }
                })
                .setGravity(Gravity.BOTTOM)
                .setOutCancel(true)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .show(getSupportFragmentManager());
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right, R.id.layout_notice_receiver, R.id.iv_micro})
    public void onClick(View view) {
        // Fast repeated taps are ignored before any branch runs; this is on top of the debouncing
        // listener set by the view binding.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ib_head_back:
                showCancelDialog();
                break;
            case R.id.btn_head_right:
                if (DeviceUtils.isNetworkAvailable(mContext)) {
                    submitNotice();
                } else {
                    showToast(CommonToast.ToastType.ERROR, getString(R.string.http_exception_error));
                }
                break;
            case R.id.layout_notice_receiver:
                // Passes the presenter's current selection so the picker opens with it. Request
                // code 23 routes the result back to onActivityResult.
                NoticeSelectClassAct.start(this, getPresenter().getSelectedItems(), 23);
                break;
            case R.id.iv_micro:
                etContent.requestFocus();
                startVoiceInput();
                break;

        }
    }

    private void submitNotice() {
        content = etContent.getText().toString();
        // At least one of the department, org, group or mail-number code strings must be
        // non-empty. User codes and names are not checked here.
        if (StringUtil.isEmpty(receiverOrgCodes) && StringUtil.isEmpty(receiverGroupCodes) && StringUtil.isEmpty(receiverMailNumbers) && StringUtil.isEmpty(receiverDeptCodes)) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.notice_select_receivers));
            return;
        }
        if (StringUtil.isEmpty(content)) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.input_content));
            return;
        }
        // Disabled until showNotice or showError re-enables it, so a second tap cannot publish
        // twice while a request is in flight.
        headRight.setEnabled(false);
        boolean result = sbNoticeSign.isChecked();
        // selectedImages may still be null when no image was picked. The sign switch state is sent
        // as a boolean.
        getPresenter().publishNotice(selectedImages, account.getUserId(), account.getSchoolCode(),
                title, content, receiverDeptCodes, receiverOrgCodes, receiverGroupCodes, receiverMailNumbers, result, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4:
                if (resultCode == RESULT_OK && data != null) {
                    // Replaces the whole list. The selector was opened with the previous selection
                    // as default_list2, so its result already contains any images kept.
                    selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                    setupImageGrid();
                    getPresenter().uploadImages(selectedImages);
                }
                break;
            case 23:
                if (resultCode == RESULT_OK && data != null) {
                    // A missing or empty list leaves the current receivers untouched. Otherwise
                    // all seven strings are cleared before the presenter re-adds them, so picking
                    // twice does not pile up old receivers.
                    ArrayList choosableItems = (ArrayList) data.getSerializableExtra("selectList");
                    if (choosableItems != null && choosableItems.size() > 0) {
                        receiverDeptCodes = "";
                        receiverDeptNames = "";
                        receiverOrgCodes = "";
                        receiverGroupCodes = "";
                        receiverUserCodes = "";
                        receiverMailNumbers = "";
                        receiverUserNames = "";
                        getPresenter().setSelectedItems(choosableItems);
                        getPresenter().loadChoosableItems((List) choosableItems);
                    }
                }
                break;

        }
    }

    /**
     * Reloads the account each time it is called and keeps it in the account field for later
     * publishes.
     */
    public NoticeSendPresenter buildPresenter() {
        account = AccountPreferences.loadAccount(mAppContext);
        return new NoticeSendPresenter(this, this, account);
    }

    @Override
    public void showPublishing() {
        // Here the publishing callback only refreshes the receiver label from the current name
        // fields.
        updateReceiverText();
    }

    @Override
    public void clearRecipients() {
        // The chained assignments leave every receiver field as "" rather than null, then the
        // label returns to the prompt.
        receiverDeptCodes = receiverDeptNames = receiverOrgCodes = receiverGroupCodes = "";
        receiverUserCodes = receiverMailNumbers = receiverUserNames = "";
        updateReceiverText();
    }

    /**
     * Names join as departments, then "|", then users. For example, dept names "A,B" with user
     * names "C" give "A,B|C". With no dept names the label shows user names only, and with neither
     * it shows the prompt.
     */
    public void updateReceiverText() {
        if (!StringUtil.isEmpty(receiverDeptNames)) {
            if (!StringUtil.isEmpty(receiverUserNames)) {
                receiverText = receiverDeptNames + "|" + receiverUserNames;
            } else {
                receiverText = receiverDeptNames;
            }
        } else {
            receiverText = receiverUserNames;
        }

        tvReceiver.setText(!StringUtil.isEmpty(receiverText) ? receiverText : getString(R.string.notice_select_receivers));
    }

    public void setupImageGrid() {
        gvImages.setDataList(selectedImages);
        gvImages.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {
            @Override
            public void onItemClick(int position) {
                // The preview prefers each image's compressed path and falls back to the original
                // path when that is empty.
                ArrayList<String> list = new ArrayList<String>();
                for (ImageItem item : selectedImages) {
                    list.add(TextUtils.isEmpty(item.getCompressPath()) ? item.getPath() : item.getCompressPath());
                }
                BXHPhotoViewAct.start(NoticePublishAct.this, list, position, true, false);
            }

            @Override
            public void onAddClick() {
                requestPhotoPermission();
            }

            @Override
            public void onItemDelete(int position) {
                // Removes the same index from the list and from the grid, so grid positions keep
                // matching selectedImages.
                selectedImages.remove(position);
                gvImages.removeIndexImage(position);
            }
        });
    }

    @Override
    public void showNotice(Notice notice) {
        // The result Intent is always set, carrying "newNotice" only when a notice came back. The
        // list screen needs RESULT_OK with non-null data to refresh.
        headRight.setEnabled(true);
        showToast(CommonToast.ToastType.SUCCESS, getString(R.string.send_data_success));
        Intent intent = new Intent();
        if (notice != null) {
            intent.putExtra("newNotice", notice);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showError(String tips) {
        headRight.setEnabled(true);
        showToast(CommonToast.ToastType.ERROR, tips);
    }

    @Override
    public void addDepartment(Department department) {
        // Appends the department code to receiverDeptCodes with "|". For example, codes D1 then D2
        // give "D1|D2".
        if (StringUtil.isEmpty(receiverDeptCodes)) {
            receiverDeptCodes = department.getCode();
        } else {
            receiverDeptCodes += "|" + department.getCode();
        }
    }

    @Override
    public void removeDepartment(Department department) {
        // Appends the department name to receiverDeptNames with ","; these names are what
        // updateReceiverText shows.
        if (StringUtil.isEmpty(receiverDeptNames)) {
            receiverDeptNames = department.getName();
        } else {
            receiverDeptNames += "," + department.getName();
        }
    }

    @Override
    public void selectDepartment(Department department) {
        // Appends the department code to receiverGroupCodes with "|"; this string is sent as the
        // group receivers.
        if (StringUtil.isEmpty(receiverGroupCodes)) {
            receiverGroupCodes = department.getCode();
        } else {
            receiverGroupCodes += "|" + department.getCode();
        }
    }

    @Override
    public void unselectDepartment(Department department) {
        // Appends the department code to receiverOrgCodes with "|"; this string is sent as the org
        // receivers.
        if (StringUtil.isEmpty(receiverOrgCodes)) {
            receiverOrgCodes = department.getCode();
        } else {
            receiverOrgCodes += "|" + department.getCode();
        }
    }

    @Override
    public void addEmployee(Employee employee) {
        // Appends the employee's mail number to receiverMailNumbers with "|"; this string is sent
        // to publishNotice.
        if (StringUtil.isEmpty(receiverMailNumbers)) {
            receiverMailNumbers = employee.getMailNumber();
        } else {
            receiverMailNumbers += "|" + employee.getMailNumber();
        }
    }

    @Override
    public void removeEmployee(Employee employee) {
        // Appends the employee's real name to receiverUserNames with ","; these names appear after
        // the "|" in the receiver label.
        if (StringUtil.isEmpty(receiverUserNames)) {
            receiverUserNames = employee.getTrueName();
        } else {
            receiverUserNames += "," + employee.getTrueName();
        }
    }


    @Override
    public void selectEmployee(Employee employee) {
        // Appends the user code to receiverUserCodes with "|"; this string is not among the values
        // passed to publishNotice.
        if (StringUtil.isEmpty(receiverUserCodes)) {
            receiverUserCodes = employee.getUserCode();
        } else {
            receiverUserCodes += "|" + employee.getUserCode();
        }
    }


    /**
     * Opens the image selector once camera and storage access are granted.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Continues only for request 2 when every permission in PERMISSION_CAMERA_STORAGE was
        // granted; a partial grant does not open the selector.
        if (requestCode == 2
                && perms.size() == CommonConst.PERMISSION_CAMERA_STORAGE.length) {
            Intent intent = new Intent(this, BXHImageSelectorAct.class);
            intent.putExtra("show_camera", true);
            // Allows at most nine images, with camera capture and editing enabled. Compression in
            // the selector is turned off.
            intent.putExtra("max_select_count", 9);
            intent.putExtra("select_count_mode", 1);
            intent.putExtra("edit_image", true);
            intent.putExtra("extra.imageRootDir", "medias/image/temp/");
            intent.putExtra("extra.imageCompressDir", "medias/image/temp/");
            intent.putExtra("edit_show_clip", false);
            intent.putExtra("select_show_original", false);
            intent.putExtra("extra_enable_compress", false);

            // Only a non-empty previous selection is handed over, so the selector starts with the
            // images already chosen.
            if (!StringUtil.isEmpty((Collection) selectedImages)) {
                intent.putExtra("default_list2", selectedImages);
            }
            // Request code 4 is handled in onActivityResult, which refreshes the grid and starts
            // the upload.
            startActivityForResult(intent, 4);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial of request 2 only shows a notice. The next add tap asks again.
        if (requestCode == 2) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.permission_app_photo));
        }
    }

    private void requestPhotoPermission() {
        // Request code 2 ties this request to the checks in onPermissionsGranted and
        // onPermissionsDenied.
        checkAndRequestPermissions(getString(R.string.permission_app_photo), 2,
                CommonConst.PERMISSION_CAMERA_STORAGE);
    }
}
