/*
 * Creates a new class album or edits an existing one's name and remark, then returns RESULT_OK
 * when the presenter reports success. The mode is fixed in buildPresenter: a missing "data" extra
 * means create. The name is changed on a separate screen that returns on request code 86, while
 * the remark is typed directly. Both back paths go through a confirm dialog that closes without
 * saving.
 */
package com.elbevik.app.child.modules.classalbum.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.common.popup.dialog.DialogView;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.modules.classalbum.presenter.AlbumEditContract;
import com.elbevik.app.child.modules.classalbum.presenter.ClassAlbumPresenter;
import com.elbevik.app.child.modules.classalbum.model.ClassPhotoList;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.StringUtil;

public class ClassPhotoEditAct extends BaseAppMVPActivity<ClassAlbumPresenter> implements AlbumEditContract.AlbumEditView {

    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.tv_photo_name)
    TextView tvPhotoName;
    @BindView(R.id.et_content)
    EditText etContent;

    /**
     * true when no ClassPhotoList was passed in. initViews and the save branch both depend on it.
     */
    private boolean isCreateMode;    //新建还是编辑
    private ClassPhotoList classPhotoList;
    private String currentClassCode;
    private String currentUserCode;
    private String oldClassCode;

    @Override
    protected int getLayoutId() {
        return R.layout.act_class_photo_edit;
    }

    @Override
    public ClassAlbumPresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Passing null as data opens the screen in create mode.
     */
    public static void startForResult(Activity activity, ClassPhotoList data, String oldClassCode, int requestCode) {
        Intent intent = new Intent(activity, ClassPhotoEditAct.class);
        intent.putExtra("data", data);
        intent.putExtra("oldClassCode", oldClassCode);
        activity.startActivityForResult(intent, requestCode);
    }

    public ClassAlbumPresenter buildPresenter() {
        currentClassCode = AccountPreferences.getClassCode(mContext);
        currentUserCode = AccountPreferences.getUserCode(mContext);

        classPhotoList = (ClassPhotoList) getIntent().getSerializableExtra("data");
        currentClassCode = AccountPreferences.getClassCode(mContext);
        currentUserCode = AccountPreferences.getUserCode(mContext);
        oldClassCode = getIntent().getStringExtra("oldClassCode");
        // This decision is made before initViews, so the title, button text and pre-filled fields
        // all follow it.
        isCreateMode = classPhotoList == null;

        return new ClassAlbumPresenter(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        tvHeadTitle.setText(getString(isCreateMode ? R.string.class_photo_create : R.string.class_photo_edit_title));
        btnHeadRight.setText(getString(isCreateMode ? R.string.common_btn_text_complete : R.string.common_btn_text_save));
        btnHeadRight.setVisibility(View.VISIBLE);

        // Only edit mode pre-fills the fields. Create mode starts with empty name and remark
        // views.
        if (!isCreateMode) {
            tvPhotoName.setText(classPhotoList.getAlbumName());
            etContent.setText(classPhotoList.getRemark());
        }
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right, R.id.layout_photo_name})
    public void onClick(View view) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ib_head_back:
                showExitDialog();
                break;
            case R.id.btn_head_right:
                String photoName = tvPhotoName.getText().toString().trim();
                // An empty name falls back to the create-title string. For example, saving with a
                // blank label creates an album with that default name.
                if (StringUtil.isEmpty(photoName)) {
                    photoName = getString(R.string.class_photo_create);
                }
                if (isCreateMode) {
                    // The fallback name is passed only to createAlbum. The update branch below
                    // sends the label text as shown.
                    getPresenter().createAlbum(photoName, etContent.getText().toString().trim(), AccountPreferences.getSchoolCode(mContext), currentUserCode, oldClassCode, "");
                } else {
                    getPresenter().updateAlbumInfo(classPhotoList.getAlbumId(), AccountPreferences.getSchoolCode(mContext), etContent.getText().toString().trim(), tvPhotoName.getText().toString());
                }
                break;
            case R.id.layout_photo_name:
                // The name editor gets the current name and a limit of 16. Request code 86 ties
                // its reply to onActivityResult.
                ClassPhotoNameEditAct.start(this, getString(R.string.class_photo_edit_name), tvPhotoName.getText().toString().trim(),
                        16, getString(R.string.class_photo_fill_name), getString(R.string.class_photo_name_limit), 86);
                break;
        }
    }

    @Override
    public void hideProgress() {
        showLoadingMessage(getString(R.string.submit_data_start));
    }

    @Override
    public void refreshView() {
        showToast(CommonToast.ToastType.ERROR, getString(R.string.submit_data_failure));
    }

    @Override
    public void showSaveSuccess() {
        // The result intent has no extras, so the caller learns only that the save succeeded.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reply is handled whatever the result code. An empty "edit_content" keeps the
        // previous name.
        if (requestCode == 86 && data != null) {
            String content = data.getStringExtra("edit_content");
            if (!StringUtil.isEmpty(content)) {
                tvPhotoName.setText(content);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the system back key only opens the confirm dialog. Leaving the
        // screen happens through the dialog's confirm button.
        showExitDialog();
    }

    private void showExitDialog() {
        // The soft keyboard is hidden first so it does not cover the dialog.
        DeviceUtils.hideSoftInput(this, etContent);
        View head = new DialogView(this).getHeaderView(false, getString(R.string.prompt), false, -1);
        View content = new DialogView(this).getContentView(getString(R.string.cancel_edit), false);
        View bottom = new DialogView(this).getFooterView(false, false, getString(R.string.cancel), getString(R.string.sure), "");
        CommonFragmentDialog.newInstance().setContentView(content).setHeadView(head).setFooterView(bottom).setOnClickListener(new BaseFragmentDialog.OnClickListener() {
            @Override
            public void onClick(BaseFragmentDialog dialog, View view) {
                switch (view.getId()) {
                    case R.id.cancel_btn:
                        dialog.dismiss();
                        break;
                    // Confirming closes without saving and without setting a result, leaving the
                    // caller's default result.
                    case R.id.confirm_btn:
                        dialog.dismiss();
                        ClassPhotoEditAct.this.finish();
                        break;
                }
            }
        }).show(getSupportFragmentManager());
    }

}
