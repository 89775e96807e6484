/*
 * Runs the settings screen: a per-user network-upload switch, version text with an update badge,
 * cache size and clearing, logout, the terms page, and a three-tap display of the push
 * registration id. buildPresenter, called from createPresenter, loads the account, the local
 * version values and the stored server version. initViews then reads those values, so the
 * presenter must be created before the views are set up. Cache work and logout each wait for a
 * permission result: request 8 gates loading or clearing the cache, chosen by clearCacheRequested,
 * and request 6 gates logout. The presenter answers through showCacheSize and showLogoutResult.
 */
package com.elbevik.app.child.modules.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.common.constant.CommonConst;
import com.elbevik.app.child.common.popup.dialog.DialogView;
import com.elbevik.app.child.common.util.AppSpUtil;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.DialogItemInfo;
import com.elbevik.app.child.modules.account.contract.AccountContract;
import com.elbevik.app.child.modules.account.contract.AccountPresenter;
import com.elbevik.app.child.modules.account.login.view.activity.LoginByPhoneAct;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.account.password.view.activity.PasswordChangeAct;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.view.activity.CommonWebViewAct;
import com.elbevik.app.child.modules.queue.job.UploadQueueHelper;
import com.elbevik.app.library.support.util.DateUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.widget.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.badgeview.Badge;

public class SettingsAct extends BaseAppMVPActivity<AccountPresenter> implements AccountContract.View2 {

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.tv_settings_xgmm)
    TextView tvXgmm;
    @BindView(R.id.tv_update_bb)
    TextView tvUpdateBb;
    @BindView(R.id.sb_network_remind)
    SwitchButton sbNetworkRemind;
    @BindView(R.id.tv_settings_hcdx)
    TextView tvCacheSize;
    @BindView(R.id.tv_copyright)
    TextView tvCopyright;
    @BindView(R.id.tv_setting_version)
    TextView tvVersion;
    @BindView(R.id.tv_settings_bbh)
    TextView tvUpdateVersion;
    @BindView(R.id.tv_setting_linces)
    TextView tvLinces;

    /**
     * Loaded in buildPresenter; initViews and the upload switch use its user id to key the stored
     * setting.
     */
    private Account account;
    /**
     * Chooses what a grant of request 8 does: false loads the cache size, true clears the cache.
     * It starts false in initViews and becomes true only when the clear item is picked.
     */
    private boolean clearCacheRequested;
    private String versionName;
    /**
     * Local versionCode, compared with the update version stored in AccountPreferences; the badge
     * shows only when serverVersion is greater.
     */
    private int versionCode = 0;
    private int serverVersion = 0;
    private Badge redBadge;
    /**
     * Counts taps on the update row; it resets only on reaching 3, so taps spread over any length
     * of time still add up.
     */
    private int updateClickCount;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SettingsAct.class);
        activity.startActivity(intent);
    }

    @Override
    public AccountPresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_setting;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        headTitle.setText(getString(R.string.mine_system_config));
        tvCopyright.setText(getString(R.string.app_setting_copyright, DateUtil.getCurrentYear()));
        tvLinces.setText(getResources().getString(R.string.app_name) + getResources().getString(R.string.app_setting_linces));
        // The switch state is stored per user id, so another account on the device keeps its own
        // value.
        sbNetworkRemind.setChecked(AppSpUtil.getUseNetWorkUpload(context, account.getUserId()));
        tvUpdateVersion.setText(versionName);
        tvVersion.setText(getString(R.string.setting_version, versionName, versionCode));
        updateUpdateBadge();
        // Reset before the first storage request so its grant loads the cache size instead of
        // clearing the cache.
        clearCacheRequested = false;
        requestStoragePermission();
        tvXgmm.setVisibility(View.GONE);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        sbNetworkRemind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSpUtil.setUseNetWorkUpload(context, account.getUserId(), isChecked);
                // Turning the switch on also calls UploadQueueHelper.queryUncompleteGroups;
                // turning it off only saves the flag.
                if (isChecked) UploadQueueHelper.queryUncompleteGroups(context);
            }
        });
    }

    @OnClick({R.id.ib_head_back, R.id.tv_setting_linces, R.id.tv_settings_xgmm,
            R.id.ll_setting_update, R.id.ll_settings_qkhc, R.id.btn_setting_logout, 2131297075})
    public void onClick(View view) {
        // A tap that ClickUtil reports as a fast double click is ignored for every id in the list.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ib_head_back:
                onBackPressed();
                break;
            case R.id.btn_setting_logout:
                if (isFinishing()) {
                    return;
                }
                showLogoutDialog();
                break;
            case R.id.ll_setting_update:
                //连续点击三次显示推送注册ID
                updateClickCount += 1;
                // Taps one and two call clearLoginData on the presenter; the third shows the
                // registration id and sets the count back to 0, so the fourth tap starts a new
                // round.
                if (updateClickCount == 3) {
                    updateClickCount = 0;
                    String clientID = JPushInterface.getRegistrationID(context);
                    // An empty JPush registration id falls back to the push token saved in
                    // AccountPreferences.
                    if (TextUtils.isEmpty(clientID)) {
                        clientID = AccountPreferences.getPushToken(context);
                    }
                    if (!isFinishing()) {
                        showRegistrationId(clientID);
                    }
                } else {
                    getPresenter().clearLoginData();
                }
                break;
            case R.id.ll_settings_qkhc:
                showClearCacheDialog();
                break;
            case R.id.tv_settings_xgmm:
                PasswordChangeAct.start(this);
                break;
            case R.id.tv_setting_linces:
                // Opens the terms of service page in the common web view, titled with
                // setting_term_service.
                CommonWebViewAct.start(this, "http://i.terms.example/youerclause.htm",
                        getString(R.string.setting_term_service), false, false);
                break;
        }
    }

    /**
     * Offers a single clear item; picking it only sets clearCacheRequested and asks for storage
     * permission again, and the clearing itself happens in onPermissionsGranted under request 8.
     */
    private void showClearCacheDialog() {
        List<DialogItemInfo> itemInfos = new ArrayList<DialogItemInfo>();
        itemInfos.add(new DialogItemInfo(R.color.common_color_333333,
                getString(R.string.setting_clear), 0, 0));
        View headView = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_title, null);
        TextView tvTitle = (TextView) headView.findViewById(R.id.tv_action_title);
        tvTitle.setText(getString(R.string.setting_is_clear_cache));
        CommonFragmentDialog.newInstance()
                .setHeadView(headView)
                .setFooterView(R.layout.dialog_bottom_cancle)
                .setIsListHolder(true)
                .setData(itemInfos)
                .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object o, BaseFragmentDialog dialog) {
                        dialog.dismiss();
                        String text = null;
                        // An item that is not a DialogItemInfo leaves text null, and the empty
                        // check below then ends the click.
                        try {
                            text = ((DialogItemInfo) o).getText();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (TextUtils.isEmpty(text)) {
                            return;
                        }
                        // The item is matched by its text against the same setting_clear string it
                        // was built with.
                        if (getString(R.string.setting_clear).equals(text)) {
                            clearCacheRequested = true;
                            requestStoragePermission();
                        }
                    }
                })
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog baseFragmentDialog, View view) {
                        if (view.getId() == R.id.btn_action_cancel) {
                            baseFragmentDialog.dismiss();
                        }
                    }
                })
                .show(getSupportFragmentManager());
    }

    /**
     * Shows the id as plain content, with no header, footer or click handling.
     */
    private void showRegistrationId(String id) {
        View contentView = new DialogView(this).getContentView(id, true);
        CommonFragmentDialog.newInstance()
                .setContentView(contentView)
                .setMargin(15)
                .setGravity(Gravity.CENTER).show(getSupportFragmentManager());
    }

    /**
     * Confirm does not log out directly: it requests the phone permission, and logout runs only if
     * request 6 is granted in full.
     */
    private void showLogoutDialog() {
        DialogView dialogView = new DialogView(context);
        View headView = dialogView.getHeaderView(false, getString(R.string.common_tip_text), false, -1);
        View contentView = new DialogView(context).getContentView(getString(R.string.setting_loginout), false);
        View footerView = new DialogView(this).getFooterView(false, false, getString(R.string.cancel), getString(R.string.sure), "");
        CommonFragmentDialog.newInstance()
                .setHeadView(headView)
                .setFooterView(footerView)
                .setContentView(contentView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog baseFragmentDialog, View view) {
                        switch (view.getId()) {
                            case R.id.cancel_btn:
                                baseFragmentDialog.dismiss();
                                break;
                            case R.id.confirm_btn:
                                baseFragmentDialog.dismiss();
                                requestPhonePermission();
                                break;
                            case R.id.neutral_btn:
                                break;
                        }
                    }
                }).show(getSupportFragmentManager());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void showCacheSize(String size) {
        // Guards against the presenter reporting after the bound views were cleared.
        if (tvCacheSize != null) {
            tvCacheSize.setText(size);
        }
    }

    @Override
    public void showLogoutResult(int code) {
        // The presenter's result code is handed to LoginByPhoneAct as its login type.
        LoginByPhoneAct.startWithLoginType(this, code);
    }

    private void requestStoragePermission() {
        String[] perms = CommonConst.PERMISSION_STORAGE;
        checkAndRequestPermissions(getString(R.string.permission_app_storage),
                8, perms);
    }

    private void requestPhonePermission() {
        String[] perms = CommonConst.PERMISSION_PHONE;
        checkAndRequestPermissions(getString(R.string.permission_app_phone),
                6, perms);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        switch (requestCode) {
            case 8:
                // If the user asked to clear the cache, the denial is reported as an error; on the
                // startup request, the size label shows the no-cache text instead.
                if (clearCacheRequested) {
                    showToast(CommonToast.ToastType.ERROR, getString(R.string.permission_deny_tip));
                } else {
                    tvCacheSize.setText(getString(R.string.setting_no_cache));
                }
                break;
            case 6:
                // A denial of code 6 is reported and not asked again.
                showToast(CommonToast.ToastType.ERROR, getString(R.string.permission_app_phone));
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        switch (requestCode) {
            case 8:
                // Acts only when every permission in the set is granted: if PERMISSION_STORAGE
                // held two entries and one was granted, perms.size() would be 1 and nothing would
                // run.
                if (perms.size() == CommonConst.PERMISSION_STORAGE.length) {
                    if (clearCacheRequested) {
                        getPresenter().clearCache();
                    } else {
                        getPresenter().loadCacheSize();
                    }
                }
                break;
            case 6:
                if (perms.size() == CommonConst.PERMISSION_PHONE.length) {
                    // The account is reloaded from AccountPreferences at this moment rather than
                    // taken from the field.
                    getPresenter().logout(AccountPreferences.loadAccount(context));
                }
                break;
        }
    }

    /**
     * Creates the badge once on the update text view, then shows or hides it: with serverVersion
     * 12 and versionCode 11 an empty-text badge appears, while equal or lower values hide it.
     */
    private void updateUpdateBadge() {
        if (redBadge == null) {
            redBadge = AppUtil.createRedBadge(this, tvUpdateBb,
                    Gravity.END | Gravity.CENTER_VERTICAL, 0, 0, 3.5f,
                    R.color.badge_red_bg, R.color.white, 12, true, false, false, null);
        }
        if (serverVersion > versionCode) {
            redBadge.setBadgeText("");
        } else {
            redBadge.hide(false);
        }
    }

    /**
     * Fills the fields initViews depends on before returning the presenter, which receives this
     * activity as both constructor arguments.
     */
    public AccountPresenter buildPresenter() {
        account = AccountPreferences.loadAccount(context);
        versionCode = DeviceUtils.getVersionCode(context);
        versionName = DeviceUtils.getVersionName(context);
        serverVersion = AccountPreferences.getUpdateVersion(context);

        return new AccountPresenter(this, SettingsAct.this);
    }
}
