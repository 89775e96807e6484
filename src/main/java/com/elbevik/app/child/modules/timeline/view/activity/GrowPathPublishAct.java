/*
 * Runs the screen for composing a class-timeline post: images (publishMode 1), a video (3) or text
 * only (4), sent through PublishPresenter2. createPresenter calls initSpeechEngine, which loads
 * the account, SMS flags, role, share permissions and intent extras into fields that initViews and
 * the publish path later read. Tapping the complete button runs publish, which calls
 * validateInput, prepareImagePaths and buildPublishExtra and then hands the extra to the
 * presenter. The presenter answers through showImages, finishCompose and setSubmitEnabled. Results
 * from the pickers and selection screens arrive in onActivityResult, keyed by request code, and
 * update publishMode, the media and the target fields that later publishes read.
 */
package com.elbevik.app.child.modules.timeline.view.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.child.AppConstants;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseIflytekActivity;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.common.constant.enums.PublishCategory;
import com.elbevik.app.child.common.constant.enums.UmengStatisticalEventSource;
import com.elbevik.app.child.common.popup.dialog.DialogView;
import com.elbevik.app.child.common.rxbus.RxBus;
import com.elbevik.app.child.common.util.AppSpUtil;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.GridImageEditView;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.view.activity.BXHImageSelectorAct;
import com.elbevik.app.child.modules.common.view.activity.BXHPhotoViewAct;
import com.elbevik.app.child.modules.common.view.activity.SelectClassAct;
import com.elbevik.app.child.modules.timeline.presenter.ComposeContract;
import com.elbevik.app.child.modules.timeline.presenter.PublishPresenter2;
import com.elbevik.app.child.modules.timeline.model.GrowPathInterfaceExtra;
import com.elbevik.app.child.modules.timeline.model.GrowPathSelectClass;
import com.elbevik.app.child.modules.timeline.model.SelectPublishType;
import com.elbevik.app.child.modules.timeline.view.TimelineMediaView;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.FileUtil;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.video.model.SelectedVideo;
import com.umeng.analytics.MobclickAgent;
import com.willy.ratingbar.BaseRatingBar;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 成长轨迹发布界面
 */
public class GrowPathPublishAct extends BaseIflytekActivity<PublishPresenter2> implements ComposeContract.ComposeView {

    /**
     * Passed to requestMediaPermission and reused as the permission request code, so
     * onPermissionsGranted and onPermissionsDenied branch on the same values; these are separate
     * from the 1/3/4 values of publishMode.
     */
    private static final int TYPE_PHOTO = 1;
    private static final int TYPE_VIDEO = 2;

    /**
     * Keys written by launch and read back in initSpeechEngine; both sides must use the same key.
     */
    private static final String EXTRA_PUBLISH_TYPE = "extra.publish.type";
    private static final String EXTRA_CLASS_CODE = "extra.class.code";
    private static final String EXTRA_CLASS_NAME = "extra.class.name";
    private static final String EXTRA_IS_FROM_SCHOOL = "extra.is.from.school";

    /**
     * Dialog kinds for showConfirmDialog; its click listener captures the kind to decide what the
     * confirm button does.
     */
    private static final int CODE_CANCEL_EDIT = 0x0100;
    private static final int CODE_DELETE_VIDEO = 0x0101;
    private static final int CODE_SEND_SUCCESS = 0x0102;

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;

    @BindView(R.id.btn_head_right)
    Button btnHeadRight;

    @BindView(R.id.et_content)
    EditText etContent;

    @BindView(R.id.ratingBar)
    BaseRatingBar ratingBar;
    /**
     * Last value reported by the rating bar listener, starting at 0; buildPublishExtra converts it
     * to an int for the publish extra.
     */
    private float ratingScore = 0.0F;

    private boolean isFromSchool;
    private String schoolCode;
    /**
     * Starts as the account user id, but prepareImagePaths replaces it with the sync-object code
     * when a teacher picks a custom sync object.
     */
    private String userCode;
    private String publishUserId;
    /**
     * Class codes and names, joined with "|" when several classes are chosen, e.g. codes "c1|c2"
     * with names "A|B".
     */
    private String classCodeText;
    private String classNameText;
    /**
     * Filled from the sync-object screen's result; syncObjectName is kept "|"-separated after
     * handleSyncObjectResult.
     */
    private String syncObjectCode;
    private String syncObjectName;
    private int syncObjectNum;
    private String trueName;
    private String schoolType;
    private String familyStudentUserId;
    private String relationship;
    private int userAccountType;
    private boolean isTeacher;
    /**
     * Captured in validateInput, so the published content is the text as it was when validation
     * ran.
     */
    private String contentText;

    /**
     * Defaults to GROWING/READBOOK, is replaced by handlePublishTypeResult, and seeds the type
     * picker when no type has been chosen yet.
     */
    private int growingCategory = PublishCategory.GROWING.getValue();
    private int xvBaseCategory = PublishCategory.READBOOK.getValue();

    /**
     * Passed to the class picker so it opens with the previous choice; handleClassSelectResult
     * clears and refills it.
     */
    private List<GrowPathSelectClass> selectedClasses = new ArrayList<>();
    private SelectPublishType selectedPublishType;
    /**
     * Number of classes reported by showClasses; when a later class selection has exactly this
     * many entries, the label becomes "全部班级".
     */
    private int classCount;
    /**
     * Starts from the stored preference, flips when the checkbox is tapped, and is forced to false
     * when a custom sync object is chosen.
     */
    private boolean isSmsChecked;

    @BindView(R.id.cbSmsSend)
    CheckBox cbSmsSend;

    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;

    @BindView(R.id.iv_micro)
    ImageView ivMicro;

    @BindView(R.id.layout_send_type)
    RelativeLayout layoutSendType;

    @BindView(R.id.syncRelativeLayout)
    RelativeLayout layoutSync;

    @BindView(R.id.sendUserRelativeLayout)
    RelativeLayout layoutSendUser;

    @BindView(R.id.smsRelativeLayout)
    RelativeLayout layoutSms;

    @BindView(R.id.layout_score)
    RelativeLayout layoutScore;

    @BindView(R.id.layout_view)
    LinearLayout layoutView;

    @BindView(R.id.layout_prompt)
    LinearLayout layouPrompt;

    @BindView(R.id.layout_extra)
    LinearLayout layoutExtra;

    @BindView(R.id.ivArrow2)
    ImageView ivSyncArrow;

    @BindView(R.id.tv_send_type)
    TextView tvSendType;

    @BindView(R.id.tvType)
    TextView tvType;

    @BindView(R.id.tvSendUser)
    TextView tvSendUser;

    @BindView(R.id.tvSyncUser)
    TextView tvSyncUser;

    @BindView(R.id.view_square)
    View viewSquare;

    @OnClick({R.id.btn_head_right,
            R.id.iv_micro,
            R.id.layout_send_type,
            R.id.sendUserRelativeLayout,
            R.id.syncRelativeLayout,
            R.id.ib_head_back,
            R.id.layout_video_data,
            R.id.iv_video_add,
            R.id.iv_video_del})
    public void onClick(View v) {
        // Drops rapid repeat taps, so one double tap cannot start publish or open a picker twice.
        if (ClickUtil.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.ib_head_back:
                showConfirmDialog(CODE_CANCEL_EDIT);
                break;
            case R.id.btn_head_right:
                // Network is checked before publish and again inside validateInput.
                if (!DeviceUtils.isNetworkConnected(mContext)) {
                    showToast(CommonToast.ToastType.ERROR, getString(R.string.network_not_connected));
                    return;
                }

                publish();
                break;
            case R.id.iv_micro:
                // Focus moves to the content field first so that recognized speech, inserted by
                // onRecognized, goes into etContent.
                etContent.requestFocus();
                startVoiceInput();
                break;

            case R.id.layout_send_type:
                // On first open a default type is built from the current categories, so the type
                // picker always receives a preselected item.
                if (selectedPublishType == null) {
                    selectedPublishType = new SelectPublishType();
                    selectedPublishType.setGrowingCategory(growingCategory);
                    selectedPublishType.setXVBaseCategory(xvBaseCategory);
                    selectedPublishType.setName(PublishCategory.GROWING.getName());
                }
                SelectPublishTypeAct.launchForResult(GrowPathPublishAct.this, selectedPublishType);
                break;
            case R.id.sendUserRelativeLayout:
                // Teachers who came from the school view choose classes in the multi-select class
                // picker, seeded with selectedClasses. Everyone else goes to the sync-object
                // screen with the current sync values and class code/name.
                if (isTeacher && isFromSchool) {
                    SelectClassAct.start(GrowPathPublishAct.this, true, "学生考勤", selectedClasses, true);
                    return;
                }
                GrowPathSyncObjectAct.start(GrowPathPublishAct.this, syncObjectCode, syncObjectName, classCodeText, classNameText);
                break;
            case R.id.layout_video_data: //去预览视频
                // Playback starts only when a video is held; otherwise the tap does nothing.
                if (selectedVideo != null) {
                    AppUtil.startVideoPlayer(GrowPathPublishAct.this, selectedVideo.getPath(), selectedVideo.getThumbPath(), null);
                }
                break;
            case R.id.iv_video_del: //删除视频
                showConfirmDialog(CODE_DELETE_VIDEO);
                break;
            case R.id.iv_video_add: //添加视频
                requestMediaPermission(TYPE_VIDEO);
                break;
        }
    }

    /**
     * SMS goes out only when the user opted in and the account has not switched SMS off;
     * setSubmitEnabled tests the same pair.
     */
    private boolean shouldSendSms() {
        return isSmsChecked && !smsDisabled;
    }

    private static final String EXTRA_SELECT_IMAGE_LIST = "extra.select.image.list";

    /**
     * Builds the start intent from a fragment. publishType 1 also carries the image list, and 3
     * carries the video path, thumbnail, length and selection flag under raw keys; any other type,
     * such as 4, carries neither. The fragment must be attached, because getActivity() supplies
     * both the context and the starter, and the activity is started without expecting a result.
     */
    public static void launch(Fragment fragment, int publishType, ArrayList<ImageItem> selectedImageList,
            String selectedVideoPath, String selectedVideoThumbPath, int selectedVideoLength,
            boolean isSelectedVideo, String classCode, String className, boolean isFromSchool) {
        Intent intent = new Intent(fragment.getActivity(), GrowPathPublishAct.class);
        intent.putExtra(EXTRA_PUBLISH_TYPE, publishType);
        intent.putExtra(EXTRA_CLASS_CODE, classCode);
        intent.putExtra(EXTRA_CLASS_NAME, className);
        intent.putExtra(EXTRA_IS_FROM_SCHOOL, isFromSchool);
        if (publishType == 1) {
            intent.putExtra(EXTRA_SELECT_IMAGE_LIST, selectedImageList);
        } else if (publishType == 3) {
            intent.putExtra("record_video_path", selectedVideoPath);
            intent.putExtra("record_video_thumbnail", selectedVideoThumbPath);
            intent.putExtra("record_video_length", selectedVideoLength);
            intent.putExtra("record_video_is_select", isSelectedVideo);
        }
        fragment.getActivity().startActivity(intent);
    }

    /**
     * Media preview helper, created in applyRecognizerParams only when publishMode is not 4, so it
     * stays null on a text-only launch.
     */
    private TimelineMediaView contentView;
    /**
     * 1 = images, 3 = video, 4 = text only. Read from the intent with 4 as the default, then
     * changed by media results and by deleting the video.
     */
    private int publishMode;

    /**
     * Scratch list rebuilt before each photo preview and in prepareImagePaths; it is not the
     * source of truth for the selection.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    @BindView(R.id.gridView)
    GridImageEditView gridView;
    /**
     * Current image selection; each picker result replaces the whole list, and grid deletions
     * remove entries by index.
     */
    private ArrayList<ImageItem> imageList = new ArrayList<>();
    private Account account;
    @BindView(R.id.typeRelativeLayout)
    RelativeLayout layoutType;
    /**
     * "0" unless startRecognition finds a share permission equal to 0, which sets "2" or "1".
     */
    private String shareFlag = "0";

    private SelectedVideo selectedVideo;
    /**
     * Account setting; when true the SMS row is hidden and shouldSendSms returns false.
     */
    private boolean smsDisabled;
    /**
     * true means the post targets the class; false means a custom sync object was chosen (see
     * isCustomSyncObject).
     */
    private boolean isSyncClassChecked = true;
    private GrowPathInterfaceExtra publishExtra;

    @Override
    public PublishPresenter2 createPresenter() {
        // Presenter creation also loads every account and intent field through initSpeechEngine,
        // so later screen setup depends on it having run.
        return initSpeechEngine();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_growpath_publish;
    }

    @Override
    protected void onDestroy() {
        // The presenter's draft is cleared when the screen is destroyed, so no draft outlives the
        // screen.
        getPresenter().clearDraft();
        super.onDestroy();
    }

    /**
     * Share permissions from the account for teacher/parent at school/class level;
     * startRecognition reads only whether each equals 0.
     */
    private int teacherSchoolShare, teacherClassShare, parentSchoolShare, parentClassShare;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        // The title depends on isTeacher, which initSpeechEngine must already have set.
        tvHeadTitle.setText(isTeacher ? "发动态" : "发足迹");
        btnHeadRight.setText(getString(R.string.common_btn_text_complete));
        btnHeadRight.setVisibility(View.VISIBLE);

        // The checkbox label is chosen from isSmsChecked here, and the click listener later
        // derives isSmsChecked back from the label, so the label and the flag must stay in step.
        cbSmsSend.setChecked(isSmsChecked);
        cbSmsSend.setText(getString(isSmsChecked ? R.string.common_send_sms : R.string.common_no_send_sms));
        // The class name is normalized again for display; classNameText must not be null at this
        // point.
        tvSendUser.setText(normalizeClassName(classNameText));
        // Order: the share flag is chosen first, then the rows and the media from the intent are
        // set up, then the presenter loads its initial data.
        startRecognition();
        applyRecognizerParams();
        getPresenter().loadInitialData();
        // Only teachers who came from the school view pass the account's user type to the
        // presenter as the media type.
        if (isTeacher && isFromSchool) {
            getPresenter().setMediaType(account.getUserType());
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        ratingBar.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(BaseRatingBar ratingBar, float rating) {
                // Stored for buildPublishExtra; the rating is only read when a publish extra is
                // built.
                ratingScore = rating;
            }
        });

        cbSmsSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label is toggled between the two strings instead of reading the checkbox
                // state. The flag is then true unless the new label contains the character 不, and
                // it is saved so the next compose starts the same way.
                if (cbSmsSend.getText().toString().equals(getString(R.string.common_send_sms))) {
                    cbSmsSend.setText(getString(R.string.common_no_send_sms));
                } else {
                    cbSmsSend.setText(getString(R.string.common_send_sms));
                }

                isSmsChecked = !cbSmsSend.getText().toString().contains("不");
                AppSpUtil.setGrowPathPublishSms(mContext, isSmsChecked);
            }
        });

        gridView.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {
            @Override
            public void onItemClick(int position) {
                // Paths are rebuilt, preferring the compressed file when one exists, in the same
                // order as imageList, so the tapped position opens the matching photo.
                imagePaths.clear();
                for (ImageItem item : imageList) {
                    if (!StringUtil.isEmpty(item.getCompressPath())) {
                        imagePaths.add(item.getCompressPath());
                    } else {
                        imagePaths.add(item.getPath());
                    }
                }
                BXHPhotoViewAct.start(GrowPathPublishAct.this, imagePaths, position, true, false);
            }

            @Override
            public void onAddClick() {
                // Fast-click guard, so one burst of taps asks for permissions only once.
                if (ClickUtil.isFastClick()) {
                    return;
                }
                requestMediaPermission(TYPE_PHOTO);
            }

            @Override
            public void onItemDelete(int position) {
                // The same index is removed from both the list and the grid to keep them aligned;
                // removing from only one would shift later deletions onto the wrong image.
                imageList.remove(position);
                gridView.removeIndexImage(position);
            }
        });
    }

    /**
     * Shows the SMS row unless SMS is disabled, shows the send-type row, and shows the target row
     * only for teachers. Unless the mode is text only, it creates the media view and loads the
     * launch media. Mode 1 reads the image list extra, mode 3 parses the video from the intent,
     * and both hand the media to the presenter and the view.
     */
    private void applyRecognizerParams() {
        layoutSms.setVisibility(smsDisabled ? View.GONE : View.VISIBLE);
        layoutSendType.setVisibility(View.VISIBLE);
        layoutSendUser.setVisibility(isTeacher ? View.VISIBLE : View.GONE);
        if (publishMode != 4) {
            contentView = new TimelineMediaView(mContext, layoutView);
            layoutView.setVisibility(View.VISIBLE); //展示多媒体内容界面
        }
        switch (publishMode) {
            case 1: //图文
                imageList = (ArrayList) getIntent().getSerializableExtra(EXTRA_SELECT_IMAGE_LIST);
                getPresenter().publishVideo(imageList, null);
                contentView.showPhotos(imageList);
                break;
            case 3: //视频
                selectedVideo = contentView.parseVideoResult(getIntent());
                getPresenter().publishVideo(null, selectedVideo);
                contentView.showVideo(selectedVideo);
                break;
            case 4: //纯文字
                layoutView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Chooses the share flag from the account permissions, using the teacher pair or the parent
     * pair. A school value of 0 gives "2"; otherwise a class value of 0 gives "1"; otherwise "0"
     * stays. Example: teacherSchoolShare 1 and teacherClassShare 0 give "1".
     */
    private void startRecognition() {
        if (isTeacher) {
            if (teacherSchoolShare == 0) {
                shareFlag = "2";
            } else if (teacherClassShare == 0) {
                shareFlag = "1";
            }
        } else {
            if (parentSchoolShare == 0) {
                shareFlag = "2";
            } else if (parentClassShare == 0) {
                shareFlag = "1";
            }
        }
    }

    /**
     * Hides the keyboard and stops if validation fails. It then disables the complete button
     * against double submission, sets the poster fields, and sends by mode. Modes 1 and 4 pass the
     * extra to the presenter with setExtra, while mode 3 publishes at once. The button is enabled
     * again here only for a missing video path or an unknown mode; otherwise showImages or
     * finishCompose enables it.
     */
    private void publish() {
        DeviceUtils.hideSoftInput(mContext, etContent);
        if (validateInput()) {
            btnHeadRight.setEnabled(false);
            prepareImagePaths();
            switch (publishMode) {
                case 1: //发布带有图片的动态
                    MobclickAgent.onEvent(GrowPathPublishAct.this, UmengStatisticalEventSource.RELEASE_PHOTOS.getEventName());
                    publishExtra = buildPublishExtra();
                    getPresenter().setExtra(publishExtra);
                    break;
                case 3:
                    MobclickAgent.onEvent(GrowPathPublishAct.this, UmengStatisticalEventSource.RELEASE_VIDEO.getEventName());
                    // The video path is checked again before uploading; an empty path leaves the
                    // screen editable without sending.
                    if (!TextUtils.isEmpty(selectedVideo.getPath())) { //获取到视频路径
                        showProgress();
                        // A locally created UUID goes in the third argument for videos, while
                        // showImages puts the joined image list in that slot; the last argument is
                        // 2 here and 1 there.
                        String id = AppUtil.createLocalUUID();
                        publishExtra = buildPublishExtra();
                        getPresenter().publishContent(publishExtra, isTeacher, id, selectedVideo, null, 2);
                    } else {
                        btnHeadRight.setEnabled(true);
                    }
                    break;
                case 4:
                    MobclickAgent.onEvent(GrowPathPublishAct.this, UmengStatisticalEventSource.PUBLISH_TEXT.getEventName());
                    getPresenter().setExtra(buildPublishExtra());
                    break;
                default:
                    btnHeadRight.setEnabled(true);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        showConfirmDialog(CODE_CANCEL_EDIT);
    }

    @Override
    public void showProgress() {
        showLoading(getString(R.string.send_data_start), false);
    }

    /**
     * Presenter callback that enables the button again. In image mode, a non-empty list is
     * de-duplicated and joined with "|", then published with type 1; an empty list sends nothing.
     * In text mode, the callback counts as success: it shows a toast and runs
     * setSubmitEnabled(true).
     */
    @Override
    public void showImages(List<String> images) {
        btnHeadRight.setEnabled(true);
        switch (publishMode) {
            case 1: //图文动态
                if (!StringUtil.isEmptyCollection(images)) {

                    //去重复
                    StringBuilder stringBuilder = new StringBuilder();
                    // The HashSet removes duplicate paths, and its iteration order is not the
                    // input order: ["a","b","a"] can join to "a|b" or "b|a".
                    Set<String> set = new HashSet<>(images);
                    for (String str : set) {
                        stringBuilder.append(str).append("|");
                    }
                    String str = "";
                    // A non-empty set always leaves a trailing "|", which is cut off here: "a|b|"
                    // becomes "a|b".
                    if (!StringUtil.isEmpty(stringBuilder.toString()) && stringBuilder.toString().endsWith("|")) {
                        str = stringBuilder.substring(0, stringBuilder.length() - 1);
                    }
                    publishExtra = buildPublishExtra();
                    getPresenter().publishContent(publishExtra, isTeacher, str, selectedVideo, imageList, 1);
                }
                break;
            case 4: //纯文字
                showToast(CommonToast.ToastType.SUCCESS, getString(R.string.send_data_success));
                setSubmitEnabled(true);
                break;
        }
    }

    /**
     * Failure callback: the button is enabled again and the screen stays open, so the user can
     * retry.
     */
    @Override
    public void finishCompose() {
        btnHeadRight.setEnabled(true);
        showToast(CommonToast.ToastType.ERROR, getString(R.string.send_data_failure));
    }

    /**
     * The send-type label takes the name of the type whose categories equal the default
     * GROWING/READBOOK pair. If none matches the label is unchanged; if several match, the last
     * one wins.
     */
    @Override
    public void showPublishTypes(List<SelectPublishType> types) {
        if (!StringUtil.isEmptyCollection(types) && types.size() > 0) {
            for (SelectPublishType type : types) {
                if (type.getGrowingCategory() == PublishCategory.GROWING.getValue() && type.getXVBaseCategory() ==
                        PublishCategory.READBOOK.getValue()) {
                    tvSendType.setText(type.getName());
                }
            }
        }
    }

    /**
     * Records the class count for the "all classes" check and joins names and codes with "|", e.g.
     * classes A(c1) and B(c2) give "A|B" and "c1|c2". The shown label is not updated here. An
     * empty or null list leaves everything unchanged.
     */
    @Override
    public void showClasses(List<GrowPathSelectClass> classes) {
        if (!StringUtil.isEmptyCollection(classes) && classes.size() > 0) {
            classCount = classes.size();
            StringBuilder stringBuilder = new StringBuilder();
            StringBuilder builder = new StringBuilder();
            for (GrowPathSelectClass askClass : classes) {
                stringBuilder.append(askClass.getName());
                builder.append(askClass.getCode());
                // A separator is added unless indexOf reports the item at the last index; indexOf
                // returns the first element that equals the item.
                if (classes.indexOf(askClass) != classes.size() - 1) {
                    builder.append("|");
                    stringBuilder.append("|");
                }
            }
            classCodeText = builder.toString();
            classNameText = stringBuilder.toString();
        }
    }

    @Override
    public boolean hasContent() {
        // Reports the activity's finishing state to the presenter rather than checking the text or
        // media fields.
        return isFinishing();
    }

    /**
     * Dismisses the loading dialog first. On success (true), a text-only post first posts event
     * code 5 with value true on RxBus. The screen then shows the SMS-sent dialog if SMS was
     * requested, and finishes otherwise. On false the screen finishes at once.
     */
    @Override
    public void setSubmitEnabled(boolean isEnabled) {
        dismissLoading();
        if (isEnabled) { //发送成功
            if (publishMode == 4) {
                RxBus.getInstance().post(5, true);
            }
            if (isSmsChecked && !smsDisabled) { //是否发送短信
                showConfirmDialog(CODE_SEND_SUCCESS);
            } else { //直接退出
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored.
        if (data == null || resultCode != RESULT_OK) {
            return;
        }
        // Request 4 is the image picker started in onPermissionsGranted; its result list switches
        // the post to image mode and refreshes the preview.
        if (requestCode == 4) { //图片选择
            publishMode = 1;
            imageList = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
            getPresenter().publishVideo(imageList, null);
            contentView.onActivityResult(4, data, null);
        } else if (requestCode == 6) { //录制视频
            publishMode = 3;
            selectedVideo = (SelectedVideo) contentView.onActivityResult(6, data, null);
            getPresenter().publishVideo(null, selectedVideo);
        } else if (requestCode == 7) { //选择视频
            publishMode = 3;
            ArrayList<SelectedVideo> videos = (ArrayList<SelectedVideo>) data.getSerializableExtra("extra.output.select.video");
            // The local variable shadows the field; only the first chosen video is kept, and the
            // field is set from what the media view returns.
            SelectedVideo selectedVideo = videos.get(0);
            this.selectedVideo = (SelectedVideo) contentView.onActivityResult(7, null, selectedVideo);
            getPresenter().publishVideo(null, this.selectedVideo);
        } else if (requestCode == 48) { //同步对象
            handleSyncObjectResult(data);
        } else if (requestCode == 19) { //发布类型
            handlePublishTypeResult(data);
        } else if (requestCode == 1) { //选择班级
            handleClassSelectResult(data);
        }
    }

    /**
     * Loads the account identity, the SMS availability and preference, the role and the four share
     * permissions. It reads publishMode from the intent, defaulting to 4. Parents take their class
     * from the account and teachers from the intent. The class name is normalized before the
     * presenter is built with the account.
     */
    public PublishPresenter2 initSpeechEngine() {
        account = AccountPreferences.loadAccount(mContext);
        schoolCode = account.getSchoolCode();
        userCode = account.getUserId();
        trueName = account.getTrueName();
        schoolType = account.getSchoolType();
        userAccountType = account.getUserAccountType();
        familyStudentUserId = account.getFamilyStudentUserId();
        relationship = account.getRelationship();
        smsDisabled = AccountPreferences.isSstGroingClosed(mContext);
        isSmsChecked = AppSpUtil.getGrowPathPublishSms(mContext);
        isTeacher = AccountPreferences.isMainRole(mContext);
        teacherSchoolShare = account.getSSTJsqxdtfx();
        teacherClassShare = account.getSSTJsbjdtfx();
        parentSchoolShare = account.getSSTJzqxdtfx();
        parentClassShare = account.getSSTJzbjdtfx();
        publishMode = getIntent().getIntExtra(EXTRA_PUBLISH_TYPE, 4);
        if (!isTeacher) {
            classCodeText = account.getClassCode();
            classNameText = account.getClassName();
        } else {
            classCodeText = getIntent().getStringExtra(EXTRA_CLASS_CODE);
            classNameText = getIntent().getStringExtra(EXTRA_CLASS_NAME);
        }
        isFromSchool = getIntent().getBooleanExtra(EXTRA_IS_FROM_SCHOOL, false);
        classNameText = normalizeClassName(classNameText);
        return new PublishPresenter2(this, this, account);
    }

    @Override
    protected void onRecognized(String text) {
        // Speech results are inserted into the content field, which received focus when the
        // microphone was tapped.
        insertRecognizedText(etContent, text);
    }

    /**
     * Any name containing one of the three markers is shown as "全部班级", e.g. "XX全园" becomes "全部班级".
     * Other names pass through unchanged. A null name throws NullPointerException.
     */
    private String normalizeClassName(String className) {
        return className.contains("家园") || className.contains("园所空间") || className.contains("全园")
                ? "全部班级"
                : className;
    }

    /**
     * 验证上传数据
     */
    private boolean validateInput() {
        if (!DeviceUtils.isNetworkConnected(mContext)) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.network_not_connected));
            return false;
        }

        // The text is stored in contentText here; buildPublishExtra reads this value, not the live
        // field.
        contentText = etContent.getText().toString();

        // Each mode needs its own content: at least one image, a video path, or non-empty text.
        // Text is required only for mode 4.
        switch (publishMode) {
            case 1:
                if (imageList.size() == 0) {
                    showToast(CommonToast.ToastType.ERROR, getString(R.string.time_line_pubish_tip));
                    return false;
                }
                break;
            case 3:
                if (TextUtils.isEmpty(selectedVideo.getPath())) { //视频未成功获取到
                    showToast(CommonToast.ToastType.ERROR, getString(R.string.time_line_pubish_tip));
                    return false;
                }
                break;
            case 4:
                if (TextUtils.isEmpty(contentText)) {
                    showToast(CommonToast.ToastType.ERROR, getString(R.string.time_line_pubish_tip));
                    return false;
                }
                break;
        }

        // Teachers must have a target: an empty label or the placeholder "选择班级" is rejected.
        if (isTeacher && (StringUtil.isEmpty(tvSendUser.getText().toString()) || tvSendUser.getText().toString().equals("选择班级"))) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.time_line_select_publish_object_tip));
            return false;
        }
        //内容超出
        if (etContent.getText().toString().length() > 1024) {
            // Content longer than 1024 characters is rejected; exactly 1024 passes.
            showToast(CommonToast.ToastType.ERROR, getString(R.string.publish_content_error));
            return false;
        }

        return true;
    }

    /**
     * For teachers, a custom sync object becomes the poster identity, with the account user as
     * publishUserId. Otherwise the account identity is restored and publishUserId is emptied. The
     * original image paths, not the compressed ones, are then copied into imagePaths. Any
     * exception is swallowed, so publishing goes on with whatever fields were already set.
     */
    private void prepareImagePaths() {
        try {
            if (isTeacher) {
                if (isCustomSyncObject()) {
                    userCode = syncObjectCode;
                    trueName = syncObjectName;
                    publishUserId = account.getUserId();
                } else { // 默认班级
                    userCode = account.getUserId();
                    trueName = account.getTrueName();
                    publishUserId = "";
                }
            }

            if (!StringUtil.isEmptyCollection(imageList) && imageList.size() > 0) {
                imagePaths.clear();
                if (!StringUtil.isEmptyCollection(imageList)) {
                    for (int i = 0; i < imageList.size(); i++) {
                        ImageItem item = imageList.get(i);
                        imagePaths.add(item.getPath());
                    }
                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * 构建成长轨迹发足迹/发动态的发布参数
     */
    private GrowPathInterfaceExtra buildPublishExtra() {
        // Each call builds a new extra and also stores it in the field, so the extra always
        // reflects the current state. The rating goes through its string form, e.g. 3.0F becomes
        // "3.0" before StringUtil.toInt.
        publishExtra = new GrowPathInterfaceExtra();
        publishExtra.setShare(shareFlag);
        publishExtra.setSchoolCode(schoolCode);
        publishExtra.setUserCode(userCode);
        publishExtra.setCategory(growingCategory);
        publishExtra.setXvBaseCategory(xvBaseCategory);
        publishExtra.setClassCode(classCodeText);
        publishExtra.setContent(contentText);
        publishExtra.setTrueName(trueName);
        // The video path is included only when a video with a non-empty path is held.
        if (selectedVideo != null && !TextUtils.isEmpty(selectedVideo.getPath())) {
            publishExtra.setVideoPath(selectedVideo.getPath());
        }
        publishExtra.setClassName(classNameText);
        publishExtra.setPublishUserId(publishUserId);
        publishExtra.setRatingCount(StringUtil.toInt(ratingScore + ""));
        publishExtra.setUserAccountType(userAccountType);
        publishExtra.setStudentUserId(familyStudentUserId);
        publishExtra.setRelationship(relationship);
        publishExtra.setSchoolType(schoolType);
        // The SMS flag uses shouldSendSms, so a disabled account always sends 0.
        publishExtra.setIsSms(shouldSendSms() ? 1 : 0);
        // The batch flag is 1 whenever images are held, and the upload count is the image count;
        // text and video posts send 0 for both when imageList is empty.
        publishExtra.setIsBatchUpload(imageList.size() > 0 ? 1 : 0);
        publishExtra.setUploadCount(imageList.size());
        return publishExtra;
    }

    private boolean isCustomSyncObject() {
        return !isSyncClassChecked;
    }

    private void handlePublishTypeResult(Intent data) {
        // The chosen type comes back under "extra.data"; its categories replace the current ones
        // and it is kept so the picker reopens with it.
        selectedPublishType = (SelectPublishType) data.getSerializableExtra("extra.data");
        tvSendType.setText(selectedPublishType.getName());
        growingCategory = selectedPublishType.getGrowingCategory();
        xvBaseCategory = selectedPublishType.getXVBaseCategory();
    }

    /**
     * Applies the sync-screen result. Choosing the class restores the class label, enables the
     * sync row, hides the score and reloads the SMS preference. A custom object shows the names,
     * disables the sync row, hides its arrow, shows the score and turns SMS off.
     */
    private void handleSyncObjectResult(Intent data) {
        syncObjectCode = data.getStringExtra("extra.sync.object.code");
        syncObjectName = data.getStringExtra("extra.sync.object.name");
        syncObjectNum = data.getIntExtra("extra.sync.object.num", 0);
        isSyncClassChecked = data.getBooleanExtra("extra.is.class.checked", true);
        if (isSyncClassChecked) {
            tvSendUser.setText(classNameText);
            layoutSync.setEnabled(true);
            ivSyncArrow.setVisibility(View.VISIBLE);
            layoutScore.setVisibility(View.GONE);
            isSmsChecked = AppSpUtil.getGrowPathPublishSms(mContext);
        } else {
            // Pipes become spaces for display. A single name, or any text up to 12 characters, is
            // shown whole. Longer text is cut to 12 characters and the count appended, e.g. a
            // 15-character list of 3 people shows the first 12 characters, then "等3人".
            String trimString = syncObjectName.replace("|", " ");
            if (!trimString.contains(" ")) {
                tvSendUser.setText(trimString);
            } else {
                if (trimString.length() <= 12) {
                    tvSendUser.setText(trimString);
                } else {
                    String result = trimString.substring(0, 12) + "等" + syncObjectNum + "人";
                    tvSendUser.setText(result);
                }
            }
            tvSyncUser.setText(getString(R.string.time_line_object_see));
            layoutSync.setEnabled(false);
            // Spaces are turned back into "|" so the stored name list uses the same separator as
            // the class fields.
            syncObjectName = syncObjectName.replace(" ", "|");
            ivSyncArrow.setVisibility(View.INVISIBLE);
            layoutScore.setVisibility(View.VISIBLE);
            isSmsChecked = false;
        }
    }

    private void handleClassSelectResult(Intent data) {
        // The old selection is cleared first, so an empty result leaves no class chosen and shows
        // the no-class label.
        classNameText = "";
        classCodeText = "";
        selectedClasses.clear();
        List<GrowPathSelectClass> temps = (List<GrowPathSelectClass>) data.getSerializableExtra("chooseDatas");
        if (!StringUtil.isEmptyCollection(temps) && temps.size() > 0) {
            selectedClasses.addAll(temps);
            StringBuilder stringBuilder = new StringBuilder();
            StringBuilder builder = new StringBuilder();
            for (GrowPathSelectClass askClass : temps) {
                stringBuilder.append(askClass.getName());
                builder.append(askClass.getCode());
                if (temps.indexOf(askClass) != temps.size() - 1) {
                    stringBuilder.append("|");
                    builder.append("|");
                }
            }
            classNameText = stringBuilder.toString();
            classCodeText = builder.toString();
            // Choosing exactly classCount classes shows "全部班级"; e.g. classCount 3 with 3 chosen,
            // otherwise the joined names.
            tvSendUser.setText(classCount == temps.size() ? "全部班级" : classNameText);
        } else {
            tvSendUser.setText(getString(R.string.time_line_no_select_class));
        }
    }

    /**
     * Builds the header, body and footer for the dialog kind. Cancel-edit and delete-video use two
     * buttons, and the send-success dialog uses one neutral button. The captured kind then decides
     * what confirm does.
     */
    private void showConfirmDialog(final int dialogType) {
        DeviceUtils.hideKeyboard(this, etContent);
        // This local contentView shadows the media-view field, which the listener reaches through
        // GrowPathPublishAct.this.
        View headView = null, contentView = null, footerView = null;
        headView = new DialogView(this).getHeaderView(false, getString(R.string.prompt), false, -1);
        switch (dialogType) {
            case CODE_CANCEL_EDIT:
                contentView = new DialogView(this).getContentView(getString(R.string.cancel_edit), false);
                footerView = new DialogView(this).getFooterView(false, false, getString(R.string.cancel), getString(R.string.sure), "");
                break;
            case CODE_DELETE_VIDEO:
                contentView = new DialogView(this).getContentView(getString(R.string.common_sure_del_video), false);
                footerView = new DialogView(this).getFooterView(false, false, getString(R.string.cancel), getString(R.string.sure), "");
                break;
            case CODE_SEND_SUCCESS:
                // Class names are listed with commas. Messages longer than 50 characters are cut
                // to 48 plus "...", 51 characters in all.
                String contentValue = "内容已由师生通应用和短信方式,成功发送给" + classNameText.replace("|", ",");
                String temp = contentValue;
                if (contentValue.length() > 50) {
                    temp = contentValue.substring(0, 48) + "...";
                }
                contentView = new DialogView(this).getContentView(temp, false);
                footerView = new DialogView(this).getFooterView(false, true, "", "", getString(R.string.sure));
                break;
        }

        CommonFragmentDialog dialog = CommonFragmentDialog.newInstance();
        dialog.setContentView(contentView);
        dialog.setHeadView(headView);
        dialog.setFooterView(footerView);
        dialog.setOnClickListener(new BaseFragmentDialog.OnClickListener() {

            @Override
            public void onClick(BaseFragmentDialog dialog, View view) {
                switch (view.getId()) {
                    case R.id.confirm_btn:
                        if (dialogType == CODE_CANCEL_EDIT) {
                            // Leaving discards the presenter draft before the screen closes.
                            getPresenter().clearDraft();
                            dialog.dismiss();
                            GrowPathPublishAct.this.finish();
                        } else if (dialogType == CODE_DELETE_VIDEO) {
                            // Deleting the video turns the post into text only, clears the draft
                            // and empties the preview.
                            publishMode = 4;
                            getPresenter().clearDraft();
                            dialog.dismiss();
                            selectedVideo = null;
                            GrowPathPublishAct.this.contentView.showVideo(null);
                        }
                        break;
                    case R.id.cancel_btn:
                        dialog.dismiss();
                        break;
                    // Only the send-success dialog has this button; it closes the screen after
                    // publishing.
                    case R.id.neutral_btn:
                        dialog.dismiss();
                        GrowPathPublishAct.this.finish();
                        break;
                }
            }
        }).show(getSupportFragmentManager());
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Parents record a short video (request 6) and teachers pick one from storage (request 7);
        // each code matches a branch in onActivityResult.
        if (requestCode == TYPE_VIDEO) {
            if (!isTeacher) { //家长端
                AppUtil.startShortVideoRecorder(GrowPathPublishAct.this, 6);
            } else {
                AppUtil.startVideoSelector(GrowPathPublishAct.this, 7, AppConstants.getStoragePath(mContext, "medias/video/temp/"), 0L, 1000 * 60 * 3L, 10 * 1000L, false, true);
            }
        } else if (requestCode == TYPE_PHOTO) {
            // Without available storage the picker is not opened.
            if (!FileUtil.isSdCardAvailable(mContext)) {
                showToast(CommonToast.ToastType.ERROR, getString(R.string.sd_card_not_available));
                return;
            }
            Intent imagePickerIntent = new Intent(this, BXHImageSelectorAct.class);
            imagePickerIntent.putExtra("show_camera", true);
            imagePickerIntent.putExtra("edit_image", true);
            imagePickerIntent.putExtra("select_show_original", false);
            imagePickerIntent.putExtra("extra_enable_compress", false);
            // Up to 50 images; the current selection is passed as the default list so earlier
            // choices stay selected, and the result returns as request 4.
            imagePickerIntent.putExtra("max_select_count", 50);
            imagePickerIntent.putExtra("select_count_mode", 1);
            imagePickerIntent.putExtra("extra.imageRootDir", "medias/image/temp/");
            imagePickerIntent.putExtra("extra.imageCompressDir", "medias/image/temp/");
            if (!StringUtil.isEmptyCollection(imageList)) {
                imagePickerIntent.putExtra("default_list2", imageList);
            }
            startActivityForResult(imagePickerIntent, 4);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denied permission is reported for its media type and not asked again.
        if (requestCode == TYPE_PHOTO) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.permission_app_photo));
        } else if (requestCode == TYPE_VIDEO) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.permission_app_video));
        }
    }

    /**
     * Photos need camera and storage read permissions, and video also needs audio recording. The
     * media type is passed on as the request code, so the grant and deny callbacks can tell which
     * action asked.
     */
    private void requestMediaPermission(int type) {
        switch (type) {
            case TYPE_PHOTO:
                String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
                checkAndRequestPermissions(getString(R.string.permission_app_photo), type, permissions);
                break;
            case TYPE_VIDEO:
                permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE};
                checkAndRequestPermissions(getString(R.string.permission_app_video), type, permissions);
                break;
        }
    }
}
