/*
 * Lets the user pick a province, city and county from a three-level picker and type a detail
 * address, then submits them through the presenter and returns the updated AccountDetail to the
 * caller. start() passes the current AccountDetail as an extra. buildPresenter reads that extra,
 * together with the user id and token, before the presenter is built, and initView prefills the
 * fields from it. Tapping the region field opens the picker when the presenter already holds
 * address data, and otherwise asks for storage permission, whose grant calls loadAddressData.
 * Saving submits only when something changed; showSaveSuccess and showSaveError are the View
 * callbacks for the outcome, and leaving with unsaved edits asks for confirmation.
 */
package com.elbevik.app.child.modules.personinfo.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.common.constant.CommonConst;
import com.elbevik.app.child.common.popup.dialog.DialogView;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.modules.account.model.AccountDetail;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.personinfo.model.AddressObj;
import com.elbevik.app.child.modules.personinfo.model.City;
import com.elbevik.app.child.modules.personinfo.model.Country;
import com.elbevik.app.child.modules.personinfo.model.Province;
import com.elbevik.app.child.modules.personinfo.presenter.AddressPresenter;
import com.elbevik.app.child.modules.personinfo.presenter.PersonInfoContract;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址选择
 */
public class AddressAct extends BaseAppMVPActivity<AddressPresenter> implements PersonInfoContract.View2 {

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.root_view)
    View rootView;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_detail)
    EditText tvDetail;
    /**
     * userId and token are read from AccountPreferences in buildPresenter and passed unchanged to
     * submitPersonInfo.
     */
    private String userId;
    private String token;
    /**
     * The account being edited, taken from the start() extra. When it is null, the save button
     * only shows the choose-region error.
     */
    private AccountDetail accountDetail;

    /**
     * The region names and codes to submit. They are filled by the picker callback, or copied from
     * accountDetail at save time when the picker was never confirmed.
     */
    private String provinceName;
    private String cityName;
    private String countyName;
    private String provinceCode;
    private String cityCode;
    private String countyCode;
    /**
     * Set once the picker is confirmed. Together with the detail text, it decides whether save
     * submits and whether back asks for confirmation.
     */
    private boolean addressChanged = false;
    /**
     * The detail address shown at start, which isAddressChanged compares against the edited text.
     * It stays "" when the account has no province name.
     */
    private String originalAddress = "";
    /**
     * The trimmed detail text captured on save and written into accountDetail in showSaveSuccess.
     */
    private String address;

    @Override
    public AddressPresenter createPresenter() {
        // Delegates to buildPresenter, which fills userId, token and accountDetail before handing
        // accountDetail to the presenter.
        return buildPresenter();
    }

    public static void start(Activity activity, AccountDetail accountDetail, int requestCode) {
        Intent starter = new Intent(activity, AddressAct.class);
        // Without a detail, the extra is left out and getSerializableExtra in buildPresenter
        // returns null.
        if (accountDetail != null) {
            starter.putExtra("accountDetail", accountDetail);
        }
        activity.startActivityForResult(starter, requestCode);
    }

    public AddressPresenter buildPresenter() {
        userId = AccountPreferences.getUserCode(mAppContext);
        token = AccountPreferences.getSchoolType(mAppContext);
        accountDetail = (AccountDetail) getIntent().getSerializableExtra("accountDetail");
        return new AddressPresenter(AddressAct.this, AddressAct.this, accountDetail);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_select_address;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText(getString(R.string.address_text));
        headRight.setVisibility(View.VISIBLE);
        headRight.setText(getString(R.string.common_btn_text_save));
        // The fields are prefilled only when a province name exists. The label joins the three
        // names with no separator: province "A", city "B" and county "C" give "ABC".
        if(accountDetail != null && !StringUtil.isEmpty(accountDetail.getProvinceName())) {
            tvCity.setText(accountDetail.getProvinceName()+accountDetail.getCityName()+accountDetail.getCountyName());
            originalAddress = accountDetail.getAddress();
            tvDetail.setText(originalAddress);
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        tvCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isFastClick guards against repeated taps; each handler here returns early on
                // one.
                if (ClickUtil.isFastClick()) return;
                DeviceUtils.hideSoftInput(AddressAct.this, tvDetail);
                // Cached address data in the presenter opens the picker at once; otherwise storage
                // permission is requested, and its grant leads to loadAddressData.
                if (getPresenter().getAddressObj() != null) {
                    showAddressData();
                } else {
                    //请求读写SD卡权限
                    requestStoragePermission();
                }
            }
        });
        tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) return;
                tvDetail.setCursorVisible(true);
            }
        });
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) return;
                // Hides the keyboard using the back button's window token before the discard
                // dialog may appear.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                handleBack();
            }
        });
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) return;
                // Kept in a field so that showSaveSuccess stores exactly the text that was
                // submitted.
                address = tvDetail.getText().toString().trim();
                // A label still equal to the address_input_city prompt means no region was chosen.
                // That case, and a null accountDetail, both show the choose-region error.
                if (accountDetail != null && !getString(R.string.address_input_city).equals(tvCity.getText().toString().trim())) {
                    if (StringUtil.isEmpty(address)) {
                        showToast(CommonToast.ToastType.ERROR, getString(R.string.address_input_detail));
                    } else {
                        // Without a picker confirmation, the region stays as loaded, so the stored
                        // names and codes are resubmitted alongside the new detail text.
                        if(!addressChanged) {
                            provinceName = accountDetail.getProvinceName();
                            cityName = accountDetail.getCityName();
                            countyName = accountDetail.getCountyName();
                            provinceCode = accountDetail.getProvinceCode();
                            cityCode = accountDetail.getCityCode();
                            countyCode = accountDetail.getCountyCode();
                        }
                        // When nothing changed, the screen just closes without setting a result,
                        // so the caller sees RESULT_CANCELED.
                        if (isAddressChanged()) {
                            getPresenter().submitPersonInfo(userId, provinceName, provinceCode, cityName, cityCode, countyName, countyCode, address, token);
                        } else {
                            finish();
                        }
                    }
                } else {
                    showToast(CommonToast.ToastType.ERROR, getString(R.string.address_choose));
                }
            }
        });
    }

    private boolean isAddressChanged() {
        // Returns true if the picker was confirmed, even back to the same region, or if the
        // trimmed text differs from originalAddress. For example, original "Room 1" and typed "
        // Room 1 " count as unchanged.
        return addressChanged || !originalAddress.equals(tvDetail.getText().toString().trim());
    }

    @Override
    public void showAddressData() {
        if (isFinishing()) return;
        AddressPresenter presenter = getPresenter();
        final AddressObj addressObj = presenter.getAddressObj();
        final ArrayList<String> mProvinceList = addressObj.getProvinceList();
        final ArrayList<ArrayList<String>> mCityLists = addressObj.getCityLists();
        final ArrayList<ArrayList<ArrayList<String>>> mDistinctList = addressObj.getDistinctList();
        // Opens the picker preselected at the presenter's stored indices, so reopening it shows
        // the last choice.
        AppUtil.showOptionSecletDialog(this, "", true, false, false, false,
                presenter.getSelectedProvinceIndex(),
                presenter.getSelectedCityIndex(),
                presenter.getSelectedCountyIndex(),
                mProvinceList, mCityLists, mDistinctList,
                new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // Marks the address as changed and stores the indices in the presenter for
                        // the next opening.
                        addressChanged = true;
                        getPresenter().setSelectedProvinceIndex(options1);
                        getPresenter().setSelectedCityIndex(options2);
                        getPresenter().setSelectedCountyIndex(options3);

                        // The county list for the chosen province and city. It may be empty, in
                        // which case options3 is not used and the county name and code become "".
                        List<Country> country = addressObj.getCountyObjs().get(options1).get(options2);
                        provinceName = addressObj.getPrvObjs().get(options1).getPrvname();
                        cityName = addressObj.getCityObjs().get(options1).get(options2).getCityname();
                        countyName = country.size() > 0 ? country.get(options3).getCountyname() : "";
                        // These two names are cleared to "" so they neither show in the label nor
                        // get saved as names. The matching codes are still kept.
                        if("市辖区".equals(cityName) || "县".equals(cityName)) {
                            cityName = "";
                        }
                        if("市辖区".equals(countyName) || "县".equals(countyName)) {
                            countyName = "";
                        }
                        provinceCode = addressObj.getPrvObjs().get(options1).getPrvcode();
                        cityCode = addressObj.getCityObjs().get(options1).get(options2).getCitycode();
                        countyCode = country.size() > 0 ? country.get(options3).getCountycode() : "";

                        tvCity.setText(provinceName + cityName + countyName);
                    }
                });
    }

    @Override
    public void showSaveSuccess() {
        showToast(CommonToast.ToastType.SUCCESS, getString(R.string.common_save_success));
        // Copies the submitted region and detail into accountDetail and returns it with RESULT_OK,
        // so the caller receives the new values directly.
        accountDetail.setProvinceCode(provinceCode+"");
        accountDetail.setProvinceName(provinceName);
        accountDetail.setCityCode(cityCode+"");
        accountDetail.setCityName(cityName);
        accountDetail.setCountyCode(countyCode+"");
        accountDetail.setCountyName(countyName);
        accountDetail.setAddress(address);
        Intent data = new Intent();
        data.putExtra("accountDetail", accountDetail);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void showSaveError() {
        // The screen stays open after an error, so the user can retry saving.
        showToast(CommonToast.ToastType.ERROR, getString(R.string.common_save_error));
    }

    @Override
    public void onBackPressed() {
        // Routes the system back press through the same change check as the header back button.
        handleBack();
    }

    private void handleBack() {
        // Ignores the press while already finishing, for example a second back press.
        if (isFinishing()) return;
        if (isAddressChanged()) {
            // Builds a header, content and footer dialog. Confirm discards the edits by finishing;
            // cancel only closes the dialog.
            View headView = new DialogView(mAppContext).getHeaderView(false, getString(R.string.common_tip_text), false, -1);
            View contentView = new DialogView(mAppContext).getContentView(getString(R.string.address_change_tip), false);
            View footerView = new DialogView(this).getFooterView(false, false, getString(R.string.cancel), getString(R.string.sure), "");
            CommonFragmentDialog.newInstance().setHeadView(headView).setFooterView(footerView)
                    .setContentView(contentView).setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                @Override
                public void onClick(BaseFragmentDialog fragment, View v) {
                    switch (v.getId()) {
                        case R.id.cancel_btn:
                            fragment.dismiss();
                            break;
                        case R.id.confirm_btn:
                            fragment.dismiss();
                            finish();
                            break;
                    }
                }
            }).show(getSupportFragmentManager());
        } else {
            finish();
        }
    }

    /**
     * 请求读写SD卡权限
     */
    private void requestStoragePermission() {
        // Request code 8 must match the code checked in both permission callbacks below.
        checkAndRequestPermissions(getString(R.string.permission_app_storage), 8, CommonConst.PERMISSION_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Loads only when every permission in PERMISSION_STORAGE was granted; a partial grant
        // loads nothing.
        if (requestCode == 8
                && perms.size() == CommonConst.PERMISSION_STORAGE.length) {
            getPresenter().loadAddressData();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial is reported and not asked again.
        if (requestCode == 8) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.permission_app_storage));
        }
    }

}
