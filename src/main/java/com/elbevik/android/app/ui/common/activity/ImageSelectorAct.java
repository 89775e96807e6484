/*
 * An Android activity that lets the user pick images from the device media store, grouped by
 * parent folder, with a camera tile, a preview screen and an optional edit step. It returns the
 * picked ImageItem list in a result intent. initViews reads the intent extras and sets up the grid
 * adapter. initData asks for storage permission, and only when that is granted does the folder
 * loader query MediaStore; onLoadFinished fills the grid and builds the folder list once. The
 * shared selectedImages list is changed by grid taps, preview results, camera shots and edit
 * results. Every successful exit goes through finishWithResult, which may compress the files
 * first. Request codes 33, 35 and 36 tie the camera, edit and preview launches to their branches
 * in onActivityResult.
 */
package com.elbevik.android.app.ui.common.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.FileProvider;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elbevik.android.app.config.AppPaths;
import com.elbevik.android.app.model.ImageFolder;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.android.app.base.activity.BaseActivity;
import com.elbevik.android.app.ui.common.adapter.FolderListAdapter;
import com.elbevik.android.app.ui.common.adapter.ImageGridAdapter;
import com.elbevik.android.app.ui.common.holder.ImagePreviewHolder;
import com.elbevik.app.library.image.compress.ImageCompressor;
import com.elbevik.android.common.util.ImageFileChecker;
import com.elbevik.android.common.util.ImageUtils;
import com.elbevik.android.common.util.AnimationHelper;
import com.elbevik.android.common.util.CameraFileUtils;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.util.helper.ActivityUnbinder;
import com.elbevik.app.library.image.activity.ImageSelectorPreviewAct;
import com.elbevik.app.framework.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择
 */
public class ImageSelectorAct extends BaseActivity {

    /**
     * Upper limit for multi-select; readIntentExtras defaults it to 9, and the done button shows
     * it as "selected/max".
     */
    public final static String EXTRA_MAX_SELECT_COUNT = "max_select_count";

    /**
     * Expects MODE_SINGLE or MODE_MULTI; it defaults to MODE_MULTI when absent.
     */
    public final static String EXTRA_SELECT_COUNT_MODE = "select_count_mode";

    /**
     * Key under which the result intent carries the selected ImageItem list.
     */
    public final static String EXTRA_SELECT_RESULT = "select_result2";

    /**
     * Pre-selected items, read only in MODE_MULTI; they replace the empty selectedImages list.
     */
    public final static String EXTRA_DEFAULT_LIST = "default_list2";

    /**
     * When true the grid shows a camera tile at position 0, which shifts every image position by
     * one.
     */
    public final static String EXTRA_SHOW_CAMERA = "show_camera";

    /**
     * When true, single picks and camera shots open ImageSelectorEditAct with request code 35
     * instead of returning directly.
     */
    public final static String EXTRA_EDIT_IMAGE = "edit_image";

    /**
     * Required: if it is empty, initViews shows a toast and finishes before any adapter is
     * created.
     */
    public final static String EXTRA_IMAGE_ROOT_DIR = "extra.imageRootDir";

    /**
     * Passed both to AppPaths.getCompressDir for compressed output and on to the edit screen.
     */
    public final static String EXTRA_IMAGE_COMPRESS_DIR = "extra.imageCompressDir";

    // 还原显示选项
    public final static String EXTRA_SELECT_SHOW_ORIGINAL = "select_show_original";

    /**
     * Read with the field's current value (true) as its default, so compression is on unless the
     * caller turns it off.
     */
    public final static String EXTRA_ENABLE_COMPRESS = "extra_enable_compress";

    public final static String EXTRA_EDIT_SHOW_CLIP = "edit_show_clip";

    public final static String EXTRA_EDIT_CLIP_CROP_MODE = "edit_clip_cropMode";

    // 剪裁高度
    public final static String EXTRA_CROP_HEIGHT = "crop_height";

    /**
     * The two crop values are read as floats defaulting to 0 and are only forwarded to the edit
     * screen.
     */
    public final static String EXTRA_EDIT_CLIP_CROP_X = "extra_edit_clip_crop_x";

    public final static String EXTRA_EDIT_CLIP_CROP_Y = "extra_edit_clip_crop_y";

    public final static String EXTRA_COMPRESSION_QUALITY = "extra_compression_quality";

    public final static String EXTRA_FREE_STYLE_CROP = "extra_free_style_crop";

    public final static int MODE_SINGLE = 0;

    public final static int MODE_MULTI = 1;

    /**
     * Used as the selection limit handed to the shared preview holder when the preview opens from
     * a grid tap.
     */
    public final static int UNLIMITED_COUNT = 99999;

    /**
     * Bundle key that keeps tempCameraFile across activity recreation, so the camera result can
     * still find the file.
     */
    private final static String KEY_TEMP_FILE = "key_temp_file";

    /**
     * The FOLDER loader queries every matching image; the PREVIEW loader also filters by a
     * directory path taken from its args.
     */
    private static final int FOLDER_LOADER_ID = 0;
    private static final int PREVIEW_LOADER_ID = 1;

    /**
     * Passed to requestPermissionsSafely and echoed back to
     * onPermissionsGranted/onPermissionsDenied to tell the two flows apart.
     */
    static final int REQUEST_CAMERA_PERMISSION = 1;
    static final int REQUEST_STORAGE_PERMISSION = 2;

    protected View barLayout;

    protected View backView;

    protected TextView titleView;

    // 完成按钮
    protected TextView okButton;

    // 相册文件夹列表的弹出层
    protected View folderArrowLayout;

    /**
     * 文件夹数据列表
     */
    private ArrayList<ImageFolder> folderList = new ArrayList<>();

    /**
     * 已选中的图片
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();

    /**
     * 图片九宫格展示的适配器
     */
    private ImageGridAdapter imageAdapter;

    /**
     * 弹出的文件夹列表适配器
     */
    private FolderListAdapter folderAdapter;

    // 切换文件夹的按钮
    private TextView categoryButton;

    // 预览按钮
    private Button previewButton;

    /**
     * 选择回去的最大数量
     */
    private int maxSelectCount;

    /**
     * 选择模式, 多选/单选
     */
    private int selectCountMode;

    // 是否显示摄像头图片
    private boolean showCamera = true;

    // 是否开启图片压缩
    private boolean enableCompress = true;

    // 是否还原选择
    private boolean selectShowOriginal;

    // 原图选项
    private boolean originalFlag;

    // 是否开启图片编辑
    private boolean editImage;

    /**
     * Forwarded unchanged to the edit screen together with cropX and cropY.
     */
    private boolean freeStyleCrop;

    private float cropX;

    private float cropY;

    // 是否显示编辑裁剪区域
    private boolean editShowClip;

    /**
     * Set after the first load finishes. Later loads, such as picking the "all" folder again,
     * still refill the grid but no longer rebuild folderList.
     */
    private boolean foldersLoaded = false;

    /**
     * 调用相机拍照的临时保存地址
     */
    private File tempCameraFile;

    /**
     * Its positions include the camera tile when showCamera is true.
     */
    GridView imageGridView;

    ListView folderListView;

    private String imageRootDir;

    private String imageCompressDir;

    @Override
    protected int getLayoutId() {
        return R.layout.act_image_selector;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        barLayout = findViewById(R.id.bar_layout);
        backView = findViewById(R.id.back_view);
        titleView = (TextView) findViewById(R.id.head_bar_title_view);
        titleView.setText("选择图片");
        okButton = (TextView) findViewById(R.id.btn_ok);
        categoryButton = (TextView) findViewById(R.id.category_btn);
        categoryButton.setText(R.string.folder_all);
        folderArrowLayout = findViewById(R.id.layout_arrow);
        folderListView = (ListView) findViewById(R.id.ablum_arrow);
        previewButton = (Button) findViewById(R.id.preview);

        imageGridView = (GridView) findViewById(R.id.grid);

        // Extras must be read before the adapter is built, because showCamera and selectCountMode
        // configure it.
        readIntentExtras();

        if (TextUtils.isEmpty(imageRootDir)) {
            showToast("参数[imageRootDir]错误");
            finish();
        } else {
            // The adapter is created only when imageRootDir is present; otherwise the activity is
            // already finishing.
            imageAdapter = new ImageGridAdapter(this, showCamera, 3);
            imageAdapter.setMultiSelect(selectCountMode == MODE_MULTI);
            imageGridView.setAdapter(imageAdapter);

            imageAdapter.setOnItemListener(new ImageGridAdapter.OnGridItemListener() {

                @Override
                public void onItemPreview(int position, ImageItem imageItem) {
                    // Drops repeated taps within the fast-click window so the preview is not
                    // launched twice.
                    if (ViewUtils.isFastClick()) {
                        return;
                    }

                    if (selectCountMode == MODE_MULTI) {
                        // The whole current grid list goes to the preview through a shared holder
                        // rather than the intent, with no count limit.
                        ImagePreviewHolder.getInstance().setPreviewData(UNLIMITED_COUNT, imageAdapter.getImages());
                        // Converts a grid position to an index in the image list. For example,
                        // with the camera tile shown, a tap on grid position 5 opens the preview
                        // at index 4.
                        int previewPosition = showCamera ? position - 1 : position;
                        Intent intent = new Intent(appContext, ImageSelectorPreviewAct.class);
                        intent.putExtra("image_show_original", selectShowOriginal);
                        intent.putExtra("image_original", originalFlag);
                        intent.putExtra(EXTRA_MAX_SELECT_COUNT, maxSelectCount);
                        intent.putExtra("current_index", previewPosition);
                        // Request code 36 routes the preview's answer to the matching branch in
                        // onActivityResult.
                        startActivityForResult(intent, 36);
                    } else if (selectCountMode == MODE_SINGLE) {
                        // In single mode a preview tap picks the image at once.
                        addImagePath(imageItem.getPath());
                    }
                }

                @Override
                public void onCameraClick(int position) {
                    if (ViewUtils.isFastClick()) {
                        return;
                    }

                    // Only the camera tile at position 0 reacts. The camera itself opens in
                    // onPermissionsGranted once the camera permissions are granted.
                    if (position == 0) {
                        requestPermissionsFor(REQUEST_CAMERA_PERMISSION);
                    }
                }

                @Override
                public void onItemClick(int position, ImageItem imageItem) {
                    // In multi mode with the camera tile shown, position 0 is never toggled here;
                    // that slot is the one onCameraClick reacts to.
                    if (imageAdapter.isMultiSelect()) {
                        if (!showCamera || position != 0) {
                            selectImage(imageItem, selectCountMode);
                        }
                    } else {
                        // In single mode selectImage forwards to addImagePath, which ends the
                        // activity or opens the editor.
                        selectImage(imageItem, selectCountMode);
                    }
                }
            });
        }
    }

    @Override
    protected void initListeners() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isFastClick()) {
                    return;
                }

                // Backing out returns RESULT_CANCELED with no data.
                setResult(RESULT_CANCELED);
                ImageSelectorAct.this.finish();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isFastClick()) {
                    return;
                }

                // Finishing needs at least one selected image.
                if (selectedImages != null && selectedImages.size() > 0) {
                    finishWithResult();
                } else {
                    showToast("请先选择图片");
                }
            }
        });

        categoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isFastClick()) {
                    return;
                }

                toggleFolderList();
            }
        });

        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isFastClick()) {
                    return;
                }

                // Previews only the selected images, starting at the last one picked; with 3
                // selected it opens at index 2.
                if (selectedImages != null && selectedImages.size() > 0) {
                    Intent intent = new Intent(appContext, ImageSelectorPreviewAct.class);
                    intent.putExtra("image_preview_list", selectedImages);
                    intent.putExtra("image_show_original", selectShowOriginal);
                    intent.putExtra("image_original", originalFlag);
                    intent.putExtra(EXTRA_MAX_SELECT_COUNT, maxSelectCount);
                    intent.putExtra("current_index", selectedImages.size() - 1);
                    startActivityForResult(intent, 36);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The default list from the intent may already hold items, so the labels are set to show
        // their count.
        if (selectedImages != null && selectedImages.size() > 0) {
            updateSelectedCount();
        } else {
            okButton.setText(R.string.action_done);
            previewButton.setText(R.string.preview);
            previewButton.setEnabled(false);
        }

        // Done and preview buttons are shown only in multi mode; single mode finishes on the first
        // pick.
        okButton.setVisibility(selectCountMode == MODE_MULTI ? View.VISIBLE : View.INVISIBLE);
        previewButton.setVisibility(selectCountMode == MODE_MULTI ? View.VISIBLE : View.GONE);

        // Images are not loaded here. Loading starts only when onPermissionsGranted sees every
        // storage permission granted.
        requestPermissionsFor(REQUEST_STORAGE_PERMISSION);

        // The folder adapter starts empty and is filled by onLoadFinished after the first query.
        initFolderList();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        maxSelectCount = intent.getIntExtra(EXTRA_MAX_SELECT_COUNT, 9);
        selectCountMode = intent.getIntExtra(EXTRA_SELECT_COUNT_MODE, MODE_MULTI);
        showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        if (selectCountMode == MODE_MULTI && intent.hasExtra(EXTRA_DEFAULT_LIST)) {
            selectedImages = (ArrayList<ImageItem>) intent.getSerializableExtra(EXTRA_DEFAULT_LIST);
        }

        editImage = intent.getBooleanExtra(EXTRA_EDIT_IMAGE, false);
        editShowClip = intent.getBooleanExtra(EXTRA_EDIT_SHOW_CLIP, false);

        freeStyleCrop = intent.getBooleanExtra(ImageSelectorAct.EXTRA_FREE_STYLE_CROP, false);

        // Falls back to the field's initial value, true.
        enableCompress = intent.getBooleanExtra(EXTRA_ENABLE_COMPRESS, enableCompress);

        cropX = intent.getFloatExtra(EXTRA_EDIT_CLIP_CROP_X, 0f);
        cropY = intent.getFloatExtra(EXTRA_EDIT_CLIP_CROP_Y, 0f);
        selectShowOriginal = intent.getBooleanExtra(EXTRA_SELECT_SHOW_ORIGINAL, false);

        imageRootDir = intent.getStringExtra(EXTRA_IMAGE_ROOT_DIR);
        imageCompressDir = intent.getStringExtra(EXTRA_IMAGE_COMPRESS_DIR);
    }

    private void initFolderList() {
        if (folderAdapter == null) {
            folderAdapter = new FolderListAdapter(appContext);
            folderListView.setAdapter(folderAdapter);
        } else {
            folderAdapter.notifyDataSetChanged();
        }

        folderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                // Highlights the tapped row at once; the folder switch itself runs 100 ms later on
                // the list view's handler.
                folderAdapter.setSelectedPosition(position);
                folderListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideFolderList();

                        // Position 0 is treated as the whole-library entry. It re-runs the FOLDER
                        // query, which refills the grid with every image, while the folders are
                        // kept as built because foldersLoaded is set.
                        if (position == 0) {
                            getSupportLoaderManager().restartLoader(FOLDER_LOADER_ID, null, loaderCallbacks);
                            categoryButton.setText(R.string.folder_all);
                        } else {
                            ImageFolder folder = (ImageFolder) parent.getAdapter().getItem(position);
                            if (null != folder) {
                                // Other folders reuse the image lists already gathered by
                                // onLoadFinished, so no new query runs.
                                imageAdapter.setImages(folder.getImages());
                                categoryButton.setText(folder.getName());
                                // 标记已选中的图片
                                if (selectedImages != null && selectedImages.size() > 0) {
                                    // The new image list carries no selection marks, so current
                                    // selections are applied again.
                                    imageAdapter.setSelectedImages(selectedImages);
                                }
                            }

                        }
                        // 滑动到最初始位置
                        imageGridView.smoothScrollToPosition(0);
                    }
                }, 100);

            }
        });
    }

    protected void toggleFolderList() {
        // INVISIBLE is the hidden state that hideFolderList sets, and any other visibility counts
        // as shown.
        if (folderArrowLayout.getVisibility() == View.INVISIBLE) {
            showFolderList();
        } else {
            hideFolderList();
        }
    }

    private void showFolderList() {
        // Made visible before the slide-up animation starts so the animation can be seen.
        folderArrowLayout.setVisibility(View.VISIBLE);
        new AnimationHelper(this, R.anim.translate_up).prepare().start(folderArrowLayout);
    }

    private void hideFolderList() {
        new AnimationHelper(this, R.anim.translate_down).prepare().start(folderArrowLayout);
        // Hidden right after the slide-down animation is started.
        folderArrowLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // May store null when no photo is pending; File is Serializable, so it fits in the Bundle.
        outState.putSerializable(KEY_TEMP_FILE, tempCameraFile);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            tempCameraFile = (File) savedInstanceState.getSerializable(KEY_TEMP_FILE);
        }
    }

    private void updateSelectedCount() {
        // With 3 selected and a max of 9, the buttons read preview label plus "(3)" and done label
        // plus "(3/9)".
        previewButton.setText(getResources().getString(R.string.preview) + "(" + selectedImages.size() + ")");
        okButton.setText(String.format("%s(%d/%d)", getString(R.string.action_done), selectedImages.size(), maxSelectCount));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On a successful camera result the temp file is handed on. On cancel the empty temp file
        // is deleted, and the field is cleared only if the deletion worked.
        if (requestCode == 33) {
            if (resultCode == RESULT_OK) {
                if (tempCameraFile != null) {
                    onCameraImageReady(tempCameraFile);
                }
            } else {
                if (tempCameraFile != null && tempCameraFile.exists()) {
                    boolean success = tempCameraFile.delete();
                    if (success) {
                        tempCameraFile = null;
                    }
                }
            }
        } else if (requestCode == 36) {
            // The preview returns the edited selection, a done flag and the original-image flag,
            // which is stored for the compressor and the result.
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<ImageItem> result = (ArrayList<ImageItem>) data.getSerializableExtra("image_result_list");
                boolean isDone = data.getBooleanExtra("image_action_done", false);
                originalFlag = data.getBooleanExtra("image_original", false);
                // If done was pressed the returned list replaces the selection and the activity
                // finishes; otherwise the grid marks and labels are updated and the activity stays
                // open.
                if (isDone) {
                    // 点击了保存按钮
                    if (result != null) {
                        selectedImages.clear();
                        selectedImages.addAll(result);
                    }
                    finishWithResult();
                } else {
                    // 返回，更新已选图片
                    if (result != null) {
                        selectedImages.clear();
                        selectedImages.addAll(result);
                        imageAdapter.setSelectedImages(selectedImages);
                    }
                    updateSelectedCount();
                }
            }
        } else if (requestCode == 35) {
            // The edit screen returns one ImageItem under "extra.result"; it is appended to the
            // selection and returned at once.
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    // 点击了保存按钮
                    ImageItem item = (ImageItem) data.getSerializableExtra("extra.result");
                    if (item != null) {
                        selectedImages.add(item);
                        finishWithResult();
                    }
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The folder panel is hidden before the configuration change is handled.
        hideFolderList();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Used for single picks: it either opens the editor (request 35) or wraps the path in a new
     * ImageItem stamped with the current time and returns it at once.
     */
    public void addImagePath(String imagePath) {
        if (editImage) {
            ImageSelectorEditAct.start(this, imageRootDir, imageCompressDir, imagePath, editShowClip, freeStyleCrop, cropX, cropY, 35);
        } else {
            ImageItem imageItem = new ImageItem(imagePath, ImageUtils.getFileName(imagePath), DateUtils.getCurrentTime());
            selectedImages.add(imageItem);
            finishWithResult();
        }
    }


    /**
     * 压缩已选图片并返回选择结果
     */
    private void finishWithResult() {
        // With compression on, the done button is disabled and a blocking dialog is shown until
        // the compressor calls back.
        if (enableCompress) {
            okButton.setEnabled(false);
            showLoadingDialog("请稍候...", false);
            ArrayList<String> paths = new ArrayList<>();
            if (selectedImages != null && selectedImages.size() > 0) {
                // Builds an input path per selected item, in the same order: an existing
                // compressed file is used again, otherwise the original path is used.
                for (ImageItem item : selectedImages) {
                    if (StringUtils.isEmpty(item.getCompressPath())) {
                        paths.add(item.getPath());
                    } else {
                        if (new File(item.getCompressPath()).exists()) {
                            paths.add(item.getCompressPath());
                        } else {
                            paths.add(item.getPath());
                        }
                    }
                }
            }

            // Output goes to the directory AppPaths derives from imageCompressDir.
            ImageCompressor compressor = ImageCompressor.with(AppPaths.getCompressDir(appContext, imageCompressDir)).load(paths);
            // When original quality is requested, output is capped at 1440x1920 with quality 97;
            // otherwise only the compress level is set.
            if (originalFlag || selectShowOriginal) {
                compressor.setCompressLevel(6).setMaxWidth(1440f).setMaxHeight(1920f).setQuality(97);
            } else {
                compressor.setCompressLevel(6);
            }
            compressor.launch(new ImageCompressor.OnCompressListener() {
                @Override
                public void onSuccess(List<File> fileList) {
                    // Assigns the i-th output file to the i-th selected item, so the results must
                    // come back in input order. A failure on one item is logged and the others
                    // still get their paths.
                    for (int i = 0; i < fileList.size(); i++) {
                        try {
                            File file = fileList.get(i);
                            selectedImages.get(i).setCompressPath(file.getAbsolutePath());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    okButton.setEnabled(true);
                    dismissLoadingDialog();
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_SELECT_RESULT, selectedImages);
                    intent.putExtra(EXTRA_SELECT_SHOW_ORIGINAL, originalFlag);
                    setResult(RESULT_OK, intent);
                    ImageSelectorAct.this.finish();
                }

                @Override
                public void onError(Throwable e) {
                    okButton.setEnabled(true);
                    dismissLoadingDialog();
                }
            });
        } else {
            // Without compression the selection is returned as it stands.
            Intent intent = new Intent();
            intent.putExtra(EXTRA_SELECT_RESULT, selectedImages);
            intent.putExtra(EXTRA_SELECT_SHOW_ORIGINAL, originalFlag);
            setResult(RESULT_OK, intent);
            ImageSelectorAct.this.finish();
        }
    }

    /**
     * 从已选列表中移除
     */
    public void removeSelectedImage(ImageItem imageItem) {
        if (selectedImages.contains(imageItem)) {
            selectedImages.remove(imageItem);
        }

        // Refreshes both labels. When the list is empty the done label is then reset to its plain
        // text, without a count.
        updateSelectedCount();
        if (selectedImages.size() == 0) {
            okButton.setText(R.string.action_done);
        }
    }

    public void onCameraImageReady(File tempFile) {
        if (tempFile != null) {
            // Asks the media scanner to index the new photo so later MediaStore queries include
            // it.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(tempFile)));
            // If the selection is already full, the photo is only added to the grid, not selected.
            if (selectedImages != null && selectedImages.size() >= this.maxSelectCount) {
                ImageItem imageItem = new ImageItem(tempFile.getPath(), tempFile.getName(), DateUtils.getCurrentTime());
                imageAdapter.addImage(imageItem);
            } else if (editImage) {
                ImageSelectorEditAct.start(this, imageRootDir, imageCompressDir, tempFile.getAbsolutePath(), editShowClip, freeStyleCrop, cropX, cropY, 35);
            } else {
                ImageItem imageItem = new ImageItem(tempFile.getPath(), tempFile.getName(), DateUtils.getCurrentTime());
                selectedImages.add(imageItem);
                finishWithResult();
            }
        }
    }

    @Override
    protected boolean requiresCheck() {
        // Both check hooks report false and onCheckFailed does nothing, so this screen opts out of
        // the base activity's check.
        return false;
    }

    @Override
    protected boolean isCheckPassed() {
        return false;
    }

    @Override
    protected void onCheckFailed() {

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            // The loader starts only if the granted list is as long as the requested storage
            // permission array, so a partial grant loads nothing.
            if (perms.size() == AppPaths.STORAGE_PERMISSIONS.length) {
                getSupportLoaderManager().initLoader(FOLDER_LOADER_ID, null, loaderCallbacks);
            }
        } else if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (perms.size() == AppPaths.CAMERA_PERMISSIONS.length) {
                ActivityUnbinder.unbind(appContext);
                openCamera();
            }
        }
    }

    /**
     * A denial asks for the same permission group again through requestPermissionsFor.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        requestPermissionsFor(requestCode);
    }

    /**
     * Request codes other than the two permission codes are ignored.
     */
    private void requestPermissionsFor(int requestFor) {
        switch (requestFor) {
            case REQUEST_CAMERA_PERMISSION: {
                requestPermissionsSafely("拍照需要摄像头权限", requestFor, AppPaths.CAMERA_PERMISSIONS);
                break;
            }
            case REQUEST_STORAGE_PERMISSION: {
                requestPermissionsSafely("应用将要访问你存储设备上的照片", requestFor, AppPaths.STORAGE_PERMISSIONS);
                break;
            }
            default: {
                break;
            }
        }
    }

    private void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Proceeds only if some app can handle ACTION_IMAGE_CAPTURE; otherwise a no-camera message
        // is shown.
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            tempCameraFile = CameraFileUtils.createTempImageFile(appContext);
            // Continue only if the File was successfully created
            if (tempCameraFile != null && tempCameraFile.exists()) {
                Uri uri;
                // On Android N or later, with targetSdkVersion at least M, the file is shared
                // through FileProvider under the authority package name + ".appfileprovider";
                // otherwise a plain file URI is used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                    uri = FileProvider.getUriForFile(ImageSelectorAct.this, getPackageName() + ".appfileprovider", tempCameraFile);
                } else {
                    uri = Uri.fromFile(tempCameraFile);
                }
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // Request code 33 leads to the camera branch of onActivityResult, which reads
                // tempCameraFile.
                startActivityForResult(cameraIntent, 33);
            } else {
                showToast("图片错误");
            }
        } else {
            showToast(getString(R.string.msg_no_camera));
        }
    }

    /**
     * 选择图片
     */
    private void selectImage(ImageItem imageItem, int mode) {
        if (null == imageItem) {
            return;
        }
        // 多选模式
        if (mode == MODE_MULTI) {
            // Tapping a selected item deselects it. removeSelectedImage then finds the item
            // already gone and only refreshes the labels.
            if (selectedImages.contains(imageItem)) {
                selectedImages.remove(imageItem);
                imageItem.setSelected(false);
                if (selectedImages.size() != 0) {
                    previewButton.setEnabled(true);
                } else {
                    previewButton.setEnabled(false);
                    previewButton.setText(R.string.preview);
                }
                removeSelectedImage(imageItem);
            } else {
                // 判断选择数量问题
                if (maxSelectCount == selectedImages.size()) {
                    showToast("最多只能选择" + maxSelectCount + "张图片");
                    return;
                }
                imageItem.setSelected(true);
                selectedImages.add(imageItem);
                previewButton.setEnabled(true);
                updateSelectedCount();
            }
            // Only the changed cell is redrawn.
            imageAdapter.updateItem(imageItem);
        }
        // 单选模式
        else if (mode == MODE_SINGLE) {
            // In single mode the item ends the activity or opens the editor through addImagePath.
            addImagePath(imageItem.getPath());
        }
    }

    /**
     * Linear scan of folderList by absolute path; returns null if no folder matches, which tells
     * the loader to create one.
     */
    private ImageFolder findFolderByPath(String path) {
        if (folderList != null) {
            for (ImageFolder folder : folderList) {
                if (TextUtils.equals(folder.getPath(), path)) {
                    return folder;
                }
            }
        }
        return null;
    }

    /**
     * An empty or null path counts as missing.
     */
    private boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

        // Later code reads these columns by index: 0 is the file path, 1 the name, 2 the date
        // added, 3 the MIME type and 4 the size. Reordering them changes every query and read
        // below.
        private final String[] projection = new String[]{
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.SIZE, MediaStore.Images.ImageColumns._ID};

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Keeps only JPEG/PNG MIME types of at least 1024*20 = 20480 bytes, newest first.
            if (id == FOLDER_LOADER_ID) {
                // query all images ordered by date added
                return new CursorLoader(appContext, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, projection[4]
                        + " >= 1024*20 AND ( " + projection[3] + "=? OR " + projection[3] + "=? OR " + projection[3]
                        + "=? )", new String[]{"image/jpeg", "image/jpg", "image/png"}, projection[2] + " DESC");
            } else if (id == PREVIEW_LOADER_ID) {
                // Requires args with a "path" entry; LIKE "%path%" matches that text anywhere in
                // the file path.
                String dirPath = args.getString("path");
                // 目录路径作为查询参数传入
                return new CursorLoader(appContext, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, projection[4]
                        + " >= 1024*20 AND ( " + projection[3] + "=? OR " + projection[3] + "=? OR " + projection[3]
                        + "=? ) AND " + projection[0]
                        + " LIKE ?", new String[]{"image/jpeg", "image/jpg", "image/png", "%" + dirPath + "%"}, projection[2] + " DESC");
            }
            // Unknown loader ids produce no loader.
            return null;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            // folderList is cleared at the start of every load, whether or not folders are rebuilt
            // this time.
            folderList.clear();
            if (cursor != null && cursor.getCount() > 0) {
                ArrayList<ImageItem> imageList = new ArrayList<>();
                // getCount() > 0 guarantees the first row exists before the do-while reads it.
                cursor.moveToFirst();

                do {
                    // 获取图片的路径
                    int pathIndex = cursor.getColumnIndexOrThrow(projection[0]);
                    String path = cursor.getString(pathIndex);

                    int nameIndex = cursor.getColumnIndexOrThrow(projection[1]);
                    String name = cursor.getString(nameIndex);

                    int dateIndex = cursor.getColumnIndexOrThrow(projection[2]);
                    long dateTime = cursor.getLong(dateIndex);

                    ImageItem imageItem = null;
                    // Rows whose file is gone or that ImageFileChecker rejects are skipped.
                    // imageItem then stays null, so they are not grouped either.
                    if (fileExists(path)) {
                        if (ImageFileChecker.isValidImage(path)) {
                            imageItem = new ImageItem(path, name, dateTime);
                            imageList.add(imageItem);
                        }
                    }

                    // Folders are built only on the first load; later loads leave the folder
                    // adapter as it was.
                    if (!foldersLoaded) {
                        // 获取该图片的父路径名
                        File imageFile = new File(path);
                        File folderFile = imageFile.getParentFile();
                        if (imageItem != null && folderFile != null && folderFile.exists()) {
                            String folderPath = folderFile.getAbsolutePath();
                            ImageFolder folder = findFolderByPath(folderPath);
                            // Rows come newest first, so each folder's cover is its newest valid
                            // image.
                            if (folder == null) {
                                ImageFolder newFolder = new ImageFolder();
                                newFolder.setName(folderFile.getName());
                                newFolder.setPath(folderPath);
                                newFolder.setCover(imageItem);
                                ArrayList<ImageItem> images = new ArrayList<>();
                                images.add(imageItem);
                                newFolder.setImages(images);
                                folderList.add(newFolder);
                            } else {
                                folder.getImages().add(imageItem);
                            }
                        }
                    }
                } while (cursor.moveToNext());

                // The grid gets the valid images from all folders.
                imageAdapter.setImages(imageList);

                if (selectedImages != null && selectedImages.size() > 0) {
                    imageAdapter.setSelectedImages(selectedImages);
                }

                // The folder list is handed to the adapter once, and the flag then blocks any
                // rebuild.
                if (!foldersLoaded) {
                    folderAdapter.setFolders(folderList);
                    foldersLoaded = true;
                }

            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };

    @Override
    protected void onDestroy() {
        // Undoes the ActivityUnbinder binding before the base class tears the activity down.
        ActivityUnbinder.unbind(appContext);
        super.onDestroy();
    }

}
