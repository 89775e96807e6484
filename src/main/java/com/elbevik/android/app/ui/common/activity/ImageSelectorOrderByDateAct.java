/*
 * Lets the user pick images from the device's MediaStore and returns the picks to the caller
 * through setResult. The images appear in a three-column grid of date groups, with a folder
 * filter, camera capture and a preview screen. initViews reads the limit, mode and preselected
 * items from the launching Intent and builds the grid adapter over displayedImageGroups. initData
 * then starts loader 0, whose callback turns cursor rows into ImageItem objects, builds the folder
 * list and an "all" folder, and fills the grid. selectedImages is the one shared selection: grid
 * taps, group checks, preview results and the done button all read or rewrite it, and
 * updateButtons mirrors its size onto the buttons.
 */
package com.elbevik.android.app.ui.common.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.FileProvider;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elbevik.android.app.model.ImageFolder2;
import com.elbevik.android.app.model.ImageGroup;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.android.app.base.adapter.GridItemDecoration;
import com.elbevik.android.app.base.activity.BaseActivity;
import com.elbevik.android.app.ui.common.adapter.FolderAdapter;
import com.elbevik.android.app.ui.common.adapter.ImageGroupAdapter;
import com.elbevik.app.library.image.activity.ImageSelectorPreviewAct;
import com.elbevik.android.common.util.AnimationHelper;
import com.elbevik.android.common.util.CameraFileUtils;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.framework.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Overrides BaseActivity's hooks; initData uses okButton and imageAdapter, which initViews
 * creates, so it must run after initViews.
 */
@Deprecated
public class ImageSelectorOrderByDateAct extends BaseActivity {


    /**
     * Used when the Intent has no KEY_SELECT_COUNT_MODE extra, so callers get multi-select unless
     * they ask for single.
     */
    private static final int DEFAULT_MODE_MULTI = 1;
    private static final int DEFAULT_MODE_SINGLE = 0;

    /**
     * Extra naming the image root directory; a missing or empty value closes the screen straight
     * away.
     */
    public final static String KEY_IMAGE_ROOT_DIR = "imageRootDir";
    /**
     * Extra for the selection limit; 9 is used when it is absent.
     */
    public final static String KEY_MAX_SELECT_COUNT = "max_select_count";
    public static final String KEY_SELECT_COUNT_MODE = "select_count_mode";//图片选择模式
    public static final String KEY_SELECT_SHOW_ORIGINAL = "select_show_original";//是否显示原图
    /**
     * Key used for the list returned to the caller and also for the list the preview screen sends
     * back.
     */
    public static final String KEY_SELECT_RESULT_IMAGE_LIST = "select_result_image_list";
    /**
     * Extra with ImageItem objects to preselect; it is read only in multi mode.
     */
    public static final String KEY_DEFAULT_LIST = "default_list";
    public static final int MODE_SINGLE = 0;//单选
    public static final int MODE_MULTI = 1;//多选

    protected View backView;
    protected View barLayout;
    protected TextView titleView;
    /**
     * Returns the current selection to the caller; it is visible only in multi mode (see
     * initData).
     */
    protected TextView okButton;



    /**
     * 当前图片分类按钮
     */
    private TextView categoryButton;
    /**
     * 预览按钮
     */
    private Button previewButton;
    /**
     * 已选中的照片存放集合
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();
    /**
     * 打开相机时的图片路径
     */
    private File cameraImageFile;
    /**
     * 最大选择图片数量
     */
    private int maxSelectCount;
    //文件夹列表
    protected View albumArrowView;
    /**
     * Lists imageFolders; position 0 is the "all" folder that onLoadFinished inserts after
     * loading.
     */
    private ListView albumListView;
    private RecyclerView imagesRecyclerView;
    //文件夹列表是否加载过
    private  boolean folderListLoaded=false;

    //所有图片的集合
    private ArrayList<ImageGroup> allImageGroups=new ArrayList<>();
    //当前文件夹下的图片
    private ArrayList<ImageGroup> displayedImageGroups=new ArrayList<>();

    /**
     * Folders found in the cursor, one per parent directory path, with the "all" folder put at
     * index 0 after a load; FolderAdapter is built on this same list.
     */
    private ArrayList<ImageFolder2> imageFolders = new ArrayList<>();
    /**
     * Date groups already built for a folder, keyed by folder name, so reopening a folder reuses
     * them instead of regrouping its images.
     */
    private HashMap<String, ArrayList<ImageGroup>> folderGroupCache = new HashMap<>();
    //图片列表
    private ImageGroupAdapter imageAdapter = null;
    private FolderAdapter folderAdapter = null;
    private int selectCountMode;//图片选择模式 0-单选 1-多选
    /**
     * Required extra; initViews closes the screen when it is empty.
     */
    private String imageRootDir;
    /**
     * Passed to the preview screen as image_show_original.
     */
    private boolean showOriginal;
    /**
     * Original-image choice returned by the preview screen and sent back to the caller with the
     * result; it stays false until a preview returns.
     */
    private boolean resultShowOriginal;


    @Override
    protected int getLayoutId() {
        return R.layout.act_image_select_bydate;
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
        albumArrowView = findViewById(R.id.layout_arrow);
        albumListView = (ListView) findViewById(R.id.ablum_arrow);
        previewButton = (Button) findViewById(R.id.preview);


        imagesRecyclerView = (RecyclerView) findViewById(R.id.images_listview);

        //配置图片显示参数从意图中获取
        Intent data = getIntent();
        //最大允许选择图片数
        maxSelectCount = data.getIntExtra(KEY_MAX_SELECT_COUNT, 9);
        //选择模式
        selectCountMode = data.getIntExtra(KEY_SELECT_COUNT_MODE, DEFAULT_MODE_MULTI);
        // Preselected items count only in multi mode; they seed selectedImages so the buttons
        // count them at once, and onLoadFinished marks them in the grid once images load.
        if (selectCountMode==MODE_MULTI&&data.hasExtra(KEY_DEFAULT_LIST)){
            ArrayList<ImageItem> defaultList= (ArrayList<ImageItem>) data.getSerializableExtra(KEY_DEFAULT_LIST);
            if (!StringUtils.isEmpty(defaultList)){
                selectedImages.addAll(defaultList);
            }
        }
        //图片根目录
        imageRootDir = data.getStringExtra(KEY_IMAGE_ROOT_DIR);
        // Without a root directory the screen closes before the adapter is built, which is why
        // initListeners checks imageAdapter for null.
        if (TextUtils.isEmpty(imageRootDir)) {
            showToast("参数[imageRootDir]错误");
            finish();
            return;
        }
        //是否显示原图选项
        showOriginal = data.getBooleanExtra(KEY_SELECT_SHOW_ORIGINAL, false);

        // The adapter receives displayedImageGroups itself; showImageGroups later refills that
        // list in place and notifies the adapter.
        imageAdapter = new ImageGroupAdapter(this, displayedImageGroups);
        //显示单选多选按钮
        imageAdapter.setMultiSelectMode(selectCountMode == MODE_MULTI);
        // Three columns; GridItemDecoration serves as the span lookup, so the span size of each
        // position is decided from the adapter.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setSpanSizeLookup(new GridItemDecoration(imageAdapter, gridLayoutManager));
        // A zero change duration lets the notifyDataSetChanged calls after each selection redraw
        // cells without the default change cross-fade.
        imagesRecyclerView.getItemAnimator().setChangeDuration(0L);
        imagesRecyclerView.setLayoutManager(gridLayoutManager);
        imagesRecyclerView.setAdapter(imageAdapter);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 33 is the camera capture started by openCamera.
        if (requestCode == 33) {
            if (resultCode == RESULT_OK) {
                if (cameraImageFile != null) {
                    // The scan broadcast asks the media scanner to index the new photo so later
                    // MediaStore queries can return it.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(cameraImageFile));
                    sendBroadcast(intent);
                }
            } else {
                //拍照失败，删除之前开辟的文件
                if (cameraImageFile != null && cameraImageFile.exists()) {
                    // The reference is cleared only after a successful delete; if deletion fails
                    // the field still points at the file.
                    boolean success = cameraImageFile.delete();
                    if (success) {
                        cameraImageFile = null;
                    }
                }
            }
        } else if (requestCode == 36) {
            //预览界面返回的选择结果
            if (resultCode == RESULT_OK && data != null) {
                // Request 36 is the preview screen; the list it returns is the selection as edited
                // there.
                ArrayList<ImageItem> resultList = (ArrayList<ImageItem>) data.getSerializableExtra(KEY_SELECT_RESULT_IMAGE_LIST);
                resultShowOriginal = data.getBooleanExtra("image_show_original", false);
                boolean done = data.getBooleanExtra("clickDone", false);
                // clickDone means the user finished inside the preview, so the list is merged and
                // returned. Otherwise the returned list replaces the selection, but an empty or
                // missing list leaves the old selection unchanged.
                if (done) {
                    finishWithImages(resultList);
                } else {
                    if (resultList != null && resultList.size() > 0) {
                        selectedImages.clear();
                        selectedImages.addAll(resultList);
                        updateButtons();
                        imageAdapter.setSelectedImages(selectedImages);
                    }
                }
            }
        } else if (requestCode == 35) {
            //编辑完成返回的请求
            if (data != null && resultCode == RESULT_OK) {
                // Request 35 returns one ImageItem under extra.result and ends the screen as a
                // single pick.
                ImageItem item = (ImageItem) data.getSerializableExtra("extra.result");
                if (item != null) {
                    finishWithImage(item);
                }
            }
        }
    }

    @Override
    protected void initListeners() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back leaves with RESULT_CANCELED and no data.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Finishing needs at least one chosen image; otherwise a toast asks the user to
                // pick first and the screen stays open.
                if (!StringUtils.isEmpty(selectedImages)){
                    Intent intent=new Intent();
                    intent.putExtra(KEY_SELECT_RESULT_IMAGE_LIST,selectedImages);
                    setResult(RESULT_OK,intent);
                    finish();
                }else{
                    showToast("请先选择图片");
                }
            }
        });
        categoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleAlbumList();
            }
        });
        // 进入预览
        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 防止重复点击
                if (ViewUtils.isFastClick()) {
                    return;
                }
                //判断选择数量，重新判定，点击查看事件
                if (selectedImages != null && selectedImages.size() > 0) {
                    // The preview opens on the last selected image, index size - 1, and receives
                    // the same selection limit.
                    Intent intent = new Intent(appContext, ImageSelectorPreviewAct.class);
                    intent.putExtra("image_preview_list", selectedImages);
                    intent.putExtra("image_show_original", showOriginal);
                    intent.putExtra(KEY_MAX_SELECT_COUNT, maxSelectCount);
                    intent.putExtra("current_index", selectedImages.size() - 1);//最后一个
                    startActivityForResult(intent, 36);
                }
            }
        });
        // imageAdapter is assigned only in initViews, so it is null when initViews closed the
        // screen early, and then the grid callbacks are not registered.
        if (imageAdapter == null) {
            return;
        }
        imageAdapter.setOnImageGroupClickListener(new ImageGroupAdapter.OnImageGroupClickListener() {
            // 点击拍照
            @Override
            public void onCameraClick(int groupPosition, int position, ImageGroup group) {
                openCamera();
            }

            // 点击Group中项目相应事件
            @Override
            public void onImageClick(int groupPosition, int position, ImageItem imageItem, ImageGroup group) {

                //是否是多选模式
                if (selectCountMode == MODE_MULTI) {
                    // In multi mode a tap opens the preview over the current selection;
                    // current_index comes from indexOf(imageItem), which is -1 when the tapped
                    // image is not selected.
                    Intent intent = new Intent(ImageSelectorOrderByDateAct.this, ImageSelectorPreviewAct.class);
                    intent.putExtra("image_preview_list", selectedImages);
                    intent.putExtra("image_show_original", showOriginal);
                    intent.putExtra(KEY_MAX_SELECT_COUNT, maxSelectCount);
                    intent.putExtra("current_index", selectedImages.indexOf(imageItem));
                    startActivityForResult(intent, 36);
                } else if (selectCountMode == MODE_SINGLE) {
                    //单选模式
                    finishWithImage(imageItem);
                }
            }

            @Override
            public void onImageCheck(int groupPosition, int position, ImageItem imageItem, ImageGroup group) {
                // In single mode a check counts as a pick and ends the screen at once.
                if (selectCountMode == MODE_MULTI) {
                    // 多选模式
                    toggleImageSelection(imageItem, group);
                    updateButtons();
                } else {
                    finishWithImage(imageItem);
                }
            }

            @Override
            public void onGroupCheck(int groupPosition, ImageGroup group) {
                // isAllcheck is the group's state before this tap: true means the group was fully
                // checked, so selectAllInGroup clears it.
                if (group.isAllcheck()) {
                    //全选按钮，调用全选事件
                    selectAllInGroup(group);
                } else {
                    // Checking a whole group when the limit is already reached is refused, and the
                    // group's flag is reset so its checkbox redraws unchecked.
                    if (selectedImages.size() == maxSelectCount) {
                        showToast("最多只能选择" + maxSelectCount + "张图片");
                        group.setAllcheck(false);
                        imageAdapter.notifyDataSetChanged();
                        return;
                    }
                    selectAllInGroup(group);
                }
                updateButtons();
            }
        });




    }

    @Override
    protected boolean requiresCheck() {
        return false;
    }

    @Override
    protected boolean isCheckPassed() {
        return false;
    }

    @Override
    protected void initData() {
        // The buttons are set first so preselected items from the Intent show in the counts before
        // any image has loaded.
        updateButtons();
        // INVISIBLE rather than GONE keeps the button's space in the bar in single mode.
        okButton.setVisibility(selectCountMode == MODE_MULTI ? View.VISIBLE : View.INVISIBLE);
        //初始化图片列表
        //调用Loader加载图片
        getSupportLoaderManager().initLoader(0, null, folderLoaderCallbacks);
        // The folder adapter is created here because onLoadFinished calls
        // folderAdapter.notifyDataSetChanged and needs it to exist.
        setupAlbumList();
    }

    @Override
    protected void onCheckFailed() {

    }
    /**
     * Loader callbacks that query MediaStore images and turn the rows into ImageItem, folder and
     * date-group data for this screen.
     */
    private LoaderManager.LoaderCallbacks<Cursor> folderLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        // The order of the columns matters: the query and the row reading use them by index, 0
        // path, 1 name, 2 date added, 3 MIME type, 4 size.
        private final String[] projection = new String[]{
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.SIZE
        };

        //创建查询图片的Loader，id为1时按路径查询
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // A loading dialog is shown for each query and dismissed in onLoadFinished.
            showLoadingDialog("请稍候");
            // Id 0 filters by size and MIME type, binding the JPEG and PNG types as arguments, and
            // sorts newest first by DATE_ADDED.
            if (id == 0) {
                return new CursorLoader(appContext,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection,
                        projection[4] + " >= 1024*20  AND " + projection[3] + "=? OR " + projection[3] + "=? ",
                        new String[]{"image/jpeg", "image/png"}, projection[2] + " DESC");
            }else if(id==1){
                // Id 1 matches images whose path contains the "path" value from args, with a size
                // floor of 1024*20 = 20480 bytes and the same order; args must be non-null for
                // this id.
                return new CursorLoader(appContext,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection,
                        projection[4] + " >= 1024*20 AND " + projection[0] + " LIKE ?",
                        new String[]{"%" + args.getString("path") + "%"}, projection[2] + " DESC");
            }
            // Any other id gets no loader.
            return null;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onLoadFinished(Loader<Cursor> loader, final Cursor cursor) {
            try {
                // A null or empty cursor leaves the grid and the folders as they were.
                if (cursor != null && cursor.getCount() > 0) {
                    ArrayList<ImageItem> datas = new ArrayList<ImageItem>();
                    cursor.moveToFirst();
                    // In this do-while started by moveToFirst, continue jumps to the moveToNext
                    // condition, so skipped rows still advance the cursor.
                    do {
                        File file = null;
                        ImageItem imageItem = null;
                        try {
                            String path = cursor.getString(cursor.getColumnIndexOrThrow(projection[0]));
                            String name = cursor.getString(cursor.getColumnIndexOrThrow(projection[1]));
                            long dateTime = cursor.getLong(cursor.getColumnIndexOrThrow(projection[2]));

                            // DATE_ADDED is in seconds and is scaled to milliseconds before
                            // formatting, e.g. 1700000000 becomes 1700000000000; the yyyy-MM-dd
                            // string is the day the date groups go by.
                            String date = DateUtils.format(dateTime * 1000L, "yyyy-MM-dd");

                            file = new File(path);
                            if (file.getParentFile() == null) {
                                continue;
                            }
                            //图片
                            imageItem = new ImageItem(path, path, name, date, dateTime);
                            // Each row with a parent directory goes into datas, the list behind
                            // the "all" folder.
                            datas.add(imageItem);
                            // Folders are collected only on the first load; later loads rebuild
                            // datas alone.
                            if (folderListLoaded){
                                continue;
                            }
                            // The parent is checked on disk, so folders are made only for
                            // directories that exist.
                            File parentFile = new File(imageItem.getPath()).getParentFile();
                            if (parentFile == null || !parentFile.exists()) {
                                continue;
                            }
                            // The absolute parent path identifies the folder and is what
                            // findFolderByPath compares.
                            String fp = parentFile.getAbsolutePath();
                            //文件信息
                            ImageFolder2 imageFolder = findFolderByPath(fp);
                            // A new folder takes the current image as its cover; rows come newest
                            // first, so the cover is the folder's newest image.
                            if (imageFolder == null) {
                                imageFolder = new ImageFolder2();
                                imageFolder.setName(parentFile.getName());
                                imageFolder.setPath(fp);
                                imageFolder.setCover(imageItem);
                                ArrayList<ImageItem> imageList = new ArrayList<ImageItem>();
                                if (imageItem != null) {
                                    imageList.add(imageItem);
                                }
                                imageFolder.setImages(imageList);
                                if (StringUtils.isEmpty(imageFolder.getImages())) {
                                    imageFolders.remove(imageFolder);
                                } else {
                                    imageFolders.add(imageFolder);
                                }
                            } else {
                                // A known folder simply gets the image appended, which keeps its
                                // images newest first.
                                if (imageItem != null) {
                                    imageFolder.getImages().add(imageItem);
                                }
                            }
                        } catch (Exception e) {
                        }
                    } while (cursor.moveToNext());
                    // The "all" folder holds every loaded image and goes to index 0, which matches
                    // the position 0 branch of the album click handler.
                    ImageFolder2 cacheImageFolder = new ImageFolder2();
                    cacheImageFolder.setName(getResources().getString(R.string.folder_all));
                    cacheImageFolder.setPath(Environment.getExternalStorageDirectory().getAbsolutePath());
                    cacheImageFolder.setCover(datas.get(0));
                    cacheImageFolder.setImages(datas);
                    imageFolders.add(0, cacheImageFolder);
                    // setImageGroups returns the date groups built from datas; they are kept as
                    // allImageGroups for switching back to "all".
                    allImageGroups = cacheImageFolder.setImageGroups(datas);
                    showImageGroups(allImageGroups);
                    //设置已选中的图片
                    if (selectedImages.size() > 0) {
                        // Re-applies the selection so preselected and earlier picks appear checked
                        // in the newly built groups.
                        imageAdapter.setSelectedImages(selectedImages);
                    }
                    // The folder list is notified once, after the first load has filled
                    // imageFolders.
                    if (!folderListLoaded){
                        folderAdapter.notifyDataSetChanged();
                        folderListLoaded=true;
                    }
                }
                // Dismissed inside the try, after the results have been applied.
                dismissLoadingDialog();
            } catch (Exception e) {
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    };

    /**
     * Creates the folder adapter once over imageFolders and handles folder taps: position 0
     * restores the "all" groups, and any other position shows that folder's groups, building and
     * caching them on first use.
     */
    private void setupAlbumList() {
        if (folderAdapter == null) {
            folderAdapter = new FolderAdapter(appContext, imageFolders);
            albumListView.setAdapter(folderAdapter);
        } else {
            folderAdapter.notifyDataSetChanged();
        }

        albumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> av, View v, final int position, long id) {
                folderAdapter.setSelectedIndex(position);
                if (position == 0) {
                    showImageGroups(allImageGroups);
                    categoryButton.setText(R.string.folder_all);
                } else {
                    ImageFolder2 imageFolder = folderAdapter.getFolder(position);
                    if (imageFolder != null) {
                        // Groups are cached by folder name; a missing or null entry makes the
                        // folder's images get grouped and stored.
                        if (!folderGroupCache.containsKey(imageFolder.getName()) || folderGroupCache.get(imageFolder.getName()) == null) {
                            imageFolder.setImageGroups(imageFolder.getImages());
                            ArrayList<ImageGroup> imageGroups = imageFolder.getImageGroups();
                            folderGroupCache.put(imageFolder.getName(), imageGroups);
                            showImageGroups(imageGroups);
                        } else {
                            ArrayList<ImageGroup> cacheGroups = folderGroupCache.get(imageFolder.getName());
                            showImageGroups(cacheGroups);
                        }
                        categoryButton.setText(imageFolder.getName());
                        // Marks the current selection in the newly shown groups.
                        if (selectedImages.size() > 0) {
                            imageAdapter.setSelectedImages(selectedImages);
                        }
                    }
                }
                // Hiding the list and scrolling to the top are posted 100 ms later on the main
                // looper, after the grid has been given its new data.
                Handler handler = new Handler(getMainLooper());
                handler.postDelayed(new Runnable() {
                    public void run() {
                        hideAlbumArrow();
                        imagesRecyclerView.smoothScrollToPosition(0);
                    }
                }, 100L);
            }
        });
    }

    /**
     * Null or empty groups are ignored, so the grid keeps what it showed before.
     */
    private void showImageGroups(ArrayList<ImageGroup> imageGroups) {
        if (imageGroups != null && imageGroups.size() > 0) {
            displayedImageGroups.clear();
            displayedImageGroups.addAll(imageGroups);
            imageAdapter.notifyDataSetChanged();
        }
    }


    /**
     * The direction follows visibility: INVISIBLE opens the list, and any other state closes it.
     */
    protected void toggleAlbumList() {
        if (albumArrowView.getVisibility() == View.INVISIBLE) {
            showAlbumArrow();
        } else {
            hideAlbumArrow();
        }
    }
    private void showAlbumArrow() {
        albumArrowView.setVisibility(View.VISIBLE);
        new AnimationHelper(this, R.anim.translate_up).build().animate(albumArrowView);
    }

    /**
     * The view is made INVISIBLE right after the down animation is requested, so toggleAlbumList
     * then treats the list as closed.
     */
    private void hideAlbumArrow() {
        new AnimationHelper(this, R.anim.translate_down).build().animate(albumArrowView);
        albumArrowView.setVisibility(View.INVISIBLE);
    }

    /**
     * Flips the group's all-checked flag and acts on the old state. If the group was all checked,
     * its selected images are removed; otherwise unselected images are added until maxSelectCount
     * is reached. With a limit of 9, 7 already chosen and a group of 5 unselected images, 2 are
     * added and the loop stops with 3 left unselected.
     */
    private void selectAllInGroup(ImageGroup group){
        boolean isAllSelect = group.isAllcheck();
        group.setAllcheck(!isAllSelect);
        ArrayList<ImageItem> mitos = group.getImageLists();
        for (ImageItem mito : mitos) {
            ImageItem m = mito;
            if (isAllSelect) {
                if (m.isSelected() && selectedImages.contains(m)) {
                    m.setSelected(false);
                    selectedImages.remove(m);
                }
            } else {
                if (selectedImages.size() == maxSelectCount) {
                    break;
                } else {
                    if (!selectedImages.contains(m)) {
                        m.setSelected(true);
                        selectedImages.add(m);
                    }
                }
            }
        }
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Unchecking an image also clears its group's all-checked flag. Checking one is refused at the
     * limit; otherwise the group becomes all checked when every image in it is selected, e.g. when
     * the 4th image of a group of 4 is checked.
     */
    private void toggleImageSelection(ImageItem item,ImageGroup group){
        if (item.isSelected() && selectedImages.contains(item)) {
            item.setSelected(false);
            group.setAllcheck(false);
            imageAdapter.notifyDataSetChanged();
            selectedImages.remove(item);
        } else {
            if (selectedImages.size() == maxSelectCount) {
                showToast("最多只能选择" + maxSelectCount + "张图片");
            } else {
                item.setSelected(true);
                ArrayList<ImageItem> mitos = group.getImageLists();
                int selectCount = 0;
                for (ImageItem mito : mitos) {
                    if (mito.isSelected()) {
                        selectCount += 1;
                    }
                }
                group.setAllcheck(selectCount == mitos.size());
                imageAdapter.notifyDataSetChanged();
                selectedImages.add(item);
            }
        }
    }

    /**
     * 打开相机
     */
    public void openCamera() {
        // resolveActivity returns null when no app can handle the capture Intent, and then nothing
        // happens.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            cameraImageFile = CameraFileUtils.createImageFile(appContext);
            String authority = getPackageName() + ".provider";
            // From API 23 a content Uri from FileProvider is used, which needs a provider declared
            // with the authority package name + ".provider"; older versions pass a plain file Uri.
            Uri uri = Build.VERSION.SDK_INT >= 23 ? FileProvider.getUriForFile(appContext, authority, cameraImageFile) : Uri.fromFile(cameraImageFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // The result comes back as request 33 in onActivityResult.
            startActivityForResult(takePictureIntent, 33);
        }
    }

    /**
     * 在图片组列表的开头放入拍照分组
     */
    private void insertCameraGroup(ArrayList<ImageGroup> cameraGroups) {
        // Puts a camera group first: it is inserted before the first group when their times differ
        // and replaces it when they are equal, and an empty list just receives the camera group.
        ImageGroup firstGroup = null;

        if (cameraGroups.size() > 0) {
            firstGroup = cameraGroups.get(0);
        }
        ImageGroup cameraGroup = ImageGroup.getCameraGroup(firstGroup);
        if (firstGroup==null||!firstGroup.getTime().equals(cameraGroup.getTime())){
            cameraGroups.add(0, cameraGroup);
        }else{
            cameraGroups.set(0,cameraGroup);
        }
    }


    /**
     * 给定path，查找到对应的图片文件夹
     */
    private ImageFolder2 findFolderByPath(String path) {
        // A linear scan by exact path; onLoadFinished calls it once per row on the first load, so
        // the cost grows with rows times folders.
        if (imageFolders != null) {
            for (ImageFolder2 imageFolder : imageFolders) {
                if (TextUtils.equals(imageFolder.getPath(), path)) {
                    return imageFolder;
                }
            }
        }
        return null;
    }

    /**
     * 更新完成按钮和预览按钮上的选中数量
     */
    private void updateButtons() {
        // With 3 of 9 selected, the preview label gets "(3)" and the done label gets "(3/9)"; with
        // none selected, preview is disabled and done shows no count.
        previewButton.setText(getResources().getString(R.string.preview) + "(" + selectedImages.size() + ")");
        if (selectedImages == null || selectedImages.size() == 0) {
            okButton.setText(getString(R.string.action_done));
            previewButton.setEnabled(false);
        } else {
            previewButton.setEnabled(true);
            okButton.setText(String.format("%s(%d/%d)", getString(R.string.action_done), selectedImages.size(), maxSelectCount));
        }
    }

    /**
     * 设置选中的图片列表
     */
    public void setSelectedImages(ArrayList<ImageItem> selectedImages) {
        // Marks the given list in the adapter, then refreshes the button counts from the
        // selectedImages field.
        imageAdapter.setSelectedImages(selectedImages);
        updateButtons();
    }

    /**
     * 单选选择完图片后，直接处理返回的结果
     */
    private void finishWithImage(ImageItem imageItem) {
        Intent data = new Intent();
        // The picked image is appended to selectedImages before returning, so the result holds it
        // plus anything selected earlier.
        selectedImages.add(imageItem);
        data.putExtra(KEY_SELECT_RESULT_IMAGE_LIST, selectedImages);
        data.putExtra(KEY_SELECT_SHOW_ORIGINAL, resultShowOriginal);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Merges the preview's list into the selection. Items in selectedImages that also appear in
     * latestImages are removed, matched by contains and so by ImageItem.equals, and then
     * latestImages is appended. Selected A, B, C with latest B, D gives A, C, B, D.
     */
    public void finishWithImages(List<ImageItem> latestImages) {
        List list = new ArrayList();
        if (selectedImages.size() > 0) {
            for (ImageItem inStored : selectedImages) {
                if (latestImages.contains(inStored)) {
                    list.add(inStored);
                }
            }
        }

        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                selectedImages.remove(list.get(i));
            }
        }
        selectedImages.addAll(latestImages);
        Intent data = new Intent();
        data.putExtra(KEY_SELECT_RESULT_IMAGE_LIST, selectedImages);
        data.putExtra(KEY_SELECT_SHOW_ORIGINAL, resultShowOriginal);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 销毁时释放图片集合
     */
    @Override
    protected void onDestroy() {
        // The lists are emptied and their fields set to null when the activity is destroyed.
        super.onDestroy();
        if (displayedImageGroups != null) {
            displayedImageGroups.clear();
            displayedImageGroups = null;
        }
        if (allImageGroups != null) {
            allImageGroups.clear();
            allImageGroups = null;
        }
        if (folderGroupCache != null) {
            folderGroupCache.clear();
            folderGroupCache = null;
        }
    }


}
