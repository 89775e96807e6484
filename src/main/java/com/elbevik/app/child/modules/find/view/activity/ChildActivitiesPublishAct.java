/*
 * Screen where a user writes text and may attach images (the selector is capped at nine) or one
 * video, then posts it to the activity named by the target id. The caller's intent sets the mode:
 * createPresenter reads the ids and mode, and initView then shows the matching editor area. On
 * submit the text is checked, and any attachment is compressed and uploaded through
 * UploadPresenter. The attachment string that comes back goes into a ChildActivitiesUpload JSON
 * post. The UploadContract.View callbacks then either finish with RESULT_OK or re-enable the
 * submit button.
 */
package com.elbevik.app.child.modules.find.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.elbevik.app.child.AppConstants;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseIflytekActivity;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.common.constant.CommonConst;
import com.elbevik.app.child.common.popup.dialog.DialogView;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.common.widget.GridImageEditView;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.modules.common.view.activity.BXHImageSelectorAct;
import com.elbevik.app.child.modules.common.view.activity.BXHPhotoViewAct;
import com.elbevik.app.child.modules.find.edu.UploadContract;
import com.elbevik.app.child.modules.find.edu.UploadPresenter;
import com.elbevik.app.child.modules.find.manager.AccountPrefs;
import com.elbevik.app.child.modules.find.model.ChildActivitiesDetails;
import com.elbevik.app.child.modules.find.model.ChildActivitiesUpload;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.support.task.TaskRunner;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.video.model.SelectedVideo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChildActivitiesPublishAct extends BaseIflytekActivity<UploadPresenter>
         implements UploadContract.View {
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.layout_photo)
    LinearLayout layoutPhoto;
    @BindView(R.id.gridView)
    GridImageEditView gridView;
    @BindView(R.id.layout_video_root)
    RelativeLayout layoutVideoRoot;
    @BindView(R.id.layout_video)
    RelativeLayout layoutVideo;
    @BindView(R.id.tv_video_length)
    TextView tvVideoLength;
    @BindView(R.id.iv_video_cover)
    ImageView ivVideoCover;
    @BindView(R.id.iv_video_add)
    ImageView ivVideoAdd;
    @BindView(R.id.iv_video_del)
    ImageView ivVideoDel;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.iv_micro)
    ImageView ivMicro;

    /**
     * Rebuilt on every grid tap with one path per entry of imageList, so a grid position maps to
     * the same index here.
     */
    private ArrayList<String> previewPaths = new ArrayList<>();
    /**
     * Replaced as a whole by each selector result, not merged. It is shared by the grid, the
     * presenter's collectFiles call, hasImages and the upload.
     */
    private ArrayList<ImageItem> imageList = new ArrayList<>();
    /**
     * Null means no video is attached; hasVideo checks only this.
     */
    private SelectedVideo selectedVideo;

    private String targetId;
    private String schoolId;
    private String userId;
    /**
     * Captured from the text box at submit time and read by buildUploadJson.
     */
    private String content;
    /**
     * Set by showUploadedPath, or reset to null for text-only posts before the JSON is built.
     */
    private String attachment;
    private String attachmentType;

    /**
     * Created in initView and used only by submitPublish to run the upload start off the main
     * thread.
     */
    private TaskRunner asyncTask;

    public static final String EXTRA_TARGET_ID = "extra.target.id";
    public static final String EXTRA_RESULT = "extra.result";
    public static final String EXTRA_PUBLISH_TYPE = "extra.publish.type";
    public static final String EXTRA_SELECT_IMAGE_LIST = "extra.select.image.list";
    public static final String EXTRA_SELECT_VIDEO = "extra.select.video";

    /**
     * Passed to showConfirmDialog and captured by its listener to choose what the confirm button
     * does.
     */
    private final static int DIALOG_TYPE_CANCEL_EDIT = 0x100;
    private final static int DIALOG_TYPE_DELETE_VIDEO = 0x101;

    /**
     * Set in applyRecognizerParams from the intent, defaulting to 4 when the extra is absent;
     * startRecognition branches on it.
     */
    private int publishType;
    /**
     * PUBLISH_TYPE_IMAGE and PUBLISH_TYPE_VIDEO also serve as permission request codes in
     * requestPermission, onPermissionsGranted and onPermissionsDenied.
     */
    private final static int PUBLISH_TYPE_IMAGE = 1;
    private final static int PUBLISH_TYPE_VIDEO = 2;

    @Override
    public UploadPresenter createPresenter() {
        // Besides building the presenter, this fills targetId, publishType, schoolId and userId,
        // which startRecognition and the upload read later.
        return applyRecognizerParams();
    }

    /**
     * Opens this screen for a result with request code 80. The image list is attached only when
     * type equals PUBLISH_TYPE_IMAGE, and the video only when type is 3; any other type carries
     * just the target id and type. On success the screen returns RESULT_OK with EXTRA_RESULT set
     * to true.
     */
    public static void start(Activity context, int type, String targetId, ArrayList<ImageItem> list, SelectedVideo video) {
        Intent intent = new Intent(context, ChildActivitiesPublishAct.class);
        intent.putExtra(EXTRA_TARGET_ID, targetId);
        intent.putExtra(EXTRA_PUBLISH_TYPE, type);
        if(type == PUBLISH_TYPE_IMAGE){
            intent.putExtra(EXTRA_SELECT_IMAGE_LIST, list);
        }
        else if(type == 3){ // video publish
            intent.putExtra(EXTRA_SELECT_VIDEO, video);
        }
        context.startActivityForResult(intent, 80);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText(getString(R.string.active_upload_file));
        btnHeadRight.setText(getString(R.string.common_btn_text_complete));
        btnHeadRight.setVisibility(View.VISIBLE);
        // Must exist before any submit, since submitPublish calls execute on it.
        asyncTask = new TaskRunner();
        startRecognition();
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right, R.id.iv_micro,
            R.id.iv_video_add, R.id.iv_video_del, R.id.layout_video})
    public void onClick(View v) {
        // A fast repeat tap is ignored for every button handled here.
        if (!ClickUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.ib_head_back: {
                    showConfirmDialog(DIALOG_TYPE_CANCEL_EDIT);
                    break;
                }
                case R.id.btn_head_right: {
                    // Offline submits stop before the button is disabled, so the user can simply
                    // tap again.
                    if(!DeviceUtils.isNetworkConnected(context)){
                        showToast(CommonToast.ToastType.ERROR, getString(R.string.network_not_connected));
                        return;
                    }
                    submitPublish();
                    break;
                }
                case R.id.iv_micro: {
                    // The text box takes focus before voice input starts; recognized text arrives
                    // later through onRecognized.
                    etContent.requestFocus();
                    startVoiceInput();
                    break;
                }
                case R.id.iv_video_add: {
                    // The picker is not opened here; it opens in onPermissionsGranted once the
                    // camera, audio and storage permissions are all granted.
                    requestPermission(PUBLISH_TYPE_VIDEO);
                    break;
                }
                case R.id.iv_video_del: {
                    showConfirmDialog(DIALOG_TYPE_DELETE_VIDEO);
                    break;
                }
                case R.id.layout_video: {
                    // The preview layout is made visible only by showVideoPreview after
                    // selectedVideo is set, and hidden when it is cleared.
                    AppUtil.startVideoPlayer(context, selectedVideo.getPath(), selectedVideo.getThumbPath(), null);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Chooses the initial editor from publishType. Image mode loads the passed list, registers it
     * with the presenter, sets up the grid and shows only the photo area. Mode 3 loads the passed
     * video, shows its preview and registers it. Mode 4 hides both attachment areas. Any other
     * value leaves the layout as inflated.
     */
    private void startRecognition() {
        if (publishType == PUBLISH_TYPE_IMAGE) {
            imageList = (ArrayList<ImageItem>) getIntent().getSerializableExtra(EXTRA_SELECT_IMAGE_LIST);
            getPresenter().collectFiles(imageList, null);
            initSpeechEngine();

            layoutVideo.setVisibility(View.GONE);
            layoutPhoto.setVisibility(View.VISIBLE);
        }
        else if (publishType == 3) { // video publish
            selectedVideo = (SelectedVideo) getIntent().getSerializableExtra(EXTRA_SELECT_VIDEO);
            showVideoPreview(selectedVideo);
            getPresenter().collectFiles(null, selectedVideo);
        } else if(publishType == 4){ // text only
            layoutVideoRoot.setVisibility(View.GONE);
            layoutPhoto.setVisibility(View.GONE);
        }
    }

    /**
     * Loads imageList into the grid and wires its tap, add and delete callbacks. It is called
     * again after each selector result, so the grid and the listener's captured field both see the
     * new list.
     */
    public void initSpeechEngine() {
        gridView.setDataList(imageList);
        gridView.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {
            @Override
            public void onItemClick(int position) {
                previewPaths.clear();
                for(ImageItem item : imageList){
                    // Each item's compressed path is preferred, and its original path is used when
                    // none exists.
                    if(!StringUtil.isEmpty(item.getCompressPath())){
                        previewPaths.add(item.getCompressPath());
                    }
                    else {
                        previewPaths.add(item.getPath());
                    }
                }
                BXHPhotoViewAct.start(ChildActivitiesPublishAct.this, previewPaths, position, true, false);
            }

            @Override
            public void onAddClick() {
                if (ClickUtil.isFastClick()) return;
                // The add tile goes through the image permission check; the selector opens with
                // the current list preselected.
                requestPermission(PUBLISH_TYPE_IMAGE);
            }

            @Override
            public void onItemDelete(int position) {
                // Both are removed at the same index so list and grid stay aligned; deleting
                // position 1 of three images leaves two in each.
                imageList.remove(position);
                gridView.removeIndexImage(position);
            }
        });
    }

    /**
     * Hides the keyboard and validates the text. It then stores the content, disables submit and
     * starts the upload from a background task. With an attachment, the post is built later in
     * showUploadedPath; without one, it is posted at once.
     */
    private void submitPublish() {
        DeviceUtils.hideSoftInput(this, etContent);
        if (validateInput()) {
            content = etContent.getText().toString();
            // Stays disabled until showProgress or showUploadResult re-enables it, which blocks
            // double submission.
            btnHeadRight.setEnabled(false);
            asyncTask.execute(new TaskRunner.TaskCallback() {
                @Override
                protected Object doInBackground() {
                    return submitInBackground();
                }

                // Returns false only if starting the upload or posting throws; otherwise it
                // returns null. The outcome of the upload itself reaches the view callbacks
                // instead.
                protected Boolean submitInBackground() {
                    try {
                        // Images win when both are set ("0"); video alone is "1". With no
                        // attachment, both are cleared, so a value from an earlier failed submit
                        // is not sent.
                        if (hasImages() || hasVideo()) {
                            if(hasImages()){
                                attachmentType = "0";
                            } else if(hasVideo()){
                                attachmentType = "1";
                            }
                            // The JSON post is not sent here; it follows once the uploaded
                            // attachment string reaches showUploadedPath.
                            getPresenter()
                                    .compressAndUpload(imageList, selectedVideo, schoolId, userId);

                        } else {
                            attachment = null;
                            attachmentType = null;
                            getPresenter().uploadPath(buildUploadJson());
                        }
                    } catch (Exception e) {
                        return false;
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object result) {
                    // false means starting the upload or building the post threw: the failure
                    // path enables the button again and tells the user.
                    if (Boolean.FALSE.equals(result)) {
                        showUploadResult();
                    }
                }
            });
        }
    }

    /**
     * Three spaces fail the first check, since it trims. The length check counts the untrimmed
     * text: 1024 characters pass and 1025 fail.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
            showToast(CommonToast.ToastType.ERROR, "请正确填写您要发布的内容");
            return false;
        }
        if (etContent.getText().toString().length()>1024) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.publish_content_error));
            return false;
        }
        return true;
    }

    /**
     * Serializes the current field values, so attachment and attachmentType must be set before
     * this is called.
     */
    private String buildUploadJson() {
        ChildActivitiesUpload upload = new ChildActivitiesUpload();
        upload.setActivityId(targetId);
        upload.setUserId(userId);
        upload.setContent(content);
        upload.setAttachment(attachment);
        upload.setAttachmentType(attachmentType);
        return JSON.toJSONString(upload);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results are ignored, so the current selection is kept.
        if (data != null && resultCode == RESULT_OK) {
            // Request code 7 matches the video selector launched in onPermissionsGranted.
            if (requestCode == 7) { // video picker
                ArrayList<SelectedVideo> list = (ArrayList<SelectedVideo>) data.getSerializableExtra("extra.output.select.video");
                // Only the first picked video is used.
                selectedVideo = list.get(0);
                showVideoPreview(selectedVideo);
                getPresenter().collectFiles(null, selectedVideo);
            }
            else if (requestCode == 4) { // image selector
                // The selector was seeded with the previous list, so this replacement still holds
                // the earlier picks the user kept.
                imageList = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                initSpeechEngine();
                getPresenter().collectFiles(imageList, null);
            } else if (requestCode == 6) { // recorded video
                // A missing length extra gives a duration of 0, shown as 0″.
                selectedVideo = new SelectedVideo();
                selectedVideo.setPath(data.getStringExtra("record_video_path"));
                selectedVideo.setThumbPath(data.getStringExtra("record_video_thumbnail"));
                selectedVideo.setDuration(data.getIntExtra("record_video_length", 0));
                showVideoPreview(selectedVideo);
                getPresenter().collectFiles(null, selectedVideo);
            }
        }
    }

    @Override
    protected void onRecognized(String result) {
        insertRecognizedText(etContent, result);
    }

    public UploadPresenter applyRecognizerParams() {
        targetId = getIntent().getStringExtra(ChildActivitiesPublishAct.EXTRA_TARGET_ID);
        // With no type extra the screen opens in text-only mode, 4.
        publishType = getIntent().getIntExtra(EXTRA_PUBLISH_TYPE, 4);
        schoolId = AccountPrefs.getSchoolCode(context);
        userId = AccountPrefs.getUserId(context);
        return new UploadPresenter(this, context);
    }

    @Override
    public void onBackPressed() {
        showConfirmDialog(DIALOG_TYPE_CANCEL_EDIT);
    }

    @Override
    public void showUploadedPath(String attachment) {
        // Stored before buildUploadJson runs, because that method reads the field rather than the
        // parameter.
        this.attachment = attachment;
        getPresenter().uploadPath(buildUploadJson());
    }

    @Override
    public void showProgress() {
        // Success path: re-enables submit, confirms to the user, returns EXTRA_RESULT true with
        // RESULT_OK to the caller, and closes.
        btnHeadRight.setEnabled(true);
        showToast(CommonToast.ToastType.SUCCESS, getString(R.string.send_data_success));
        Intent intent = new Intent(this, ChildActivitiesDetails.class);
        intent.putExtra(EXTRA_RESULT, true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showUploadResult() {
        // Failure path, also reached from onPostExecute. Re-enabling lets the user retry with the
        // same content and attachments.
        btnHeadRight.setEnabled(true);
        showToast(CommonToast.ToastType.ERROR, getString(R.string.send_data_failure));
    }

    private void showVideoPreview(SelectedVideo video) {
        String thumbPath;
        // The video file itself becomes the cover source when the thumbnail path is empty or the
        // file is not on disk.
        if (!StringUtil.isEmpty(video.getThumbPath()) && new File(video.getThumbPath()).exists()) {
            thumbPath = video.getThumbPath();
        } else {
            thumbPath = video.getPath();
        }
        ImageLoader.displayImage(context, Uri.fromFile(new File(thumbPath)).toString(), ivVideoCover, ImageGlideOptionsUtil.optImageBig());
        // The duration is divided by 1000 with truncation; 15300 gives "15″".
        tvVideoLength.setText(video.getDuration()/1000L + "″");
        // The root is shown too because text-only mode hid it; the add button stays hidden until
        // the video is deleted.
        layoutVideoRoot.setVisibility(View.VISIBLE);
        layoutVideo.setVisibility(View.VISIBLE);
        ivVideoAdd.setVisibility(View.GONE);
    }

    private boolean hasImages() {
        // A null or empty list both count as having no images.
        return imageList != null && imageList.size() > 0;
    }

    private boolean hasVideo() {
        return selectedVideo != null;
    }

    /**
     * Hides the keyboard and builds the header, body and footer for the given type. The confirm
     * handler then acts on dialogType. An unknown type leaves the body and footer null.
     */
    private void showConfirmDialog(final int dialogType) {
        DeviceUtils.hideSoftInput(this, etContent);
        View headView = new DialogView(ChildActivitiesPublishAct.this).getHeaderView(false, getString(R.string.prompt), false, -1);
        View contentView = null;
        View footerView = null;
        switch (dialogType) {
            case DIALOG_TYPE_CANCEL_EDIT: {
                contentView = new DialogView(ChildActivitiesPublishAct.this).getContentView(getString(R.string.cancel_edit), false);
                footerView = new DialogView(ChildActivitiesPublishAct.this).getFooterView(false, false, getString(R.string.cancel), getString(R.string.sure), "");
                break;
            }
            case DIALOG_TYPE_DELETE_VIDEO: {
                contentView = new DialogView(ChildActivitiesPublishAct.this).getContentView(getString(R.string.common_sure_del_video), false);
                footerView = new DialogView(ChildActivitiesPublishAct.this).getFooterView(false, false, getString(R.string.cancel), getString(R.string.sure), "");
                break;
            }
            default:
                break;
        }
        CommonFragmentDialog.newInstance()
                .setContentView(contentView)
                .setHeadView(headView)
                .setFooterView(footerView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog fragmentDialog, View view) {
                        switch (view.getId()) {
                            case R.id.cancel_btn:
                                fragmentDialog.dismiss();
                                break;
                            case R.id.confirm_btn:
                                if (dialogType == DIALOG_TYPE_CANCEL_EDIT) {
                                    // Temp files are dropped before the screen closes, so
                                    // cancelled media does not linger.
                                    getPresenter().deleteTempFiles();
                                    fragmentDialog.dismiss();
                                    finish();
                                } else if(dialogType == DIALOG_TYPE_DELETE_VIDEO){
                                    getPresenter().deleteTempFiles();
                                    fragmentDialog.dismiss();
                                    // Clearing the field makes hasVideo false, so a later submit
                                    // sends no video.
                                    selectedVideo = null;
                                    layoutVideo.setVisibility(View.GONE);
                                    ivVideoAdd.setVisibility(View.VISIBLE);
                                }
                                break;
                        }
                    }
                })
                .show(getSupportFragmentManager());
    }

    private void requestPermission(int type) {
        // Any type other than the two publish types requests nothing.
        switch (type) {
            case PUBLISH_TYPE_IMAGE: {
                checkAndRequestPermissions(getString(R.string.permission_app_photo), type, CommonConst.PERMISSION_CAMERA_STORAGE);
                break;
            }
            case PUBLISH_TYPE_VIDEO: {
                checkAndRequestPermissions(getString(R.string.permission_app_video), type, CommonConst.PERMISSION_CAMERA_AUDIO_STORAGE);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == PUBLISH_TYPE_IMAGE) {
            // The picker opens only when the granted list is as long as the full required set; a
            // partial grant opens nothing.
            if (CommonConst.PERMISSION_CAMERA_STORAGE.length == perms.size()) {
                Intent intent = new Intent(ChildActivitiesPublishAct.this, BXHImageSelectorAct.class);

                intent.putExtra("show_camera", true);
                intent.putExtra("edit_image", true);
                intent.putExtra("select_show_original", true);
                intent.putExtra("extra_enable_compress", false);
                intent.putExtra("max_select_count", 9);
                intent.putExtra("select_count_mode", 1);
                intent.putExtra("extra.imageRootDir", "medias/image/temp/");
                intent.putExtra("extra.imageCompressDir", "medias/image/temp/");
                // Seeds the selector with the current pictures so they stay selected.
                if (!StringUtil.isEmptyCollection(imageList)) {
                    intent.putExtra("default_list2", imageList);
                }
                // The result comes back to onActivityResult under request code 4.
                ChildActivitiesPublishAct.this.startActivityForResult(intent, 4);
            }
        } else if (requestCode == PUBLISH_TYPE_VIDEO) {
            if (CommonConst.PERMISSION_CAMERA_AUDIO_STORAGE.length == perms.size()) {
                // Request code 7 links this picker to onActivityResult. The limits evaluate to
                // 15728640, 60000 and 10000.
                AppUtil.startVideoSelector(this, 7, AppConstants.getStoragePath(context, "medias/video/temp/"), 15*1024*1024, 60*1000, 10*1000, false, true);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // The denial toast is shown only for the two publish request codes.
        if (requestCode == PUBLISH_TYPE_IMAGE || requestCode == PUBLISH_TYPE_VIDEO) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.permission_deny_tip));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_child_activities_details_publish;
    }
}
