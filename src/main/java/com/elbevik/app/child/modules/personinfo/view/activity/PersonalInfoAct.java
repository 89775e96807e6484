/*
 * Shows a user's profile (avatar, dream text, birthday, blood type, address, family photos,
 * feature tags, family members, health record) and lets permitted viewers edit parts of it. The
 * launch extras are read in buildPresenter, and initViews asks PersonalInfoPresenter to load the
 * account; the presenter then calls back onInfoLoaded, which fills every section from its cached
 * AccountDetail. Sex, birthday and blood edits are kept in local fields with matching *Changed
 * flags and saved at once through saveAccountInfo; onSaveSuccess or showError(-98) then settles
 * the flags. Dream, address, feature, family-photo and avatar edits go through other screens or
 * the image picker, and their results are merged in onActivityResult. Permission checks combine
 * isOwnInfo, canEditInfo, isTeacherAccount and healthInfoUrl through the small predicates near the
 * end.
 */
package com.elbevik.app.child.modules.personinfo.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.common.constant.CommonConst;
import com.elbevik.app.child.common.rxbus.RxBus;
import com.elbevik.app.child.common.util.AppSpUtil;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.common.widget.recyclerstylemanager.FullyLinearLayoutManager;
import com.elbevik.app.child.common.widget.recyclerstylemanager.LinearSpacingItemDecoration;
import com.elbevik.app.child.modules.account.model.AccountDetail;
import com.elbevik.app.child.modules.account.model.UserHealth;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.view.activity.BXHImageSelectorAct;
import com.elbevik.app.child.modules.personinfo.presenter.PersonalInfoContract;
import com.elbevik.app.child.modules.personinfo.presenter.PersonalInfoPresenter;
import com.elbevik.app.child.modules.personinfo.model.FeatureItem;
import com.elbevik.app.child.modules.personinfo.view.family.FamilyListAdapter;
import com.elbevik.app.child.modules.personinfo.view.family.FeatureTagAdapter;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DateUtil;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.library.support.widget.tag.FlowTagLayout;
import com.elbevik.app.library.support.widget.tag.TagAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PersonalInfoAct extends BaseAppMVPActivity<PersonalInfoPresenter> implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, PersonalInfoContract.View2 {

    @BindView(R.id.layout_root)
    View rootView;
    /**
     * Request codes for screens started with startActivityForResult; onActivityResult matches
     * results on these, plus the literal codes 20 (image picker) and 24.
     */
    private static final int REQUEST_DREAM_EDIT = 1;
    private static final int REQUEST_INFO_REFRESH = 2;
    private static final int REQUEST_ADDRESS_EDIT = 3;
    private static final int REQUEST_FAMILY_PHOTO = 4;

    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_dream_description)
    TextView dreamDescription;
    @BindView(R.id.tvBithValue)
    TextView tvBithValue;
    @BindView(R.id.tvBloodValue)
    TextView tvBloodValue;
    @BindView(R.id.tvAddressValue)
    TextView tvAddressValue;
    @BindView(R.id.sex_group)
    RadioGroup sexGroup;
    @BindView(R.id.sex_boy)
    RadioButton sexBoy;
    @BindView(R.id.sex_girl)
    RadioButton sexGirl;
    @BindView(R.id.no_family)
    TextView tvNoFamily;
    @BindView(R.id.sex_tip)
    TextView sexTip;
    @BindView(R.id.layout_all_family)
    LinearLayout allFamily;
    @BindView(R.id.layout_perinfo_feature)
    LinearLayout layoutFeature;
    @BindView(R.id.layout_perinfo_myfamily_message)
    LinearLayout layoutMyfamilyMessage;
    @BindView(R.id.layout_health_recode)
    View layoutHealthyRecode;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.my_family_recycler_view)
    RecyclerView myFamilyRecyclerView;
    @BindView(R.id.tag_my_feature)
    FlowTagLayout myFeature;
    @BindView(R.id.iv_avatar_arrow_right)
    ImageView ivArrowRight;
    @BindView(R.id.tv_no_feature)
    TextView tvNoFfeature;
    @BindView(R.id.iv_userfamily_photo_cover)
    ImageView ivUserFamilyPhotoCover;
    @BindView(R.id.tv_userfamily_photo_count)
    TextView tvUserFamilyPhotoCount;

    @BindView(R.id.layout_show_health_recode)
    View layoutShowHealthRecode;
    @BindView(R.id.tv_no_health_data)
    View tvNoHealthData;
    @BindView(R.id.tv_edit_healthy_from)
    TextView tvHealthyFrom;
    @BindView(R.id.tv_height)
    TextView tvHeight;
    @BindView(R.id.tv_sight)
    TextView tvSight;
    @BindView(R.id.tv_weight)
    TextView tvWeight;
    @BindView(R.id.tv_blood)
    TextView tvBlood;

    private TagAdapter<FeatureItem> featureAdapter;
    private FamilyListAdapter familyAdapter;

    /**
     * Starts from the user-code match in buildPresenter and is narrowed in applyPermissions to
     * also require a matching account type.
     */
    public boolean isOwnInfo = false;

    /**
     * Local copies of the editable profile values; birthday, blood and sex are sent together on
     * each saveAccountInfo call.
     */
    private String userCode;
    private String dream;
    private String birthday;
    private String cityCode;
    private String provinceCode;
    private String cityName;
    private String provinceName;
    private String countyName;
    private String address;
    private String blood;
    private int sex;
    //初始性别
    private int originalSex;
    private int accountType;
    private String schoolType;
    private String schoolCode;
    private String healthInfoUrl;
    private String studentUserId;
    private boolean isTeacherAccount;
    private boolean canEditInfo;
    /**
     * Pending-edit flags passed to saveAccountInfo; they are cleared by onSaveSuccess and by
     * showError(-98). hasChanged is set after any successful save or avatar upload and is never
     * reset here.
     */
    public boolean sexChanged = false;
    public boolean bloodChanged = false;
    public boolean birthdayChanged = false;
    public boolean hasChanged = false;

    @Override
    public PersonalInfoPresenter createPresenter() {
        // Delegates to buildPresenter, so the intent extras are copied into fields before the
        // presenter exists and before initViews uses them.
        return buildPresenter();
    }

    /**
     * Launch helper; the extra keys written here must match the ones read back in buildPresenter.
     */
    public static void start(Context context, String userCode, String schoolType, int accountType, String studentUserId, String healthInfoUrl) {
        Intent intent = new Intent(context, PersonalInfoAct.class);
        intent.putExtra("userCode", userCode);
        intent.putExtra("schoolType", schoolType);
        intent.putExtra("userAccountType", accountType);
        intent.putExtra("studentUserId", studentUserId);
        intent.putExtra("studentHealthInfoUrl", healthInfoUrl);
        context.startActivity(intent);
    }

    public PersonalInfoPresenter buildPresenter() {
        userCode = getIntent().getStringExtra("userCode");
        schoolType = getIntent().getStringExtra("schoolType");
        accountType = getIntent().getIntExtra("userAccountType", 0);
        studentUserId = getIntent().getStringExtra("studentUserId");
        healthInfoUrl = getIntent().getStringExtra("studentHealthInfoUrl");
        // canEditInfo holds whatever AccountPreferences.isOnlyLookProfile returns; it is combined
        // with isOwnInfo in canEditFields.
        canEditInfo = AccountPreferences.isOnlyLookProfile(context);
        isOwnInfo = AccountPreferences.isUserCodeMatch(context, userCode); // 当前查看的是否是自己的个人信息
        isTeacherAccount = AccountPreferences.isOn(accountType); // 是否老师账号
        // Passes this activity as the view, so the presenter reports back through onInfoLoaded,
        // onImageUploaded, onSaveSuccess and showError.
        return new PersonalInfoPresenter(this, context);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        headTitle.setText(getString(R.string.personal_info_text));

        // Starts the asynchronous load; the screen is filled only when onInfoLoaded is called
        // back.
        getPresenter().loadAccountDetail(userCode, schoolType, accountType, studentUserId);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        sexGroup.setOnCheckedChangeListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_personal_information;
    }

    @Override
    public void onInfoLoaded() {
        AccountDetail mAccountDetail = getPresenter().getAccountDetail();
        if (mAccountDetail != null) {
            fillProfile(mAccountDetail);
            applyPermissions(mAccountDetail);
            updateFeatureSection();
            updateFamilySection();
            updateSexView(mAccountDetail.getSex());
            fillHealthInfo(mAccountDetail.getUserHealth());
        }
    }

    /**
     * Copies display values from the detail into both views and local fields; the local fields are
     * what later edits compare against and save.
     */
    private void fillProfile(AccountDetail detail) {
        ImageLoader.displayImage(context, detail.getAvatar(), ivAvatar, ImageGlideOptionsUtil.optDefaultUserHead(userCode));

        // A non-empty dream is shown in dark text with two leading spaces; otherwise a grey hint
        // is chosen by whether the viewer is looking at their own profile.
        if (!StringUtil.isEmpty(detail.getDream())) {
            AppUtil.setTextByHtml(this, dreamDescription, "", "  " + detail.getDream());
            dreamDescription.setTextColor(ContextCompat.getColor(context, R.color.common_color_333333));
        } else {
            dreamDescription.setText(getString(isOwnInfo ? R.string.dream_content_hint_youer : R.string.dream_content_family_hint));
            dreamDescription.setTextColor(ContextCompat.getColor(context, R.color.common_color_cccccc));
        }
        dream = detail.getDream();

        birthday = detail.getBirthday();
        if (!StringUtil.isEmpty(birthday)) {
            // A birthday that contains ':' carries a time part, so it is parsed and reformatted to
            // yyyy-MM-dd; one without ':' is shown as received.
            if (birthday.contains(":")) {
                tvBithValue.setText(DateUtil.formatDate(DateUtil.parseDate(birthday), "yyyy-MM-dd"));
            } else {
                tvBithValue.setText(birthday);
            }
        } else {
            tvBithValue.setText(getString(R.string.unknown));
        }

        blood = detail.getBlood();
        tvBloodValue.setText(StringUtil.isEmpty(blood) ? getString(R.string.unknown) : blood);

        // The count is framed with dashes, so a count of 3 shows as "- 3 -", the same format used
        // in the family-photo result handler.
        tvUserFamilyPhotoCount.setText("- " + detail.getUserFamilyPhotoCount() + " -");
        ImageLoader.displayImage(context, detail.getUserFamilyPhotoCover(), ivUserFamilyPhotoCover, ImageGlideOptionsUtil.optDefaultFamilyCoverImage());

        provinceName = detail.getProvinceName();
        // City and county fall back to "" so missing parts add nothing to the joined address
        // below.
        cityName = StringUtil.isEmpty(detail.getCityName()) ? "" : detail.getCityName();
        countyName = StringUtil.isEmpty(detail.getCountyName()) ? "" : detail.getCountyName();
        address = detail.getAddress();
        provinceCode = detail.getProvinceCode();
        cityCode = detail.getCityCode();
        // The address shows as unknown only when both province and city codes are empty; otherwise
        // the four parts are joined without separators.
        if (StringUtil.isEmpty(provinceCode) && StringUtil.isEmpty(cityCode)) {
            tvAddressValue.setText(getString(R.string.unknown));
        } else {
            tvAddressValue.setText(provinceName + cityName + countyName + address);
        }
    }

    private void applyPermissions(AccountDetail detail) {
        // Own-profile status now also requires the requested account type to equal the logged-in
        // account type, so the same user code under another account type is treated as someone
        // else's profile.
        isOwnInfo = accountType == AccountPreferences.getUserAccountType(context) && isOwnInfo;
        schoolCode = detail.getSchoolCode();
        sexBoy.setEnabled(isOwnInfo && canEditInfo);
        sexGirl.setEnabled(isOwnInfo && canEditInfo);

        // For identity group two the feature, family, family-message and health sections are made
        // visible and the sex labels are replaced; other identities keep the layout defaults.
        if (AccountPreferences.isIdentityGroupTwo(detail.getIdentity())) {
            layoutFeature.setVisibility(View.VISIBLE);
            allFamily.setVisibility(View.VISIBLE);
            layoutMyfamilyMessage.setVisibility(View.VISIBLE);
            layoutHealthyRecode.setVisibility(View.VISIBLE);
            sexTip.setText(getString(R.string.personinfo_my));
            sexBoy.setText(getString(R.string.personinfo_boy));
            sexGirl.setText(getString(R.string.personinfo_girl));
        }

        // Read-only viewers lose the right arrow and the trailing drawables that mark rows as
        // tappable.
        if (isReadOnly()) {
            ivArrowRight.setVisibility(View.GONE);
            tvBloodValue.setCompoundDrawables(null, null, null, null);
            tvBithValue.setCompoundDrawables(null, null, null, null);
            tvNoFfeature.setCompoundDrawables(null, null, null, null);
            tvAddressValue.setCompoundDrawables(null, null, null, null);
        }
    }

    private void updateFeatureSection() {
        // With no feature items the empty message shows and the tag layout is hidden; otherwise
        // the message is kept but emptied and the tags are refreshed.
        if (getPresenter().getFeatureItems().size() <= 0) {
            tvNoFfeature.setVisibility(View.VISIBLE);
            myFeature.setVisibility(View.GONE);
        } else {
            tvNoFfeature.setText("");
            myFeature.setVisibility(View.VISIBLE);
            refreshFeatureList();
        }
    }

    private void updateFamilySection() {
        if (getPresenter().getFamilies().size() > 0) {
            tvNoFamily.setVisibility(View.GONE);
            setupFamilyList();
        } else {
            tvNoFamily.setVisibility(View.VISIBLE);
        }
    }

    /**
     * originalSex and sex are set before setChecked, because setChecked fires onCheckedChanged
     * through the group listener. For a sex of 0 or 1, that callback then finds sex equal to
     * originalSex and sends no save.
     */
    private void updateSexView(int currentSex) {
        originalSex = currentSex;
        sex = currentSex;
        boolean editable = !isReadOnly();
        // A sex of 0 checks the girl button; any other value checks the boy button. Read-only
        // viewers see only the checked option because the other one is hidden.
        if (sex == 0) {
            sexGirl.setChecked(true);
            sexBoy.setVisibility(editable ? View.VISIBLE : View.GONE);
        } else {
            sexBoy.setChecked(true);
            sexGirl.setVisibility(editable ? View.VISIBLE : View.GONE);
        }
        sexBoy.setEnabled(editable);
        sexGirl.setEnabled(editable);
    }

    /**
     * A null health record hides the record block and shows the no-data view; otherwise each
     * measure shows its own not-measured text when empty.
     */
    private void fillHealthInfo(UserHealth mUserHealth) {
        if (mUserHealth != null) {
            tvNoHealthData.setVisibility(View.GONE);
            layoutShowHealthRecode.setVisibility(View.VISIBLE);
            // The "edited by" line is shown only when the record carries a name.
            if (!StringUtil.isEmpty(mUserHealth.getTrueName())) {
                tvHealthyFrom.setVisibility(View.VISIBLE);
                tvHealthyFrom.setText(String.format(getString(R.string.youer_person_who_edit_health), mUserHealth.getTrueName()));
            } else {
                tvHealthyFrom.setVisibility(View.GONE);
            }
            tvHeight.setText(StringUtil.isEmpty(mUserHealth.getHeight()) ? getString(R.string.personinfo_height_no_measured) : String.format(getString(R.string.youer_person_info_height), mUserHealth.getHeight()));
            // The sight line shows a single not-measured text only when both getVALE and getVARE
            // are empty; if just one is empty, that slot alone falls back inside the formatted
            // line.
            if (StringUtil.isEmpty(mUserHealth.getVALE()) && StringUtil.isEmpty(mUserHealth.getVARE())) {
                tvSight.setText(getString(R.string.personinfo_sight_no_measured));
            } else {
                tvSight.setText(String.format(getString(R.string.youer_person_info_sight), StringUtil.isEmpty(mUserHealth.getVALE()) ? getString(R.string.personinfo_no_measured) : mUserHealth.getVALE(),
                        StringUtil.isEmpty(mUserHealth.getVARE()) ? "未测量" : mUserHealth.getVARE()));
            }
            tvWeight.setText(StringUtil.isEmpty(mUserHealth.getWeight()) ? getString(R.string.personinfo_weight_no_measured) : String.format(getString(R.string.youer_person_info_weight), mUserHealth.getWeight()));
            tvBlood.setText(StringUtil.isEmpty(mUserHealth.getHematin()) ? getString(R.string.personinfo_blood_no_measured) : String.format(getString(R.string.youer_person_info_blood), mUserHealth.getHematin()));
        } else {
            tvNoHealthData.setVisibility(View.VISIBLE);
            layoutShowHealthRecode.setVisibility(View.GONE);
        }
    }

    @Override
    public void onImageUploaded(String imageUrl) {
        hasChanged = true;
        AppSpUtil.setAvatarChangeTime(context, System.currentTimeMillis());//修改个人头像头像的时间戳
        AccountPreferences.saveAvatar(context, imageUrl);
        if (getPresenter().getAccountDetail() != null) {
            getPresenter().getAccountDetail().setAvatar(imageUrl);
        }

        ImageLoader.displayImage(context, imageUrl, ivAvatar, ImageGlideOptionsUtil.optDefaultUserHead(userCode));
        RxBus.getInstance().post(1, true);
    }

    @Override
    public void onSaveSuccess() {
        applyPendingChanges();
        birthdayChanged = false;
        bloodChanged = false;
        sexChanged = false;
        hasChanged = true;
        showToast(CommonToast.ToastType.SUCCESS, getString(R.string.common_update_success));
    }

    @Override
    public void showError(int errorType) {
        // -100 and -99 only show a toast. -98 clears the pending flags without copying the values,
        // so the cached detail keeps its old values while the local fields keep the edited ones.
        switch (errorType) {
            case -100:
                showToast(CommonToast.ToastType.ERROR, getString(R.string.personinfo_error));
                break;
            case -99:
                showToast(CommonToast.ToastType.ERROR, getString(R.string.upload_head_error));
                break;
            case -98:
                birthdayChanged = false;
                bloodChanged = false;
                sexChanged = false;
                break;
        }
    }

    /**
     * The layout manager, 5-unit spacing decoration and adapter are created once; later reloads
     * only notify the adapter, so the decoration is not added again.
     */
    private void setupFamilyList() {
        if (familyAdapter == null) {
            FullyLinearLayoutManager mFullyLinearLayoutManager = new FullyLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            LinearSpacingItemDecoration mLinearSpacingItemDecoration = new LinearSpacingItemDecoration(5);
            myFamilyRecyclerView.addItemDecoration(mLinearSpacingItemDecoration);
            myFamilyRecyclerView.setLayoutManager(mFullyLinearLayoutManager);
            familyAdapter = new FamilyListAdapter(this, getPresenter().getFamilies());
            myFamilyRecyclerView.setAdapter(familyAdapter);
        } else {
            familyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies only the flagged fields into the cached detail; nothing happens when no detail is
     * loaded.
     */
    private void applyPendingChanges() {
        if (getPresenter().getAccountDetail() == null) return;
        if (birthdayChanged) {
            getPresenter().getAccountDetail().setBirthday(birthday);
        }
        if (bloodChanged) {
            getPresenter().getAccountDetail().setBlood(blood);
        }
        if (sexChanged) {
            getPresenter().getAccountDetail().setSex(sex);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked button to sex (boy 1, girl 0) and highlights the checked label; any
        // other id leaves sex unchanged.
        switch (checkedId) {
            case R.id.sex_boy:
                sex = 1;
                sexBoy.setTextColor(ContextCompat.getColor(context, R.color.common_color_ffa200));
                sexGirl.setTextColor(ContextCompat.getColor(context, R.color.common_color_666666));
                break;
            case R.id.sex_girl:
                sex = 0;
                sexGirl.setTextColor(ContextCompat.getColor(context, R.color.common_color_ffa200));
                sexBoy.setTextColor(ContextCompat.getColor(context, R.color.common_color_666666));
                break;
        }
        boolean enableSave = canOperate();

        // A save is sent only for a real change by a viewer who passes canOperate. The other two
        // flags go along, so any birthday or blood edit still pending is resent as well.
        if (sex != originalSex && enableSave) {
            sexChanged = true;
            getPresenter().saveAccountInfo(userCode, sexChanged, sex, bloodChanged, blood, birthdayChanged, birthday);
        }
        // Moves the baseline forward whether or not a save was sent, so checking the same button
        // again does not trigger a second save.
        originalSex = sex;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Result from the image picker launched in onPermissionsGranted. All selected paths
            // are handed to the presenter, but only the first image is submitted as the avatar.
            case 20://相册选图返回
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                    if (!StringUtil.isEmpty(images) && images.size() > 0) {
                        getPresenter().collectUploadPaths(images);
                        getPresenter().submitImageInfo(images.get(0), userCode, schoolCode, accountType, studentUserId);
                    }
                }
                break;
            case REQUEST_DREAM_EDIT:
                // Only a result that reports changed content updates the dream; the text is set
                // with two leading spaces, as in fillProfile, and the cached detail is updated
                // too.
                if (resultCode == Activity.RESULT_OK && data != null && data.getBooleanExtra("isContentChanged", false)) {
                    dream = data.getStringExtra("dreamContent");
                    if (StringUtil.isEmpty(dream)) {
                        dreamDescription.setHint(getString(R.string.dream_content_hint_youer));
                    }
                    AppUtil.setTextByHtml(this, dreamDescription, "", "  " + dream);
                    dreamDescription.setTextColor(ContextCompat.getColor(context, R.color.common_color_333333));
                    if (getPresenter().getAccountDetail() != null) {
                        getPresenter().getAccountDetail().setDream(dream);
                    }
                }
                break;
            // The feature editor returns here; a successful result reloads the whole account so
            // the feature tags are rebuilt through onInfoLoaded.
            case REQUEST_INFO_REFRESH:
                if (resultCode == Activity.RESULT_OK) {
                    // 重新获取数据
                    getPresenter().loadAccountDetail(userCode, schoolType, accountType, studentUserId);
                }
                break;
            case REQUEST_ADDRESS_EDIT:
                // Replaces the presenter's whole cached detail with the one returned by the
                // address screen, then redraws only the address line from it.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    AccountDetail accountDetail = (AccountDetail) data.getSerializableExtra("accountDetail");
                    if (accountDetail != null) {
                        getPresenter().setAccountDetail(accountDetail);
                        tvAddressValue.setText(accountDetail.getProvinceName() + accountDetail.getCityName() + accountDetail.getCountyName() + accountDetail.getAddress());
                    }
                }
                break;
            case REQUEST_FAMILY_PHOTO:
                // Updates the photo count and cover from the returned extras; the count defaults
                // to 0 when the extra is missing.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    int count = data.getIntExtra("family_photoes", 0);
                    String photo = data.getStringExtra("cover_photo");
                    tvUserFamilyPhotoCount.setText("- " + count + " -");
                    // 进行出图处理
                    ImageLoader.displayImage(context, photo, ivUserFamilyPhotoCover, ImageGlideOptionsUtil.optDefaultFamilyCoverImage());
                    if (getPresenter().getAccountDetail() != null) {
                        getPresenter().getAccountDetail().setUserFamilyPhotoCount(count);
                        getPresenter().getAccountDetail().setUserFamilyPhotoCover(photo);
                    }
                }
                break;
            // Result code 24 is handled like REQUEST_INFO_REFRESH and reloads the account.
            case 24:
                if (resultCode == Activity.RESULT_OK) {
                    // 重新获取数据
                    getPresenter().loadAccountDetail(userCode, schoolType, accountType, studentUserId);
                }
                break;
        }
    }

    @Override
    @OnClick({R.id.ib_head_back, R.id.layout_perinfo_parent_message, R.id.layout_perinfo_birth, R.id.layout_perinfo_blood, R.id.layout_perinfo_address, R.id.layout_perinfo_feature, R.id.layout_all_family, R.id.layout_health_recode, R.id.tv_dream_description, R.id.layout_account})
    public void onClick(View v) {
        // Taps that come too quickly after the previous one are dropped before any branch runs.
        if (ClickUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.layout_account://上传头像
                // Avatar change requires canOperate; the picker opens only after the photo
                // permissions are granted, in onPermissionsGranted.
                if (canOperate()) {
                    requestPhotoPermission();
                }
                break;
            case R.id.layout_perinfo_parent_message://梦想的样子
            case R.id.tv_dream_description:
                // Dream and address editing use the stricter canEditFields check, which ignores
                // the health-record path that canOperate allows.
                if (canEditFields()) {
                    DreamEditAct.start(this, getPresenter().getAccountDetail() != null ? dream : "", REQUEST_DREAM_EDIT);
                }
                break;
            case R.id.layout_perinfo_birth://生日
                // The picker opens on the stored birthday, or on today when none is stored, and is
                // bounded from 1970-01-01 to the current date.
                String bithValue = !StringUtil.isEmpty(birthday) ? birthday : DateUtil.getNowDate("yyyy-MM-dd");
                if (canOperate()) {//如果可以编辑……
                    AppUtil.showTimeSelectDialog(this, getString(R.string.choose_birthday),
                            true, false, new boolean[]{true, true, true, false, false, false},
                            DateUtil.getCalendar(bithValue, "yyyy-MM-dd").getTime(),
                            1970,
                            1,
                            1,
                            DateUtil.getCurrentYear(), DateUtil.getCurrentMonth(), DateUtil.getCurrentDay(),
                            new OnTimeSelectListener() {
                                @Override
                                public void onTimeSelect(Date date, View view) {
                                    String inputBirthday = DateUtil.formatDate(date, "yyyy-MM-dd");
                                    // Ignores a pick equal to the stored birthday. Empty or future
                                    // dates show an error and send no save; a valid date is shown,
                                    // flagged and saved together with the other pending fields.
                                    if (StringUtil.isEmpty(birthday) || !inputBirthday.equals(birthday)) {
                                        birthday = inputBirthday;
                                        if (StringUtil.isEmpty(birthday)) {
                                            tvBithValue.setText(getString(R.string.unknown));
                                            showToast(CommonToast.ToastType.ERROR, getString(R.string.choose_birthday_error));
                                            return;
                                        }
                                        if (DateUtil.compareDate(birthday, DateUtil.getNowDate("yyyy-MM-dd"), "yyyy-MM-dd") > 0) {
                                            showToast(CommonToast.ToastType.ERROR, getString(R.string.choose_birthday_more_than_currtime));
                                            return;
                                        }
                                        birthdayChanged = true;
                                        tvBithValue.setText(birthday);
                                        getPresenter().saveAccountInfo(userCode, sexChanged, sex, bloodChanged, blood, birthdayChanged, birthday);
                                    }
                                }
                            });
                }
                break;
            case R.id.layout_perinfo_blood://血型
                // The picker opens at index 0 when no blood type is stored, otherwise at the
                // stored type's position in the presenter's list.
                int bloodPos = 0;
                if (!StringUtil.isEmpty(blood)) {
                    bloodPos = getPresenter().getBloodTypes().indexOf(blood);
                }
                if (canOperate()) {//如果可以编辑……
                    AppUtil.showOptionSecletDialog(this, getString(R.string.choose_blood), true, false, bloodPos, getPresenter().getBloodTypes(),
                            new OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                    String inputBlood = getPresenter().getBloodTypes().get(options1);
                                    // Only a different choice, or any choice when none is stored,
                                    // is flagged, shown and saved.
                                    if (StringUtil.isEmpty(blood) || !inputBlood.equals(blood)) {
                                        blood = inputBlood;
                                        bloodChanged = true;
                                        tvBloodValue.setText(blood);
                                        getPresenter().saveAccountInfo(userCode, sexChanged, sex, bloodChanged, blood, birthdayChanged, birthday);
                                    }
                                }
                            });
                }
                break;
            case R.id.layout_perinfo_address://地址
                // Address and family screens both need the loaded detail. Leaving early also skips
                // the later branches, which is harmless because every case ends with break.
                if (getPresenter().getAccountDetail() == null) return;
                if (canEditFields()) {//如果可以编辑……
                    AddressAct.start(this, getPresenter().getAccountDetail(), REQUEST_ADDRESS_EDIT);
                }
                break;
            case R.id.layout_perinfo_feature://独一无二的能力
                if (canOperate()) {//如果可以编辑……
                    MyFeatureAct.start(this, userCode, schoolType, accountType, studentUserId, getPresenter().getFeatureItems(), getPresenter().getFeatureNames(), REQUEST_INFO_REFRESH);
                }
                break;
            case R.id.layout_all_family:
                if (getPresenter().getAccountDetail() == null) return;
                // The family screen opens without any permission check; its result comes back
                // under REQUEST_FAMILY_PHOTO.
                AllFamilyAct.start(this, getPresenter().getAccountDetail(), REQUEST_FAMILY_PHOTO);
                break;
            case R.id.layout_health_recode:
                if (canOperate()) {//如果可以编辑……
                    HealthRecodeDetailAct.start(this, healthInfoUrl, getString(R.string.personinfo_health_recode), true);
                }
                break;
        }
    }

    private boolean canEditFields() {
        // Editing own-profile fields requires both own-profile status and canEditInfo.
        return isOwnInfo && canEditInfo;
    }

    private boolean canViewHealth() {
        // 非老师账号且有健康档案地址
        return !isTeacherAccount && !StringUtil.isEmpty(healthInfoUrl);
    }

    /**
     * Allows an action when either the health record is reachable or own fields are editable.
     */
    private boolean canOperate() {
        return canViewHealth() || canEditFields();
    }

    private boolean isReadOnly() {
        // Example: a non-teacher account with a health URL is never read-only; without a URL it is
        // read-only when viewing someone else. A teacher account is read-only whenever there is no
        // health URL.
        return !canViewHealth() && (isTeacherAccount || !isOwnInfo);
    }

    private void refreshFeatureList() {
        // The adapter is attached once; each refresh swaps in the presenter's current items and
        // redraws.
        if (featureAdapter == null) {
            featureAdapter = new FeatureTagAdapter(context);
            myFeature.setAdapter(featureAdapter);
        }
        featureAdapter.setData(getPresenter().getFeatureItems());
        featureAdapter.notifyDataSetChanged();
    }

    private void requestPhotoPermission() {
        // Request code 8 ties this request to the handling in onPermissionsGranted and
        // onPermissionsDenied.
        checkAndRequestPermissions(getString(R.string.permission_app_photo), 8, CommonConst.PERMISSION_CAMERA_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == 8) {
            // The picker opens only when every permission in PERMISSION_CAMERA_STORAGE is granted,
            // that is when the granted list is as long as that array. Its options allow camera
            // capture and up to 9 selections, with a fixed 1:1 crop and no compression, and the
            // result returns under request code 20.
            if (perms.size() == CommonConst.PERMISSION_CAMERA_STORAGE.length) {//权限通过
                Intent intent = new Intent(this, BXHImageSelectorAct.class);
                intent.putExtra("show_camera", true);
                intent.putExtra("max_select_count", 9);
                intent.putExtra("select_count_mode", 0);
                intent.putExtra("edit_image", true);
                intent.putExtra("extra.imageRootDir", "medias/image/temp/");
                intent.putExtra("edit_show_clip", true);//设置显示裁剪图标
                intent.putExtra("extra_free_style_crop", false);//设置不自由裁剪
                intent.putExtra("extra_edit_clip_crop_x", 1f);//设置裁剪X比例
                intent.putExtra("extra_edit_clip_crop_y", 1f);//设置裁剪Y比例
                intent.putExtra("select_show_original", true);//设置显示原图选项
                intent.putExtra("extra.imageCompressDir", "medias/image/temp/");//设置压缩保存图片的路径
                intent.putExtra("extra_enable_compress", false);//设置是否开启压缩
                startActivityForResult(intent, 20);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial for request 8 tells the user the photo permission is needed.
        if (requestCode == 8)
            showToast(CommonToast.ToastType.ERROR, getString(R.string.permission_app_photo));
    }


}
