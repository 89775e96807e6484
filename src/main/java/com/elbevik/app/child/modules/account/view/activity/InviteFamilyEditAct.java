/*
 * Lets the user either invite a new family member or edit an existing one, depending on whether an
 * InviteFamily object arrives in the launching intent. buildPresenter reads account preferences
 * and intent extras into fields before the presenter is created, and initViews then fills or hides
 * parts of the form for the edit case. The save button validates the form and hands the values to
 * InviteFamilyPresenter, which calls back through the FamilyInfoView methods to continue the save
 * or close the screen. Contact picking and avatar selection each go through a permission request,
 * a launched activity and onActivityResult, keyed by request codes 3 then 116, and 8 then 20.
 */
package com.elbevik.app.child.modules.account.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.design.widget.TextInputLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.common.constant.CommonConst;
import com.elbevik.app.child.common.popup.dialog.DialogView;
import com.elbevik.app.child.common.rxbus.RxBus;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.modules.account.contract.FamilyInfoContract;
import com.elbevik.app.child.modules.account.contract.InviteFamilyPresenter;
import com.elbevik.app.child.modules.account.model.InviteFamily;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.view.activity.BXHImageSelectorAct;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.ResourceUtil;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * desc:邀请家庭成员编辑页
 */

public class InviteFamilyEditAct extends BaseAppMVPActivity implements FamilyInfoContract.FamilyInfoView {

    /**
     * The views below are filled by the generated InviteFamilyEditAct_ViewBinding and stay null
     * until it has run.
     */
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.et_family_relation)
    EditText etName;
    @BindView(R.id.iv_family_icon)
    CircleImageView ivFamilyIcon;
    @BindView(R.id.et_family_phone)
    EditText etPhongNum;
    @BindView(R.id.et_family_passward)
    EditText etPassword;
    @BindView(R.id.btn_family_phone)
    Button btnTXL;
    @BindView(R.id.layout_family_user_edit)
    LinearLayout layoutEdit;
    @BindView(R.id.ll_invite_icon)
    LinearLayout layoutIcon;
    @BindView(R.id.layout_family_name)
    LinearLayout layoutName;
    @BindView(R.id.layout_psd_notice)
    LinearLayout layoutNotice;

    @BindView(R.id.til_family_relation)
    TextInputLayout tilRelation;
    @BindView(R.id.til_family_phone)
    TextInputLayout tilPhone;
    @BindView(R.id.til_family_passward)
    TextInputLayout tilPass;

    /**
     * Set when avatar picking starts and cleared when the selection comes back empty or a save
     * callback runs; while it is true, onSaveFailure keeps the save button disabled.
     */
    private boolean imageSelecting;
    /**
     * Account values read from AccountPreferences in buildPresenter and passed unchanged to the
     * presenter's save calls.
     */
    private String ownerId;
    private String groupId;
    private String userAvatar;
    private String parentId;
    private String userId;
    private int roleType;
    /**
     * Trimmed form text captured by the save click or by confirmExit; later callbacks such as
     * showPhotos and refreshPhotos reuse these copies instead of reading the fields again.
     */
    private String relationship;
    private String phone;
    private String password;
    /**
     * Images returned by the selector; a non-empty list switches saving to the upload path and
     * makes confirmExit ask before leaving.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();
    /**
     * Null means a new invitation; non-null means editing an existing member, which skips the
     * phone and password checks and hides parts of the form.
     */
    private InviteFamily inviteFamily; // 用户传递的对象

    /************************************************** Presenter **************************************************/

    @Override
    public MvpContract.MvpPresenter createPresenter() {
        // buildPresenter also fills the account fields and inviteFamily from preferences and the
        // intent, so it has to run before anything reads them.
        return buildPresenter();
    }

    /************************************************** Launcher **************************************************/

    public static void start(Activity context, ArrayList<String> phones, ArrayList<String> relations, InviteFamily familyMember) {
        // These keys must match the ones read in buildPresenter; phones and relationships go to
        // the presenter's constructor, and a null familyMember opens the screen in invite mode.
        Intent intent = new Intent(context, InviteFamilyEditAct.class);
        intent.putExtra("phones", phones);
        intent.putExtra("relationships", relations);
        intent.putExtra("inviteFamily", familyMember);
        context.startActivity(intent);
    }

    /************************************************** Base **************************************************/

    @Override
    protected int getLayoutId() {
        return R.layout.act_invite_family_edit;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        // Defaults for invite mode: invite title, visible back and save buttons, save enabled in
        // the accent color, and the password notice shown.
        headTitle.setText(getString(R.string.invitefamily_invite_family));
        headBack.setVisibility(View.VISIBLE);
        headRight.setVisibility(View.VISIBLE);
        headRight.setText(getString(R.string.save_text));
        headRight.setEnabled(true);
        headRight.setTextColor(ResourceUtil.getColor(mAppContext, R.color.common_color_ffa200));
        layoutNotice.setVisibility(View.VISIBLE);

        // Edit mode depends on buildPresenter having set inviteFamily before this runs; it
        // switches the title, prefills the fields and avatar, and hides the phone-book row and the
        // password notice, and a member whose isMaster is 1 also has the relation row hidden.
        if (inviteFamily != null) {// 说明是成员编辑过来的
            headTitle.setText(getString(R.string.edit_text));
            if (inviteFamily.getIsMaster() == 1) {
                layoutName.setVisibility(View.GONE);
            }
            etName.setText(inviteFamily.getRelatioship());
            // Puts the cursor after the prefilled relation text.
            etName.setSelection(inviteFamily.getRelatioship().length());
            etPhongNum.setText(inviteFamily.getTel());
            etPassword.setText(inviteFamily.getPwd());
            ImageLoader.displayImage(mAppContext, inviteFamily.getAvatar(), ivFamilyIcon, ImageGlideOptionsUtil.optImageSmall());
            layoutEdit.setVisibility(View.GONE);
            layoutNotice.setVisibility(View.GONE); // 隐藏密码提示
        }
    }

    @Override
    protected void setListeners() {

        // The back arrow goes through the same exit confirmation as the hardware back key.
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ClickUtil.isFastClick guards each of these handlers against repeated taps.
                if (ClickUtil.isFastClick()) return;
                confirmExit();
            }
        });

        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each failed check below sets one error and returns, so only the first problem
                // found is shown.
                if (ClickUtil.isFastClick()) return;

                // 收起软键盘
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Closes the soft keyboard before any error, toast or save follows.
                manager.hideSoftInputFromWindow(headRight.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // Errors left from a previous attempt are cleared first, so only the current
                // failure is shown.
                tilPass.setErrorEnabled(false);
                tilPhone.setErrorEnabled(false);
                tilRelation.setErrorEnabled(false);

                // Without a network the save stops with a toast before any field is checked.
                if (!DeviceUtils.isNetworkConnected(mAppContext)) {
                    showToast(CommonToast.ToastType.ERROR, getString(R.string.network_not_connected));
                    return;
                }

                if (StringUtil.isEmpty(etName.getText().toString())) {
                    tilRelation.setError(getString(R.string.invitefamily_relation_not_empty));
                    return;
                }

                // When isValidFamily returns true for the entered relation, given the member being
                // edited, the relation error is shown and the save stops.
                if (((InviteFamilyPresenter) getPresenter()).isValidFamily(etName.getText().toString(), inviteFamily)) {
                    tilRelation.setError(getString(R.string.invitefamily_relation_not_like));
                    return;
                }

                // Phone and password are checked only for a new invite; in edit mode all of these
                // checks are skipped.
                if (inviteFamily == null) {
                    if (StringUtil.isEmpty(etPhongNum.getText().toString())) {
                        tilPhone.setError(getString(R.string.invitefamily_phone_not_empty));
                        return;
                    } else {
                        if (StringUtil.isEmpty(etPassword.getText().toString())) {
                            tilPass.setError(getString(R.string.invitefamily_psd_not_empty));
                            return;
                        } else {
                            // The phone must start with "1" and have at least 11 characters:
                            // "1391234567" has 10 and is rejected, while "13912345678" goes on to
                            // the taken-number check.
                            if (!etPhongNum.getText().toString().startsWith("1")
                                    || etPhongNum.getText().toString().length() < 11) {
                                tilPhone.setError(getString(R.string.invitefamily_phone_not_sure));
                                return;
                            }
                            if (((InviteFamilyPresenter) getPresenter()).isPhoneTaken(etPhongNum.getText().toString())) {
                                tilPhone.setError(getString(R.string.invitefamily_phone_already));
                                return;
                            }
                            // Passwords shorter than 8 characters fail here, before
                            // StringUtil.isValidPassword is consulted.
                            if (etPassword.getText().toString().length() < 8) {
                                tilPass.setError(getString(R.string.invitefamily_psd_length_error));
                                return;
                            }
                            if (inviteFamily == null && !StringUtil.isValidPassword(etPassword.getText().toString())) {
                                tilPass.setError(getString(R.string.invitefamily_psd_error));
                                return;
                            }
                        }
                    }
                }

                // Values are trimmed here, while the checks above ran on the untrimmed text.
                relationship = etName.getText().toString().trim();
                phone = etPhongNum.getText().toString().trim();
                password = etPassword.getText().toString().trim();

                // With a chosen avatar the presenter uploads first, using ownerId for a new invite
                // or the member id when editing; without one the info is saved directly.
                if (selectedImages.size() > 0) {
                    ((InviteFamilyPresenter) getPresenter()).uploadPhotosWithInfo(selectedImages, inviteFamily == null ? ownerId : inviteFamily.getId(),
                            groupId, roleType, userId);
                } else {
                    // A new invite sends the account avatar and a null photo; an edit keeps the
                    // member's current avatar and passes the master flag inverted, so isMaster 0
                    // is sent as 1 and 1 as 0.
                    if (inviteFamily == null) {
                        ((InviteFamilyPresenter) getPresenter()).saveFamilyInfoWithExtras(ownerId, null, userAvatar, phone, password,
                                relationship, groupId, parentId, userId, roleType);
                    } else {
                        // 更新信息
                        ((InviteFamilyPresenter) getPresenter()).saveFamilyInfo(inviteFamily.getId(), phone, inviteFamily.getAvatar(),
                                relationship, parentId, inviteFamily.getStudentUserId(),
                                inviteFamily.getIsMaster() == 0 ? 1 : 0);
                    }
                }

            }
        });

        btnTXL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) return;

                if (isFinishing()) return;
                // 收起软键盘
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(btnTXL.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // An explanation dialog comes first; only its confirm button requests the contacts
                // permission with code 3.
                showContactsPermissionDialog();
            }
        });

        layoutIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) return;

                // Marked before asking for the camera and storage permissions with code 8, so the
                // picking state is set for the whole selection.
                imageSelecting = true;
                requestPermission(8);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null intent returns before the switch and also before the base onActivityResult is
        // called.
        if (null == data) return;
        switch (requestCode) {
            // Code 20 is the image selector started in onPermissionsGranted; the whole list is
            // kept and passed to uploadPhotos, but only the first image is previewed, from its
            // compressed local file.
            case 20:
                // 获取选择器返回的数据
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                    if (null != images && images.size() > 0) {

                        selectedImages.clear();
                        selectedImages.addAll(images);

                        ImageItem image = images.get(0);
                        ImageLoader.displayImage(mAppContext, "file://" + image.getCompressPath(),
                                ivFamilyIcon, ImageGlideOptionsUtil.optImageUserHead());

                        ((InviteFamilyPresenter) getPresenter()).uploadPhotos(images);

                    } else {
                        // A missing or empty result ends the picking state.
                        imageSelecting = false;
                    }
                }
                break;
            // Code 116 is the contact pick; getImagePaths returns an array whose element at index
            // 1 is used as the phone number.
            case 116:
                Uri uri = data.getData();
                if (null != uri) {
                    String[] contactInfoArray = ((InviteFamilyPresenter) getPresenter()).getImagePaths(uri);
                    if (null != contactInfoArray) {
                        String phone = contactInfoArray[1];
                        // A number starting with "+86" is cut to begin at its first '1', so "+86
                        // 13912345678" becomes "13912345678"; other numbers are filled in
                        // unchanged.
                        if (!StringUtil.isEmpty(phone) && phone.startsWith("+86") && phone.indexOf('1') >= 0) {
                            phone = phone.substring(phone.indexOf('1'));
                        }
                        etPhongNum.setText(phone);
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void refreshPhotos() {
        // Builds the tip from the phone and password captured when save was tapped.
        String contentStr = getString(R.string.invitefamily_login_tip, phone, password);
        // The dialog is only shown while the activity is not finishing.
        if (!isFinishing()) {
            View headView = new DialogView(mAppContext).getHeaderView(true, null, false, R.mipmap.int_elastic1);
            View contentView = new DialogView(mAppContext).getContentView(contentStr, true);
            View footView = new DialogView(this).getFooterView(true, true, "", "", "确定");
            CommonFragmentDialog.newInstance()
                    .setHeadView(headView)
                    .setFooterView(footView)
                    .setContentView(contentView)
                    .setBackgroundResource(R.mipmap.bg_elastic)
                    .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                        @Override
                        public void onClick(BaseFragmentDialog dialog, View v) {
                            // Only the neutral button acts: it dismisses, posts event 16 with true
                            // on RxBus and closes the screen; cancel and confirm do nothing, and
                            // setOutCancel(false) is passed when the dialog is built.
                            switch (v.getId()) {
                                case R.id.cancel_btn:
                                case R.id.confirm_btn:
                                    break;
                                case R.id.neutral_btn:
                                    dialog.dismiss();
                                    RxBus.getInstance().post(16, true);
                                    finish();
                                    break;
                            }
                        }
                    })
                    .setMargin(15)
                    .setGravity(Gravity.CENTER)
                    .setOutCancel(false)
                    .show(getSupportFragmentManager());
        }
    }

    @Override
    public void showFamilyInfoForm() {
        // Posts the same event 16 as the tip dialog, then closes the screen.
        RxBus.getInstance().post(16, true);
        finish();
    }

    @Override
    public void showPhotos(List<String> photoPaths) {
        // The first uploaded path becomes the photo; with no paths, a new invite sends null and an
        // edit keeps the current avatar; submitFamilyInfo is called afterwards and picking ends.
        if (inviteFamily == null) {
            ((InviteFamilyPresenter) getPresenter()).saveFamilyInfoWithExtras(ownerId, photoPaths != null && photoPaths.size() != 0 ? photoPaths.get(0) : null,
                    userAvatar, phone, password, relationship, groupId, parentId, userId, roleType);
        } else {
            ((InviteFamilyPresenter) getPresenter()).saveFamilyInfo(inviteFamily.getId(), phone, photoPaths != null && photoPaths.size() != 0 ? photoPaths.get(0) : inviteFamily.getAvatar(),
                    relationship, parentId, inviteFamily.getStudentUserId(), inviteFamily.getIsMaster() == 0 ? 1 : 0);
        }
        ((InviteFamilyPresenter) getPresenter()).submitFamilyInfo();
        imageSelecting = false;
    }

    @Override
    public void onSaveSuccess() {
        // Repeats the direct-save call of the save button without a new photo, then clears the
        // picking flag.
        if (inviteFamily == null) {
            ((InviteFamilyPresenter) getPresenter()).saveFamilyInfoWithExtras(ownerId, null, userAvatar, phone, password, relationship, groupId, parentId, userId, roleType);
        } else {
            // 更新信息
            ((InviteFamilyPresenter) getPresenter()).saveFamilyInfo(inviteFamily.getId(), phone, inviteFamily.getAvatar(),
                    relationship, parentId, inviteFamily.getStudentUserId(), inviteFamily.getIsMaster() == 0 ? 1 : 0);
        }
        imageSelecting = false;
    }

    @Override
    public void onSaveFailure() {
        // Save stays disabled while the relation or phone is empty or an image is still being
        // picked; otherwise it is enabled again in the accent color.
        if (StringUtil.isEmpty(etName.getText().toString()) || StringUtil.isEmpty(etPhongNum.getText().toString()) || imageSelecting) {
            headRight.setTextColor(ResourceUtil.getColor(mAppContext, R.color.tv_invite_enable_false));
            headRight.setEnabled(false);
        } else {
            headRight.setTextColor(ResourceUtil.getColor(mAppContext, R.color.common_color_ffa200));
            headRight.setEnabled(true);
        }
    }

    /************************************************** 自定义方法 **************************************************/

    public InviteFamilyPresenter buildPresenter() {
        // Fills the account fields and inviteFamily before the presenter exists so later code can
        // read them; phones and relationships go only to the presenter.
        ownerId = AccountPreferences.getUserCode(mAppContext);
        groupId = AccountPreferences.getSchoolCode(mAppContext);
        userAvatar = AccountPreferences.getAvatar(mAppContext);
        parentId = AccountPreferences.getSchoolType(mAppContext);
        roleType = AccountPreferences.getUserAccountType(mAppContext);
        userId = AccountPreferences.getFamilyStudentUserId(mAppContext);
        ArrayList<String> phones = getIntent().getStringArrayListExtra("phones");
        ArrayList<String> relations = getIntent().getStringArrayListExtra("relationships");
        inviteFamily = (InviteFamily) getIntent().getSerializableExtra("inviteFamily");
        return new InviteFamilyPresenter(this, mAppContext, phones, relations);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs confirmExit and returns without calling the base handler, so the
        // default back action is skipped and confirmExit decides whether to finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the held image list once the activity is destroyed.
        selectedImages.clear();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Code 3 opens the system contact picker, with result code 116, only when every contacts
        // permission was granted.
        if (requestCode == 3) {
            if (perms.size() == CommonConst.PERMISSION_CONTACTS.length) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
                startActivityForResult(intent, 116);
            }
        } else if (requestCode == 8) {
            // Code 8 opens the image selector, with result code 20, only when all camera and
            // storage permissions were granted; a partial grant starts nothing.
            if (perms.size() == CommonConst.PERMISSION_CAMERA_STORAGE.length) { // 一次性全部允许

                // The extras set up the selector: camera shown, up to 9 images, mode 0, editing
                // and clipping on with a 1.0 by 1.0 crop ratio, compression off, originals shown,
                // and temporary files under medias/image/temp/.
                Intent intent = new Intent(this, BXHImageSelectorAct.class);
                // 是否显示照相
                intent.putExtra("show_camera", true);
                // 最大可选择图片数量
                intent.putExtra("max_select_count", 9);
                // 选择模式(单选/多选)
                intent.putExtra("select_count_mode", 0);
                intent.putExtra("edit_image", true);
                intent.putExtra("extra.imageRootDir", "medias/image/temp/");
                intent.putExtra("edit_show_clip", true);
                intent.putExtra("extra_enable_compress", false);
                intent.putExtra("select_show_original", true);
                intent.putExtra("extra.imageCompressDir", "medias/image/temp/");
                intent.putExtra("extra_edit_clip_crop_x", 1.0f);
                intent.putExtra("extra_edit_clip_crop_y", 1.0f);
                startActivityForResult(intent, 20);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial makes requestPermission ask again with the same request code.
        super.onPermissionsDenied(requestCode, perms);
        // 再次请求权限
        requestPermission(requestCode);
    }

    /**
     * Captures the trimmed form into the fields, then closes at once if all three are empty and no
     * image was chosen; otherwise it asks for confirmation first.
     */
    private void confirmExit() {
        relationship = etName.getText().toString().trim();
        phone = etPhongNum.getText().toString().trim();
        password = etPassword.getText().toString().trim();

        if (StringUtil.isEmpty(relationship) && StringUtil.isEmpty(phone)
                && StringUtil.isEmpty(password) && (selectedImages.size() <= 0)) {
            finish();
        } else {
            View headView = new DialogView(mAppContext).getHeaderView(false, getString(R.string.common_tip_text), false, -1);
            View contentView = new DialogView(mAppContext).getContentView(getString(R.string.cancel_edit), false);
            View footView = new DialogView(this).getFooterView(false, false, getString(R.string.cancel), getString(R.string.sure), "");
            CommonFragmentDialog.newInstance()
                    .setHeadView(headView)
                    .setFooterView(footView)
                    .setContentView(contentView)
                    .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                        @Override
                        public void onClick(BaseFragmentDialog dialog, View v) {
                            switch (v.getId()) {
                                case R.id.cancel_btn:
                                    dialog.dismiss();
                                    break;
                                // Confirming calls submitFamilyInfo and then finishes; cancel only
                                // dismisses.
                                case R.id.confirm_btn:
                                    dialog.dismiss();
                                    ((InviteFamilyPresenter) getPresenter()).submitFamilyInfo();
                                    finish();
                                    break;
                                case R.id.neutral_btn:
                                    break;
                            }
                        }
                    })
                    .show(getSupportFragmentManager());
        }
    }

    /**
     * Maps request code 3 to the contacts permissions and 8 to camera and storage; any other code
     * does nothing.
     */
    private void requestPermission(int requestCode) {
        if (requestCode == 3) {
            checkAndRequestPermissions(getString(R.string.permission_app_contact),
                    requestCode, CommonConst.PERMISSION_CONTACTS);
        } else if (requestCode == 8) {
            checkAndRequestPermissions(getString(R.string.permission_app_photo),
                    requestCode, CommonConst.PERMISSION_CAMERA_STORAGE);
        }
    }

    /**
     * Explains the phone-book access before any permission prompt; confirm dismisses and requests
     * code 3, cancel only dismisses.
     */
    private void showContactsPermissionDialog() {
        View headView = new DialogView(mAppContext).getHeaderView(true, null, false, R.mipmap.int_elastic1);
        View contentView = new DialogView(mAppContext).getContentView(getString(R.string.invitefamily_access_txl), true);
        View footView = new DialogView(this).getFooterView(true, false, getString(R.string.cancel), getString(R.string.sure), "");
        CommonFragmentDialog.newInstance()
                .setHeadView(headView)
                .setFooterView(footView)
                .setContentView(contentView)
                .setBackgroundResource(R.mipmap.bg_elastic)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View v) {
                        switch (v.getId()) {
                            case R.id.cancel_btn:
                                dialog.dismiss();
                                break;
                            case R.id.confirm_btn:
                                dialog.dismiss();
                                requestPermission(3);
                                break;
                            case R.id.neutral_btn:
                                break;
                        }
                    }
                })
                .setMargin(15)
                .setGravity(Gravity.CENTER)
                .show(getSupportFragmentManager());
    }
}
