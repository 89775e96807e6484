/*
 * Builds a screen for composing and publishing a course post: title, column, grade, theme, target
 * classes, visible range and body text, plus images, a video or an audio clip depending on the
 * publish type passed at launch. Launch extras are read when the presenter is created, and
 * initViews uses them to lay out the media area and to register the initial media with the
 * presenter. Each later media change re-registers the images, video and audio path, so the
 * presenter's record matches the screen. Pressing complete validates the form. Text-only posts
 * publish at once; posts with media call submitUpload first, and publishing continues from
 * onUploadComplete with the uploaded paths. Permission request codes 1 to 3 open the video, image
 * and audio pickers, whose results return through onActivityResult by request code, next to the
 * class and range choosers.
 */
package com.elbevik.app.child.modules.gardencourse.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.elbevik.app.child.AppConstants;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseIflytekActivity;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.common.constant.CommonConst;
import com.elbevik.app.child.common.popup.dialog.DialogView;
import com.elbevik.app.child.common.rxbus.RxBus;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast.ToastType;
import com.elbevik.app.child.common.widget.GridImageEditView;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.model.WinChooseClass;
import com.elbevik.app.child.modules.common.view.activity.BXHImageSelectorAct;
import com.elbevik.app.child.modules.common.view.activity.BXHPhotoViewAct;
import com.elbevik.app.child.modules.gardencourse.model.PublishClassList;
import com.elbevik.app.child.modules.gardencourse.presenter.PublishContract;
import com.elbevik.app.child.modules.gardencourse.presenter.PublishPresenterImpl;
import com.elbevik.app.child.modules.timeline.model.GrowPathSelectClass;
import com.elbevik.app.child.modules.timeline.view.TimelineMediaView;
import com.elbevik.app.library.audio.AudioPlayer;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.FileUtil;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.video.model.SelectedVideo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 课程发布页
 */
public class GardenCoursePubAct extends BaseIflytekActivity<PublishPresenterImpl> implements PublishContract.PublishView {

    /**
     * Keys for the launch extras that initSpeechEngine reads back. The video extra is put and read
     * under the literal key "record_video_path" rather than a constant.
     */
    public static final String EXTRA_PUBLISH_TYPE = "extra.publish.type";
    public static final String EXTRA_SELECT_IMAGE_LIST = "extra.select.image.list";
    public static final String EXTRA_SELECT_AUDIO_PATH = "extra.select.audio.path";
    public static final String EXTRA_SELECT_AUDIO_TIME = "extra.select.audio.time";
    /**
     * Publish type codes. The text-only type 4 has no constant and is also the default when the
     * type extra is missing.
     */
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_AUDIO = 2;
    private static final int TYPE_VIDEO = 3;

    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;

    @BindView(R.id.ev_title)
    EditText evTitle;
    @BindView(R.id.tv_send_column)
    TextView tvColumn;

    @BindView(R.id.tv_send_grade)
    TextView tvGrade;
    @BindView(R.id.tv_send_theme)
    TextView tvTheme;
    @BindView(R.id.tv_send_range)
    TextView tvRange;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.layout_input)
    RelativeLayout layoutInput;
    @BindView(R.id.iv_micro)
    ImageView ivMicro;
    @BindView(R.id.iv_audio_add)
    ImageView ivAudioAdd;
    @BindView(R.id.rl_audio)
    RelativeLayout rlAudioContent;

    @BindView(R.id.layout_send_range)
    RelativeLayout rlRange;
    @BindView(R.id.layout_view)
    LinearLayout layoutView;

    @BindView(R.id.ivSoundCover)
    ImageView ivSoundCover;
    @BindView(R.id.tvSoundSeconds)
    TextView tvSoundSeconds;

    @BindView(R.id.iv_mission_audio_delete)
    ImageView ivAudioDel;
    @BindView(R.id.soundLinearLayout)
    LinearLayout soundLinearLayout;
    @BindView(R.id.gridView)
    GridImageEditView gridView;
    @BindView(R.id.layout_select_class)
    RelativeLayout layoutSelectClass;
    @BindView(R.id.tv_select_class)
    TextView tvSelectClass;
    /**
     * Created only in startRecognition for the image and video types; it stays null for the text
     * and audio types.
     */
    private TimelineMediaView timelineView;

    /**
     * Empty until a column is picked in showColumnPicker; both the range chooser and publish
     * validation refuse to go on while it is empty.
     */
    private String columnName = "";
    private String audioTime;
    private int publishType; // 发布类型

    /**
     * Classes returned by the chooser under request code 55; buildPublishClassList turns each one
     * into a PublishClassList entry, and publishing is refused while the list is empty.
     */
    private ArrayList<WinChooseClass> selectedClasses = new ArrayList<>();
    /**
     * Filled by handleClassSelection as pipe-joined strings, e.g. classes A and B give "A|B".
     */
    private String classCodes;
    private String classNames;

    private List<PublishClassList> publishClassList = new ArrayList<>();

    private ArrayList<ImageItem> selectedImages = new ArrayList<>(); // 选择的图片集合
    private SelectedVideo selectedVideo;// 选择的视频信息
    /**
     * Rebuilt from selectedImages on every thumbnail tap, so a tapped position indexes the same
     * image in both lists.
     */
    private ArrayList<String> imagePaths = new ArrayList<>(); // 图片浏览的路劲集合
    private AudioPlayer audioPlayer = new AudioPlayer(); // 语音播放器
    private String audioPath = ""; // 音频路径

    /**
     * Puts only the media extra that matches type. For type 4, or any other value, only the type
     * is passed and the screen opens without media.
     */
    public static void launch(Activity activity, int type, ArrayList<ImageItem> selectedImages, SelectedVideo video, String audioPath, String audioTime) {
        Intent intent = new Intent(activity, GardenCoursePubAct.class);
        intent.putExtra(EXTRA_PUBLISH_TYPE, type);
        if (type == TYPE_IMAGE) {
            intent.putExtra(EXTRA_SELECT_IMAGE_LIST, selectedImages);
        } else if (type == TYPE_VIDEO) {
            intent.putExtra("record_video_path", video);
        } else if (type == TYPE_AUDIO) {
            intent.putExtra(EXTRA_SELECT_AUDIO_PATH, audioPath);
            intent.putExtra(EXTRA_SELECT_AUDIO_TIME, audioTime);
        }
        activity.startActivity(intent);
    }

    @Override
    public PublishPresenterImpl createPresenter() {
        return initSpeechEngine();
    }

    /**
     * Called from createPresenter, so publishType, the media fields and audioTime are set before
     * initViews reads them in startRecognition and recordUploadPaths. Missing extras leave the
     * image list, video, audio path and audio time null, and the type falls back to 4.
     */
    public PublishPresenterImpl initSpeechEngine() {
        selectedImages = (ArrayList<ImageItem>) getIntent().getSerializableExtra(EXTRA_SELECT_IMAGE_LIST);
        publishType = getIntent().getIntExtra(EXTRA_PUBLISH_TYPE, 4);
        selectedVideo = (SelectedVideo) getIntent().getSerializableExtra("record_video_path");
        audioPath = getIntent().getStringExtra(EXTRA_SELECT_AUDIO_PATH);
        audioTime = getIntent().getStringExtra(EXTRA_SELECT_AUDIO_TIME);
        return new PublishPresenterImpl(this, appContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_garden_course_publish;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        tvHeadTitle.setText(getString(R.string.course_title));
        btnHeadRight.setText(getString(R.string.common_btn_text_complete));
        btnHeadRight.setVisibility(View.VISIBLE);

        // Lays out the media area first; loadBasicInfo then fetches the picker data, and if that
        // fails onBasicInfoError closes the screen.
        startRecognition();
        getPresenter().loadBasicInfo();
        // Registers the launch media with the presenter; the same call is repeated after each
        // media change in onActivityResult.
        getPresenter().recordUploadPaths(selectedImages, selectedVideo, audioPath);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();

        // 选择图片监听事件
        gridView.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {
            @Override
            public void onItemClick(int position) {
                // Uses each image's compressed path when it is non-empty, otherwise its original
                // path, keeping the order of selectedImages so position opens the tapped image.
                imagePaths.clear();
                for (ImageItem item : selectedImages) {
                    if (!StringUtil.isEmpty(item.getCompressPath())) {
                        imagePaths.add(item.getCompressPath());
                    } else {
                        imagePaths.add(item.getPath());
                    }
                }
                BXHPhotoViewAct.start(GardenCoursePubAct.this, imagePaths, position, true, false);
            }

            @Override
            public void onAddClick() {
                // A fast repeated tap on the add cell is dropped before the permission check
                // starts.
                if (ClickUtil.isFastDoubleClick()) {
                    return;
                }
                requestPermission(2);
            }

            @Override
            public void onItemDelete(int position) {
                // Removes the image from both the data list and the grid at the same index so the
                // two stay aligned for later taps.
                selectedImages.remove(position);
                gridView.removeIndexImage(position);
            }
        });

        // 选择音频路径
        ivAudioAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Audio needs the microphone and storage set; once granted, the recorder opens
                // from onPermissionsGranted.
                requestPermission(3);
            }
        });

        // 播放音频
        ivSoundCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the cover toggles playback: stop if playing, otherwise play audioPath
                // when it is non-null.
                if (audioPlayer.isPlaying()) {
                    audioPlayer.stop(true);
                } else {
                    if (audioPath != null) {
                        audioPlayer.play(audioPath, ivSoundCover, false);
                    }
                }
            }
        });

        // 删除音频
        ivAudioDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback stops before the file is deleted from disk. Then the player row gives
                // way to the add button, and audioPath is reset to "" so validation no longer
                // counts an audio clip.
                if (audioPlayer.isPlaying()) {
                    audioPlayer.stop(true);
                }
                if (!StringUtil.isEmpty(audioPath)) {
                    new File(audioPath).delete();
                    rlAudioContent.setVisibility(View.GONE);
                    ivAudioAdd.setVisibility(View.VISIBLE);
                    audioPath = "";
                }
            }
        });
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right, R.id.iv_micro,
            R.id.layout_send_column, R.id.layout_send_grade, R.id.layout_send_theme,
            R.id.iv_video_add, R.id.iv_video_del, R.id.layout_video_data, R.id.layout_select_class, R.id.layout_send_range})
    public void onClick(View view) {
        // Every view bound to this handler ignores a fast repeated tap.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ib_head_back:
                showExitDialog();
                break;
            case R.id.btn_head_right:
                // The complete button runs validation and, if it passes, the publish or upload
                // path.
                applyRecognizerParams();
                break;
            case R.id.iv_micro: // 开启语音识别
                etContent.requestFocus();
                startVoiceInput();
                break;
            case R.id.layout_send_column: // 选择栏目
                // Each picker hides the soft keyboard first so the dialog is not covered by it.
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                showColumnPicker();
                break;
            case R.id.layout_send_grade: // 选择年级
                InputMethodManager imm2 = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm2.hideSoftInputFromWindow(view.getWindowToken(), 0);
                showGradePicker();
                break;
            case R.id.layout_send_theme: // 选择主题
                InputMethodManager imm3 = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm3.hideSoftInputFromWindow(view.getWindowToken(), 0);
                showThemePicker();
                break;
            case R.id.iv_video_add:
                requestPermission(1);
                break;
            case R.id.iv_video_del:  // 删除视频
                // Clears both the shown video and the field, so validation and the upload no
                // longer include a video.
                timelineView.showVideo(null);
                selectedVideo = null;
                break;
            case R.id.layout_video_data: // 播放视频
                // Opens the player on the selected video's path and its thumbnail.
                AppUtil.startVideoPlayer(GardenCoursePubAct.this, selectedVideo.getPath(), selectedVideo.getThumbPath(), null);
                break;
            case R.id.layout_select_class: // 跳转到班级选择
                GardenCourseSelClassAct.start(this, selectedClasses);
                break;
            case R.id.layout_send_range: // 跳转到用户选择
                // The range chooser opens only after a column is set. It is seeded with the
                // presenter's current range and users, and its result returns under request code
                // 9.
                if (StringUtil.isEmpty(columnName)) {
                    showToast(ToastType.ERROR, "请先选择栏目");
                    return;
                }
                GardenCourseSelUserAct.start(this, getPresenter().getVisibleRange(), getPresenter().getVisibleUsers(), 9);
                break;
        }
    }

    // 发布前校验并提交
    private void applyRecognizerParams() {
        // Checks run in the order title, column, classes; the first failure shows its toast and
        // stops the publish.
        if (StringUtil.isEmpty(evTitle.getText().toString())) {
            showToast(ToastType.ERROR, getString(R.string.course_pub_need_title));
            return;
        }

        if (StringUtil.isEmpty(columnName)) {
            showToast(ToastType.ERROR, getString(R.string.course_pub_need_column));
            return;
        }

        if (selectedClasses.size() == 0) {
            showToast(ToastType.ERROR, getString(R.string.week_plan_select_class));
            return;
        }

        // Text-only posts need a non-empty body and publish directly, with null for the uploaded
        // paths. Any other type goes through submitUpload, and publishing continues in
        // onUploadComplete.
        if (publishType == 4) { // 判断选择发放的类型
            if (!StringUtil.isEmpty(etContent.getText().toString())) { // 上传内容不空的时候
                getPresenter().publish(getPresenter().buildPublishInfo(null, evTitle.getText().toString().trim(), etContent.getText().toString(), publishType, buildPublishClassList()));
            } else {
                showToast(ToastType.ERROR, getString(R.string.course_pub_need_content));
            }
        } else {
            // The negated test passes when at least one media item exists, e.g. no video and no
            // images but a non-empty audioPath still uploads; a missing video is sent as an empty
            // path.
            if (!(selectedVideo == null && (selectedImages == null || selectedImages.size() == 0) && StringUtil.isEmpty(audioPath))) {
                getPresenter().submitUpload(selectedImages, audioPath, selectedVideo == null ? "" : selectedVideo.getPath(), selectedVideo);
            } else {
                showToast(ToastType.ERROR, "没有选择上传文件");
            }
        }
    }

    /**
     * Nothing is needed on success, because the pickers read their data from the presenter each
     * time they open.
     */
    @Override
    public void onBasicInfoLoaded() {
    }

    @Override
    public void onBasicInfoError() {
        // Without the basic info the pickers have nothing to offer, so the screen closes after the
        // error toast.
        showToast(ToastType.ERROR, getString(R.string.course_get_basemessage_fail));
        finish();
    }

    /**
     * Runs after submitUpload finishes. The uploaded paths are combined with the title, body and
     * class list read at this moment, so edits made during the upload are included.
     */
    @Override
    public void onUploadComplete(List<String> pathList) {
        // 这里要上传数据
        getPresenter().publish(getPresenter().buildPublishInfo(pathList, evTitle.getText().toString().trim(), etContent.getText().toString(), publishType, buildPublishClassList()));
    }

    @Override
    public void onPublishSuccess() {
        // Posts code 38 with true on RxBus, then clears the presenter's recorded upload paths
        // before the screen closes.
        RxBus.getInstance().post(38, true);
        showToast(ToastType.SUCCESS, getString(R.string.send_data_success));
        getPresenter().clearUploadPaths();
        finish();
    }

    @Override
    public void onPublishError() {
        // The screen stays open with all input kept, so complete can be pressed again.
        showToast(ToastType.ERROR, getString(R.string.send_data_failure));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with RESULT_OK and non-null data are handled; canceled pickers leave the
        // current state as it was.
        if (data != null && resultCode == RESULT_OK) {
            switch (requestCode) {
                case 7: // 视频选择完毕
                    // Only the first video of the returned list is kept; it is passed on to the
                    // media view and re-registered with the presenter.
                    selectedVideo = ((ArrayList<SelectedVideo>) data.getSerializableExtra("extra.output.select.video")).get(0);
                    timelineView.onActivityResult(7, data, selectedVideo);
                    getPresenter().recordUploadPaths(selectedImages, selectedVideo, audioPath);
                    break;
                case 4: // 图片选择完毕
                    // Replaces the whole image list with the picker's result. The picker was
                    // seeded with the previous selection through default_list2, so kept images
                    // come back in that list.
                    selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                    timelineView.onActivityResult(4, data, null);
                    getPresenter().recordUploadPaths(selectedImages, selectedVideo, audioPath);
                    break;
                case 8: // 音频录制完毕
                    if (resultCode == RESULT_OK && data != null) {
                        // An empty returned path counts as a failed recording: the add button
                        // returns and an error toast shows. The presenter is updated in both
                        // cases.
                        audioPath = data.getStringExtra("audioPath");
                        audioTime = data.getStringExtra("audioTime");
                        if (!StringUtil.isEmpty(audioPath)) {
                            rlAudioContent.setVisibility(View.VISIBLE);
                            ivAudioAdd.setVisibility(View.GONE);
                            tvSoundSeconds.setText(audioTime);
                        } else {
                            showToast(ToastType.ERROR, getString(R.string.course_audio_fail));
                            ivAudioAdd.setVisibility(View.VISIBLE);
                            rlAudioContent.setVisibility(View.GONE);
                        }
                        getPresenter().recordUploadPaths(selectedImages, selectedVideo, audioPath);
                    } else {
                        showToast(ToastType.ERROR, getString(R.string.course_audio_cancel));
                    }
                    break;
                case 23:
                    // Request code 23 carries a GrowPathSelectClass list that is parsed into
                    // pipe-joined names and codes.
                    handleClassSelection(data);
                    break;
                case 55: // 班级选择完毕
                    selectedClasses.clear();
                    // A missing extra returns without touching the label. Otherwise the names are
                    // joined with commas, e.g. A, B, C gives "A,B,C", and an empty list resets the
                    // label.
                    selectedClasses = (ArrayList<WinChooseClass>) data.getSerializableExtra("extra.data");
                    if (selectedClasses == null) {
                        return;
                    }
                    if (selectedClasses.size() == 0) {
                        tvSelectClass.setText("选择班级");
                    } else {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < selectedClasses.size(); i++) {
                            if (i == selectedClasses.size() - 1) {
                                sb.append(selectedClasses.get(i).getName());
                            } else {
                                sb.append(selectedClasses.get(i).getName());
                                sb.append(",");
                            }
                        }
                        tvSelectClass.setText(sb.toString());
                    }
                    break;
                case 9: // 用户可见范围选择完成
                    // The presenter stores the range type and user list as returned. Types 0, 1
                    // and 2 each map to a label; any other value leaves the label unchanged.
                    int requestcode_type = data.getIntExtra("requestcode_type", 0);
                    ArrayList userList = (ArrayList) data.getSerializableExtra("requestcode_visible");
                    getPresenter().setVisibleRange(requestcode_type);
                    getPresenter().setVisibleUsers(userList);

                    switch (requestcode_type) {
                        case 0: // 回调全部可见
                            tvRange.setText(getString(R.string.course_sel_user_all));
                            break;
                        case 1: // 回调分队对象可见
                            tvRange.setText(getString(R.string.course_sel_user_personal));
                            break;
                        case 2: // 回调部分人员可见
                            tvRange.setText(getString(R.string.course_sel_user_part));
                            break;
                    }
                    break;
            }
        }
    }

    // 根据发布类型初始化媒体区域
    private void startRecognition() {
        // Text-only hides the media area. Audio shows either the recorded clip with its duration
        // or the add button. Image and video create a TimelineMediaView inside layoutView and fill
        // it from the launch media.
        if (publishType == 4) { // 发布类型是文字
            layoutView.setVisibility(View.GONE);
        } else if (publishType == TYPE_AUDIO) { // 发布类型是音频
            layoutView.setVisibility(View.VISIBLE);
            if (!StringUtil.isEmpty(audioPath)) {
                soundLinearLayout.setVisibility(View.VISIBLE);
                tvSoundSeconds.setText(audioTime);
                ivAudioAdd.setVisibility(View.GONE);
                rlAudioContent.setVisibility(View.VISIBLE);
            } else {
                ivAudioAdd.setVisibility(View.VISIBLE);
                rlAudioContent.setVisibility(View.GONE);
            }
        } else {
            timelineView = new TimelineMediaView(appContext, layoutView);
            if (publishType == TYPE_IMAGE) {
                timelineView.showPhotos(selectedImages);
            } else if (publishType == TYPE_VIDEO) {
                timelineView.showVideo(selectedVideo);
            }
        }
    }

    // 处理班级选择结果
    private void handleClassSelection(Intent intent) {
        // Both strings are reset first so a previous selection does not remain when the new list
        // is empty.
        classNames = "";
        classCodes = "";

        List<GrowPathSelectClass> selectedClasses = (List<GrowPathSelectClass>) intent.getSerializableExtra("chooseDatas");
        // A missing or empty list shows the no-class label and leaves both strings empty.
        if (!StringUtil.isEmpty((Collection) selectedClasses) && selectedClasses.size() > 0) {
            StringBuilder classNamesBuilder = new StringBuilder();
            StringBuilder classCodesBuilder = new StringBuilder();
            for (GrowPathSelectClass bean : selectedClasses) {
                classNamesBuilder.append(bean.getName());
                classCodesBuilder.append(bean.getCode());
                // A separator follows every item except the last, e.g. A, B, C gives "A|B|C" for
                // both names and codes.
                if (selectedClasses.indexOf(bean) != selectedClasses.size() - 1) {
                    classNamesBuilder.append("|");
                    classCodesBuilder.append("|");
                }
            }
            classNames = classNamesBuilder.toString();
            classCodes = classCodesBuilder.toString();
            tvSelectClass.setText(classNames); // 设置选择的班级
        } else {
            tvSelectClass.setText(getString(R.string.time_line_no_select_class));
        }
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the header back button and asks for confirmation before leaving.
        showExitDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is stopped on pause so the clip does not keep playing after the screen leaves
        // the foreground.
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop(true);
        }
    }

    // 语音输入
    @Override
    protected void onRecognized(String data) {
        // Recognized speech goes into the body field.
        insertRecognizedText(etContent, data);
    }

    // 构建发布的班级列表
    private List<PublishClassList> buildPublishClassList() {
        // The shared list is cleared on each call so repeated publish attempts do not pile up
        // entries. Every entry takes the school code from the account preferences.
        publishClassList.clear();
        PublishClassList cus;
        for (WinChooseClass wcc : selectedClasses) {
            cus = new PublishClassList();
            cus.setClassCode(wcc.getCode());
            cus.setGradeCode(wcc.getGradeCode());
            cus.setSchoolCode(AccountPreferences.getSchoolCode(appContext));
            publishClassList.add(cus);
        }
        return publishClassList;
    }

    // 弹出选择栏目
    private void showColumnPicker() {
        // The picker opens only once category names are loaded. Its three choices are stored as
        // indexes in the presenter, and columnName becomes the presenter's category path. Picking
        // a column enables the range row and resets its label to the default.
        if (isFinishing() || getPresenter().getCategoryNames().size() <= 0) {
            return;
        }
        AppUtil.showOptionSecletDialog(this, "",
                true, false, false, false,
                getPresenter().getGradeIndex(),
                getPresenter().getCategoryIndex(),
                getPresenter().getSubCategoryIndex(),
                getPresenter().getCategoryNames(),
                getPresenter().getCategoryNameGroups(),
                getPresenter().getCategoryTree(),
                new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int option1, int option2, int option3, View v) {
                        getPresenter().setGradeIndex(option1);
                        getPresenter().setCategoryIndex(option2);
                        getPresenter().setSubCategoryIndex(option3);
                        columnName = getPresenter().getCategoryPath();
                        tvColumn.setText(columnName);
                        rlRange.setEnabled(true);
                        // 设置默认回显
                        tvRange.setText(getString(R.string.course_pub_range_all));
                    }
                });
    }

    // 弹出选择年级
    private void showGradePicker() {
        if (isFinishing()) {
            return;
        }
        // A one-level picker: the chosen row is stored through setSubjectIndex, and the matching
        // entry of getStageNames is shown.
        AppUtil.showOptionSecletDialog(this, "",
                true, false,
                getPresenter().getSubjectIndex(),
                getPresenter().getStageNames(),
                new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int option1, int option2, int option3, View v) {
                        getPresenter().setSubjectIndex(option1);
                        tvGrade.setText(getPresenter().getStageNames().get(option1));
                    }
                });
    }

    // 弹出选择主题
    private void showThemePicker() {
        if (isFinishing()) {
            return;
        }
        // A one-level picker: the chosen row is stored through setStageIndex, and the matching
        // entry of getSubjectNames is shown.
        AppUtil.showOptionSecletDialog(this, "",
                true, false,
                getPresenter().getStageIndex(),
                getPresenter().getSubjectNames(),
                new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int option1, int option2, int option3, View v) {
                        getPresenter().setStageIndex(option1);
                        tvTheme.setText(getPresenter().getSubjectNames().get(option1));
                    }
                });
    }

    /**
     * 显示取消编辑确认dialog
     */
    private void showExitDialog() {
        // The keyboard is hidden before the dialog appears.
        DeviceUtils.hideSoftInput(GardenCoursePubAct.this, etContent);
        View headerView = new DialogView(GardenCoursePubAct.this).getHeaderView(false, getString(R.string.prompt), false, -1);
        View contentView = new DialogView(GardenCoursePubAct.this).getContentView(getString(R.string.cancel_edit), false);
        View footerView = new DialogView(GardenCoursePubAct.this).getFooterView(false, false, getString(R.string.cancel), getString(R.string.sure), "");
        CommonFragmentDialog.newInstance()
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
                            // Confirm clears the presenter's recorded upload paths and closes the
                            // screen; cancel only dismisses the dialog.
                            case R.id.confirm_btn:
                                dialog.dismiss();
                                getPresenter().clearUploadPaths();
                                finish();
                                break;
                        }
                    }
                })
                .show(getSupportFragmentManager());
    }

    // 检查权限是否开启
    private void requestPermission(int requestCode) {
        // Maps each request code to its permission set; the same code comes back in
        // onPermissionsGranted or onPermissionsDenied.
        switch (requestCode) {
            case 1: // 本视频需要存储和拍照
                checkAndRequestPermissions(getString(R.string.permission_app_video), requestCode, CommonConst.PERMISSION_CAMERA_AUDIO_STORAGE);
                break;
            case 2: // 本图片需要存储和拍照
                checkAndRequestPermissions(getString(R.string.permission_app_photo), requestCode, CommonConst.PERMISSION_CAMERA_STORAGE);
                break;
            case 3: // 本语音需要存储和录音
                checkAndRequestPermissions(getString(R.string.permission_app_microphone), requestCode, CommonConst.PERMISSION_AUDIO_STORAGE);
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == 2) {
            // Goes on only when the granted list is as long as the requested set, so a partial
            // grant opens nothing.
            if (perms.size() == CommonConst.PERMISSION_CAMERA_STORAGE.length) {
                if (!FileUtil.isSdcardAvailable(appContext)) {
                    showToast(ToastType.ERROR, getString(R.string.sd_card_not_available));
                    return;
                }
                // The image picker allows up to 9 images with the camera shown; its result returns
                // under request code 4 and replaces selectedImages.
                Intent intentPic = new Intent(this, BXHImageSelectorAct.class);
                intentPic.putExtra("show_camera", true);
                intentPic.putExtra("edit_image", true);
                intentPic.putExtra("select_show_original", false);
                intentPic.putExtra("extra_enable_compress", false);
                intentPic.putExtra("max_select_count", 9);
                intentPic.putExtra("select_count_mode", 1);
                intentPic.putExtra("extra.imageRootDir", "medias/image/temp/");
                intentPic.putExtra("extra.imageCompressDir", "medias/image/temp/");
                if (!StringUtil.isEmpty((Collection) selectedImages)) {
                    intentPic.putExtra("default_list2", selectedImages);
                }
                startActivityForResult(intentPic, 4);
            }
        } else if (requestCode == 1) {
            if (perms.size() == CommonConst.PERMISSION_CAMERA_AUDIO_STORAGE.length) {
                // The video selector stores into the app's temporary video folder; its result
                // returns under request code 7.
                AppUtil.startVideoSelector(GardenCoursePubAct.this, 7, AppConstants.getStoragePath(appContext, "medias/video/temp/"), 0L, 180000L, 10000L, false, true);
            }
        } else if (requestCode == 3) {
            if (perms.size() == CommonConst.PERMISSION_AUDIO_STORAGE.length) {
                // The recorder opens with its default time limit; the returned path and time are
                // read in the audio branch of onActivityResult.
                XiaoXueAudioRecordAct.start(GardenCoursePubAct.this, XiaoXueAudioRecordAct.DEFAULT_LIMIT_TIME);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial is reported and not asked again.
        if (requestCode >= 1 && requestCode <= 3) {
            // Only the three codes used by requestPermission show the denial toast.
            showToast(ToastType.ERROR, getString(R.string.permission_deny_tip));
        }
    }
}
