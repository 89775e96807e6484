/*
 * Runs the screen for composing an activity post with a title, address, content, begin and end
 * times and images, then previewing it or publishing it through the presenter. The two times start
 * at the current time, and each picker writes its choice back into both a field and its label.
 * Tapping the grid's add button asks for camera and storage permission; once it is granted, the
 * image selector opens under request code 4, and its result replaces imageList and redraws the
 * grid. Preview and publish both read every input fresh from the views before validating. A
 * successful publish clears the compression directory, returns RESULT_OK and closes the screen.
 */
package com.elbevik.app.child.modules.news.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.android.common.util.ImageUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.base.BaseContract;
import com.elbevik.app.child.common.constant.CommonConst;
import com.elbevik.app.child.common.popup.dialog.DialogView;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.GridImageEditView;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.view.activity.BXHImageSelectorAct;
import com.elbevik.app.child.modules.common.view.activity.BXHPhotoViewAct;
import com.elbevik.app.child.modules.news.presenter.NewsPublishContract;
import com.elbevik.app.child.modules.news.presenter.NewsPublishPresenter;
import com.elbevik.app.child.modules.news.model.Activitis;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActivitiesPublishAct extends BaseAppMVPActivity implements NewsPublishContract.NewsPublishView {
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.gv_images)
    GridImageEditView gvImages;
    @BindView(R.id.tv_activity_begin_time)
    TextView tvBeginTime;
    @BindView(R.id.tv_activity_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_activity_content_count)
    TextView tvContentCount;
    @BindView(R.id.tv_activity_preview)
    TextView tvPreview;
    @BindView(R.id.et_activity_title)
    EditText etTitle;
    @BindView(R.id.et_activity_address)
    EditText etAddress;
    @BindView(R.id.et_activity_content)
    EditText etContent;
    @BindView(R.id.layout_activity_begin_time)
    LinearLayout layoutBeginTime;
    @BindView(R.id.layout_activity_end_time)
    LinearLayout layoutEndTime;

    /**
     * These hold the last values read from the form; preview and publish() overwrite them from the
     * views before any use, so stale values never reach a request.
     */
    private String title;
    private String content;
    private String address;
    private String beginTime;
    private String endTime;
    /**
     * Filled from AccountPreferences by createPresenter; schoolId is also copied into the
     * Activitis object built for preview.
     */
    private String userId, userType, schoolId, classId;
    /**
     * Starts empty, is replaced wholesale by each selector result, and shrinks when the grid
     * deletes an item; its order matches the grid positions.
     */
    private ArrayList<ImageItem> imageList = new ArrayList<>();

    /**
     * Reads the account values into the fields first and then passes them to the presenter;
     * userType is turned into a String by concatenating an empty string.
     */
    public NewsPublishPresenter createPresenter() {
        this.schoolId = AccountPreferences.getSchoolCode(context);
        this.classId = AccountPreferences.getClassCode(context);
        this.userId = AccountPreferences.getUserCode(context);
        this.userType = AccountPreferences.getUserType(context) + "";
        return new NewsPublishPresenter(this, this.context, schoolId, classId, userId, userType, "1");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_activities_publish;
    }

    /**
     * Starts the screen for a result, and onPublishSuccess is what reports RESULT_OK back to the
     * caller.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, ActivitiesPublishAct.class);
        activity.startActivityForResult(intent, 35);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headRight.setText(getString(R.string.news_finished));
        headRight.setVisibility(View.VISIBLE);
        headTitle.setText(getString(R.string.news_pubulish_activit));
        // Both times share one pattern with the pickers' parseDate/formatDate calls and with
        // compareDate in publish(), so changing one pattern means changing all of them; equal
        // defaults pass the ordering check.
        this.beginTime = this.endTime = DateUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss");
        tvBeginTime.setText(beginTime);
        tvEndTime.setText(endTime);
        // Called once on an empty list so the grid's listeners, including the add button, are
        // installed before any image is chosen.
        updateImageGrid();

        // tvContentCount is only updated by this watcher, so until the first edit it keeps
        // whatever text the layout gives it.
        etContent.addTextChangedListener(contentWatcher);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick drops a rapid second tap so the dialog is not stacked twice; the
                // same guard wraps every click handler here.
                if (!ViewUtils.isFastClick())
                    showCancelDialog();
            }
        });
        layoutBeginTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastClick()) {
                    // The picker opens on the current beginTime and allows dates from 1970-01-01
                    // to 2100-12-31; the chosen date is formatted back into the shared pattern and
                    // written to both the field and the label.
                    AppUtil.showTimeSelectDialog(ActivitiesPublishAct.this,
                            getString(R.string.start_time),
                            true,
                            false,
                            new boolean[]{false, true, true, true, true, false},
                            DateUtils.parseDate(beginTime, "yyyy-MM-dd HH:mm:ss"),
                            1970, 1, 1,
                            2100, 12, 31,
                            new OnTimeSelectListener() {

                                @Override
                                public void onTimeSelect(Date date, View v) {
                                    beginTime = DateUtils.formatDate(date, "yyyy-MM-dd HH:mm:ss");
                                    tvBeginTime.setText(beginTime);
                                }
                            }
                    );
                }
            }
        });
        // Mirrors the begin-time picker; nothing here stops an end before the begin, and only
        // publish() rejects that order.
        layoutEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastClick()) {
                    AppUtil.showTimeSelectDialog(ActivitiesPublishAct.this,
                            getString(R.string.end_time),
                            true,
                            false,
                            new boolean[]{false, true, true, true, true, false},
                            DateUtils.parseDate(endTime, "yyyy-MM-dd HH:mm:ss"),
                            1970, 1, 1,
                            2100, 12, 31,
                            new OnTimeSelectListener() {

                                @Override
                                public void onTimeSelect(Date date, View v) {
                                    endTime = DateUtils.formatDate(date, "yyyy-MM-dd HH:mm:ss");
                                    tvEndTime.setText(endTime);
                                }
                            }
                    );
                }
            }
        });
        tvPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastClick()) {
                    // Times are read back from the labels, which the pickers keep in step with the
                    // fields.
                    title = etTitle.getText().toString();
                    address = etAddress.getText().toString();
                    content = etContent.getText().toString();
                    beginTime = tvBeginTime.getText().toString();
                    endTime = tvEndTime.getText().toString();
                    // Checks run in form order, and only the first empty input's warning is shown;
                    // unlike publish(), preview does not check that begin comes before end.
                    if (StringUtils.isEmpty(title)) {
                        showMessage(getString(R.string.news_warn_put_title));
                    } else if (StringUtils.isEmpty(address)) {
                        showMessage(getString(R.string.news_warn_put_address));
                    } else if (StringUtils.isEmpty(content)) {
                        showMessage(getString(R.string.news_warn_put_content));
                    } else if (StringUtils.isEmpty(beginTime)) {
                        showMessage(getString(R.string.news_warn_put_starttime));
                    } else if (StringUtils.isEmpty(endTime)) {
                        showMessage(getString(R.string.news_warn_put_endtime));
                    } else {
                        Activitis activity = new Activitis();
                        activity.setSchool(schoolId);
                        activity.setAddress(address);
                        activity.setContent(content);
                        activity.setTitle(title);
                        activity.setStartDate(beginTime);
                        activity.setEndDate(endTime);
                        Intent intent = new Intent(ActivitiesPublishAct.this, ActivitiesDetailAct.class);
                        // The "FileUrl" extra is only added when images exist, so the detail
                        // screen receives no path list at all for an empty selection.
                        intent.putExtra("yulan", true);
                        intent.putExtra("activity", activity);
                        if (imageList != null && imageList.size() > 0) {
                            intent.putStringArrayListExtra("FileUrl", getImagePaths(imageList));
                        }
                        startActivity(intent);
                    }
                }
            }
        });
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastClick()) {
                    // Publishing goes through publish(), which repeats the field checks with its
                    // own messages before anything is sent.
                    if (isValid()) {
                        publish();
                    } else {
                        showMessage(getString(R.string.http_exception_error));
                    }
                }
            }
        });
    }

    /**
     * Cancel only closes the dialog; confirm also clears the compression directory and finishes
     * without setting a result.
     */
    private void showCancelDialog() {
        View contentView = new DialogView(this).getContentView(getString(R.string.cancel_edit), false);
        View headView = new DialogView(this).getHeaderView(false, getString(R.string.prompt), false, -1);
        View footerView = new DialogView(this).getFooterView(false, false, getString(R.string.cancel), getString(R.string.sure), "");
        CommonFragmentDialog.newInstance()
                .setContentView(contentView)
                .setHeadView(headView)
                .setFooterView(footerView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        switch (view.getId()) {
                            case R.id.cancel_btn:
                                dialog.dismiss();
                                break;
                            case R.id.confirm_btn:
                                dialog.dismiss();
                                AppUtil.clearCompressDir(context);
                                ActivitiesPublishAct.this.finish();
                                break;
                        }
                    }
                })
                .show(getSupportFragmentManager());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Code 4 is the request code that onPermissionsGranted gives the selector. An OK
            // result replaces the list rather than appending to it, while a cancel or missing data
            // leaves the current list as it is.
            case 4:
                if (resultCode == RESULT_OK && null != data) {
                    imageList = (ArrayList<ImageItem>) data
                            .getSerializableExtra("select_result2");
                    updateImageGrid();
                } else {
                    showMessage(getString(R.string.cancel_select_photo));
                }
                break;
        }
    }

    /**
     * 预览图片
     *
     * @param position
     */
    private void previewImage(int position) {
        // Positions line up because getImagePaths keeps imageList's order, so a grid position
        // indexes the path list directly.
        BXHPhotoViewAct.start(context, getImagePaths(imageList), position, true, false);
    }

    /**
     * Packs the caller's choices into extras for BXHImageSelectorAct and starts it with the given
     * request code, so the answer arrives in onActivityResult under that code.
     */
    public void openImageSelector(Activity activity, boolean isShow, int maxCount,
                                  int selectMode, boolean isEdit, boolean isCompress,
                                  ArrayList<ImageItem> list, boolean isEditWH,
                                  int compressSize, int requestCode) {
        Intent intent = new Intent(activity, BXHImageSelectorAct.class);
        // 是否显示照相
        intent.putExtra("show_camera", isShow);
        // 是否允许多选
        intent.putExtra("max_select_count", maxCount);
        intent.putExtra("select_count_mode", selectMode);
        // 编辑
        intent.putExtra("edit_image", isEdit);
        intent.putExtra(
                "extra.imageRootDir",
                "medias/image/");
        intent.putExtra("edit_show_clip", isEditWH);
        intent.putExtra("select_show_original", false);
        intent.putExtra("extra_enable_compress", false);

        // The current selection is sent as "default_list2" only when it is non-empty.
        if (!StringUtils.isCollectionEmpty(list)) {
            intent.putExtra("default_list2", list);
        }
        intent.putExtra("extra.imageCompressDir",
                "medias/image/compress/");
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked for null because onActivityResult assigns whatever the selector returned.
        if (imageList != null) {
            imageList.clear();
        }
    }

    private void requestPhotoPermission() {
        // Request code 8 is what onPermissionsGranted and onPermissionsDenied switch on.
        requestPermission(getString(R.string.permission_app_photo), 8, CommonConst.PERMISSION_CAMERA_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // The SD card check runs before the request-code switch, so an unavailable card blocks the
        // selector for any granted request.
        if (!ImageUtils.isSdCardAvailable(context)) {
            showPrompt(R.mipmap.bg_prompt_tip, getString(R.string.sd_card_not_available));
        } else {
            switch (requestCode) {
                case 8:
                    // The selector opens only when at least as many permissions were granted as
                    // were asked for, allowing up to 9 images and returning under code 4.
                    if (perms.size() >= CommonConst.PERMISSION_CAMERA_STORAGE.length)
                        openImageSelector(ActivitiesPublishAct.this, true, 9,
                                1, true, true, imageList,
                                false, 0, 4);
                    break;
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        switch (requestCode) {
            // A denial of request code 8 is reported and not asked again.
            case 8:
                showToast(CommonToast.ToastType.ERROR, getString(R.string.permission_app_photo));
                break;
        }
    }

    /**
     * 编辑状态监听器
     */
    private TextWatcher contentWatcher = new TextWatcher() {
        // The cap is measured with StringUtils.getTextLength, not with the plain character count.
        int maxLength = 150;
        private int selectionStart;
        private int selectionEnd;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The listener is removed while trimming so that s.delete does not call this method
            // again. The selection is captured first because trimming works backwards from the
            // cursor.
            selectionStart = etContent.getSelectionStart();
            selectionEnd = etContent.getSelectionEnd();
            etContent.removeTextChangedListener(contentWatcher);
            if (StringUtils.getTextLength(s) > maxLength) {
                showPrompt(R.mipmap.bg_prompt_tip, getString(R.string.news_warn_max_length));
            }
            // Each pass deletes from one before the cursor to the selection end and moves both
            // indices back by one. For example, if typing a character at the end takes the
            // measured length from 150 to 151 with the cursor at 151, delete(150, 151) removes it,
            // both indices become 150, and the loop ends once the length is back to 150.
            while (StringUtils.getTextLength(s.toString()) > maxLength) {
                s.delete(selectionStart - 1, selectionEnd);
                selectionStart--;
                selectionEnd--;
            }

            etContent.setSelection(selectionStart);
            // Remaining allowance, so 150 minus a measured 120 shows "120" → wait, it shows 30;
            // the result is cast to int before being shown in the label.
            int length = (int) (maxLength - StringUtils.getTextLength(s));
            tvContentCount.setText(length + "");
            etContent.addTextChangedListener(contentWatcher);
        }
    };

    /**
     * Uses the same empty checks as preview but with different messages, and also rejects a begin
     * time later than the end time; equal times are allowed. The loading indicator is shown before
     * the presenter call, and the presence of images decides which presenter method is used.
     */
    private void publish() {
        title = etTitle.getText().toString();
        address = etAddress.getText().toString();
        content = etContent.getText().toString();
        beginTime = tvBeginTime.getText().toString();
        endTime = tvEndTime.getText().toString();
        if (StringUtils.isEmpty(title)) {
            showMessage(getString(R.string.news_warn_not_title));
        } else if (StringUtils.isEmpty(address)) {
            showMessage(getString(R.string.news_warn_not_address));
        } else if (StringUtils.isEmpty(content)) {
            showMessage(getString(R.string.news_warn_not_content));
        } else if (StringUtils.isEmpty(beginTime)) {
            showMessage(getString(R.string.news_warn_not_starttime));
        } else if (StringUtils.isEmpty(endTime)) {
            showMessage(getString(R.string.news_warn_not_endtime));
        } else if (DateUtils.compareDate(beginTime, endTime) > 0) {
            showMessage(getString(R.string.news_warn_later_endtime));
        } else {
            showLoading(getString(R.string.news_publishing));

            if (imageList.size() > 0) {
                ((NewsPublishPresenter) super.getPresenter()).publishActivityWithImages(imageList, title, content, beginTime, endTime, address);
            } else {
                ((NewsPublishPresenter) super.getPresenter()).publishActivity(title, content, beginTime, endTime, address);
            }
        }
    }

    @Override
    public void updateImageGrid() {
        gvImages.setDataList(imageList);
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
                imageList.remove(position);
                gvImages.removeIndexImage(position);
            }
        });
    }

    @Override
    public void onPublishSuccess() {
        AppUtil.clearCompressDir(context);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Prefers each item's compressed path and falls back to the original path when the compressed
     * one is empty. For example, items [compressed "a", uncompressed "b"] give ["a", "b"] in the
     * same order.
     */
    private ArrayList<String> getImagePaths(ArrayList<ImageItem> list) {
        ArrayList<String> mList = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            ImageItem imageItem = list.get(i);
            String cPath = imageItem.getCompressPath();
            if (StringUtils.isEmpty(cPath)) {
                mList.add(imageItem.getPath());
            } else {
                mList.add(cPath);
            }
        }
        return mList;
    }

    @Override
    public BaseContract.Presenter getPresenter() {
        return createPresenter();
    }
}
