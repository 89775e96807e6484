/*
 * Image editor screen for doodling, mosaic, cropping and text stickers on one picture described by
 * PhotoEditParams. initParams binds the views and reads the params, then loadImage decodes the
 * file off the main thread and enters doodle mode. setMode keeps the canvas mode, the highlighted
 * mode button and the color row in step. Saving goes from done to the storage permission check, a
 * confirm dialog and then saveImage, which writes a JPEG in the background and returns the file
 * through returnResult. Back opens a confirm dialog before the editor is discarded.
 */
package com.elbevik.app.library.image.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.ViewSwitcher;

import com.elbevik.app.library.support.util.ActivityUtil;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.FileUtil;
import com.elbevik.app.library.support.util.GalleryUtil;

import com.elbevik.app.library.image.R;
import com.elbevik.app.library.image.model.PhotoEditParams;
import com.elbevik.app.library.image.widget.imageeditor.core.IMGMode;
import com.elbevik.app.library.image.widget.imageeditor.view.ColorPickerDialog;
import com.elbevik.app.library.image.widget.imageeditor.view.IMGColorGroup;
import com.elbevik.app.library.image.widget.imageeditor.view.IMGView;
import com.elbevik.app.library.support.util.BitmapUtil;

import com.elbevik.app.library.support.widget.ConfirmDialog;
import com.elbevik.app.library.image.widget.imageeditor.core.StickerText;
import com.elbevik.app.library.support.util.IoUtils;
import com.elbevik.app.library.support.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * 图片编辑Activity
 */

public class PhotoEditAct extends BaseActivity implements View.OnClickListener, View.OnLongClickListener,
        ColorPickerDialog.TextStickerListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Has the same value as the literal 1 that requestStoragePermission and both permission
     * callbacks use.
     */
    public static final int REQUEST_CODE_STORAGE = 1;

    /**
     * A negative tab tells showColorTab to hide the color row instead of switching to a child.
     */
    public static final int TAB_NONE = -1; // 隐藏Tab
    public static final int TAB_DOODLE_COLOR = 0; // 涂鸦颜色Tab
    public static final int TAB_MOSAIC_COLOR = 1; // 马赛克颜色Tab

    /**
     * Child indexes of operationSwitcher, used by setToolbarPage.
     */
    public static final int TOOLBAR_SHOWN = 0; // Toolbar是可见的
    public static final int TOOLBAR_CLIP = 1; // 剪切模式

    public IMGView canvasView;
    public View backButton;
    public View undoButton;
    public View colorUndoLayout;
    public ViewSwitcher colorSwitcher;
    public IMGColorGroup colorGroup;
    public ViewSwitcher operationSwitcher;

    public Button doodleButton;
    public Button mosaicButton;
    public Button clipButton;
    public Button textButton;
    public CheckBox markCheckBox;

    /**
     * Read from the launching Intent, and saved and restored across instance state under the same
     * key.
     */
    public PhotoEditParams params; // 编辑图片的参数
    /**
     * Created on first use and kept for later calls.
     */
    public ColorPickerDialog colorPickerDialog; // 画笔颜色选择器Dialog
    public ConfirmDialog saveDialog;
    public ConfirmDialog cancelDialog;

    public static void startEditor(Activity activity, PhotoEditParams params, int requestCode) {
        Intent intent = new Intent(activity, PhotoEditAct.class);
        // This key must match the one read in initParams and used for saved instance state.
        intent.putExtra("extra.key_doodle_params", params);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_photo_edit;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initParams(Bundle params) {
        super.initParams(params);
        ActivityUtil.initStatusBar(this);
        ActivityUtil.initWindow(this);

        backButton = findViewById(R.id.btn_back);
        undoButton = findViewById(R.id.btn_undo);
        colorUndoLayout = findViewById(R.id.layout_op_color_undo);
        doodleButton = (Button) findViewById(R.id.rb_doodle);
        mosaicButton = (Button) findViewById(R.id.rb_mosaic);
        clipButton = (Button) findViewById(R.id.rb_clip);
        textButton = (Button) findViewById(R.id.rb_text);
        canvasView = (IMGView) findViewById(R.id.image_canvas);
        colorGroup = (IMGColorGroup) findViewById(R.id.cg_colors);
        operationSwitcher = (ViewSwitcher) findViewById(R.id.vs_op);
        colorSwitcher = (ViewSwitcher) findViewById(R.id.vs_op_color);
        markCheckBox = (CheckBox) findViewById(R.id.cb_switch);

        // onClick also handles button ids that are not registered in this method.
        canvasView.setOnClickListener(this);
        undoButton.setOnLongClickListener(this);
        colorGroup.setOnCheckedChangeListener(this);

        this.params = (PhotoEditParams) getIntent().getParcelableExtra("extra.key_doodle_params");

        // The pen starts in the color the group shows as checked, so the first stroke matches the
        // visible selection.
        canvasView.setPenColor(colorGroup.getCheckColor());
        // The pen width is taken from params.maxScale.
        canvasView.setPenWidth(this.params.maxScale);
        canvasView.setStickerTextHint(this.getString(R.string.image_text_tip));
        // When the switcher is enabled it starts checked, and returnResult reports whatever state
        // it ends in.
        if (this.params.enableMarkSwitcher) {
            markCheckBox.setChecked(true);
            markCheckBox.setVisibility(View.VISIBLE);
            // The label is savePath when that is non-empty, otherwise the default tip string.
            markCheckBox.setText(!TextUtils.isEmpty(this.params.savePath) ? this.params.savePath : getString(R.string.image_doodle_mark_tip));
        } else {
            markCheckBox.setVisibility(View.GONE);
        }

        // Loading starts only after every view field above is set, because onPostExecute uses
        // canvasView and the mode buttons.
        loadImage(this.params.imagePath);

    }

    public final void loadImage(final String path) {
        // The dialog is not cancelable, so the user waits until decoding succeeds or fails.
        showLoadingDialog(getString(R.string.image_loading), false);
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            public Bitmap doInBackground(Void... params) {
                Bitmap bitmap = null;
                try {
                    // Any decode exception is printed and becomes a null bitmap, which
                    // onPostExecute handles.
                    bitmap = BitmapUtil.decodeSampledFile(path, context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bitmap;
            }

            @Override
            public void onPostExecute(Bitmap bitmap) {
                dismissLoadingDialog();
                // On failure the editor stays open with no image and no mode set.
                if (bitmap == null) {
                    showSimpleToast(getString(R.string.image_load_error));
                    return;
                }
                canvasView.setImageBitmap(bitmap);
                // Doodle mode is entered only once the bitmap is on the canvas.
                setMode(IMGMode.DOODLE);
            }
        }.execute();
    }

    @Override
    public void onBackPressed() {
        // super is not called; the system back key instead triggers backButton's click handling,
        // which onClick maps to handleBack.
        backButton.performClick();
    }

    public final void handleBack() {
        showCancelDialog();
    }

    public final void showCancelDialog() {
        if (cancelDialog == null) {
            // Built once and reused; its second text line is empty.
            cancelDialog = new ConfirmDialog(this, getString(R.string.image_dialog_doodle_cancel_tip), "");
            cancelDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // Confirming closes the editor without setting any result.
                    finish();
                    cancelDialog.dismiss();
                }

                @Override
                public void onCancel() {
                    cancelDialog.dismiss();
                }
            });
        }
        cancelDialog.show();
    }

    public final void showSaveDialog() {
        if (saveDialog == null) {
            saveDialog = new ConfirmDialog(this, getString(R.string.image_dialog_doodle_save_tip), getString(R.string.image_dialog_doodle_save_second_tip));
            saveDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // The dialog is dismissed before saving starts.
                    saveDialog.dismiss();
                    saveImage();
                }

                @Override
                public void onCancel() {
                    saveDialog.dismiss();
                }
            });
        }
        saveDialog.show();
    }

    public final void returnResult(File outFile) {
        Intent data = new Intent();
        // A null or missing file still gives RESULT_OK, only without the path and index extras.
        // For example, a failed save passes null here, and the caller gets at most the mark flag.
        if (null != outFile && outFile.exists()) {
            data.putExtra("extra.key_image_path", outFile.getAbsolutePath());
            data.putExtra("extra.key_image_index", params.imageIndex);
        }
        if (params.enableMarkSwitcher) {
            data.putExtra("extra.key_doodle_mark_switcher", markCheckBox.isChecked());
        }
        setResult(RESULT_OK, data);
        finish();
    }

    public final void setToolbarPage(int page) {
        if (page >= 0) {
            operationSwitcher.setDisplayedChild(page);
        }

        // The back button is hidden only on the clip page; any other page, including -1, which
        // leaves the switcher unchanged, shows it.
        backButton.setVisibility(page == TOOLBAR_CLIP ? View.GONE : View.VISIBLE);
    }

    public final void setPenColor(int color) {
        canvasView.setPenColor(color);
    }

    public final void showColorPicker() {
        // When cropping is disabled and the canvas is already in text mode, the picker is skipped.
        // onClick calls this before switching to text, so the check sees the previous mode.
        if (!params.enableCrop && canvasView.getMode() == IMGMode.TEXT) return;
        if (null == colorPickerDialog) {
            colorPickerDialog = new ColorPickerDialog(this, this);
            colorPickerDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    operationSwitcher.setVisibility(View.GONE);
                }
            });
            colorPickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    operationSwitcher.setVisibility(View.VISIBLE);
                }
            });
        }
        // Seeds the picker with the color currently checked in the group.
        colorPickerDialog.setColor(colorGroup.getCheckColor());
    }


    public final void requestStoragePermission() {
        String rationale = getString(R.string.permission_app_storage);
        // If storage is already granted, onPermissionsGranted runs at once with code 1 and the
        // save dialog opens.
        checkAndRequestPermissions(rationale, 1, FileUtil.STORAGE_PERMISSIONS);
    }

    public final void saveImage() {
        showCancelableLoadingDialog(getString(R.string.image_saving));
        // The bitmap is captured on the main thread before the task starts, so the background work
        // only compresses and writes it.
        final Bitmap bitmap = canvasView.saveBitmap();
        new AsyncTask<Void, Void, File>() {
            @Override
            public File doInBackground(Void... params) {
                File outFile = null;
                String createFileName = FileUtil.createFileName(PhotoEditAct.this.params.imagePath);
                // With doodling enabled, the file always goes into originalPath as a directory
                // under a generated name. Otherwise originalPath is used as the file itself unless
                // it names a directory. For example, a directory "/a/b" gives /a/b/<generated
                // name> in both branches.
                if (PhotoEditAct.this.params.enableDoodle) {
                    outFile = new File(PhotoEditAct.this.params.originalPath, createFileName);
                } else {
                    outFile = new File(PhotoEditAct.this.params.originalPath);
                    if (outFile.isDirectory()) {
                        outFile = new File(PhotoEditAct.this.params.originalPath, createFileName);
                    }
                }

                FileOutputStream outputStream = null;
                try {
                    outputStream = new FileOutputStream(outFile);
                    // Written as JPEG at quality 95, whatever the source format was.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 95, outputStream);
                    // The gallery entry is added only when enableText is set.
                    if (PhotoEditAct.this.params.enableText) {
                        GalleryUtil.insertImage(context, outFile, "ExampleAlbum");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any write failure yields null, so returnResult sends no path.
                    outFile = null;
                } finally {
                    // Closes the stream on both the success and the exception path.
                    IoUtils.closeQuietly(outputStream);
                }
                return outFile;
            }

            @Override
            public void onPostExecute(File outFile) {
                dismissLoadingDialog();
                returnResult(outFile);
            }
        }.execute();
    }

    public final void setMode(IMGMode mode) {
        canvasView.setMode(mode);
        // CLIP switches the toolbar page and leaves the color row as it was. NONE hides the color
        // row, and TEXT reuses the doodle color tab.
        switch (mode) {
            case NONE:
                selectModeButton(null);
                showColorTab(TAB_NONE);
                break;
            case DOODLE:
                selectModeButton(doodleButton);
                showColorTab(TAB_DOODLE_COLOR);
                break;
            case MOSAIC:
                selectModeButton(mosaicButton);
                showColorTab(TAB_MOSAIC_COLOR);
                break;
            case CLIP:
                selectModeButton(clipButton);
                setToolbarPage(TOOLBAR_CLIP);
                break;
            case TEXT:
                selectModeButton(textButton);
                showColorTab(TAB_DOODLE_COLOR);
                break;
        }
    }

    public final void selectModeButton(Button button) {
        // Exactly one mode button ends up selected, or none when null is passed.
        doodleButton.setSelected(button == doodleButton);
        mosaicButton.setSelected(button == mosaicButton);
        clipButton.setSelected(button == clipButton);
        textButton.setSelected(button == textButton);
    }

    public final void showColorTab(int tab) {
        // TAB_NONE (-1) hides the row without changing the switcher's displayed child.
        if (tab < 0) {
            colorUndoLayout.setVisibility(View.GONE);
        } else {
            colorSwitcher.setDisplayedChild(tab);
            colorUndoLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void undoEdit() {
        IMGMode mode = canvasView.getMode();
        // Undo acts only in doodle or mosaic mode; all other modes ignore it.
        if (mode == IMGMode.DOODLE) {
            canvasView.undoDoodle();
        } else if (mode == IMGMode.MOSAIC) {
            canvasView.undoMosaic();
        }
    }

    public final void onDone() {
        // Saving starts with the permission check; the grant callback then opens the confirm
        // dialog.
        requestStoragePermission();
    }

    public final void cancelClip() {
        canvasView.cancelClip();
        setMode(IMGMode.NONE);
        // The page follows the mode the canvas reports after setMode(NONE), so the main toolbar
        // returns once that mode is no longer CLIP.
        setToolbarPage(canvasView.getMode() == IMGMode.CLIP ? TOOLBAR_CLIP : TOOLBAR_SHOWN);
    }

    public final void confirmClip() {
        canvasView.doClip();
        setMode(IMGMode.NONE);
        setToolbarPage(canvasView.getMode() == IMGMode.CLIP ? TOOLBAR_CLIP : TOOLBAR_SHOWN);
    }

    public final void resetClip() {
        canvasView.resetClip();
    }

    public final void rotateClip(boolean left) {
        // Each click rotates by -90 degrees for left and +90 for right.
        canvasView.setRotate(left ? -90 : 90);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Ids are compared so that only the color group changes the pen color.
        if (colorGroup.getId() == radioGroup.getId()) {
            setPenColor(colorGroup.getCheckColor());
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped before any id is examined.
        if (ClickUtil.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.rb_doodle) {
            setMode(IMGMode.DOODLE);
        } else if (id == R.id.rb_clip) {
            setMode(IMGMode.CLIP);
        } else if (id == R.id.rb_mosaic) {
            setMode(IMGMode.MOSAIC);
        } else if (id == R.id.rb_text) {
            // The picker check runs before the mode changes; see showColorPicker.
            showColorPicker();
            setMode(IMGMode.TEXT);
        } else if (id == R.id.btn_undo) {
            undoEdit();
        } else if (id == R.id.btn_done) {
            onDone();
        } else if (id == R.id.btn_back) {
            handleBack();
        } else if (id == R.id.btn_clip_cancel) {
            cancelClip();
        } else if (id == R.id.btn_clip_done) {
            confirmClip();
        } else if (id == R.id.btn_clip_reset) {
            resetClip();
        } else if (id == R.id.ib_clip_rotate_left) {
            rotateClip(true);
        } else if (id == R.id.ib_clip_rotate_right) {
            rotateClip(false);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // A long press on undo calls cleanup on the canvas and consumes the event.
        canvasView.cleanup();
        return true;
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        switch (requestCode) {
            case 1:
                // A denial is reported and not asked again; saving waits until storage is granted.
                showSimpleToast(getString(R.string.permission_app_storage));
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        switch (requestCode) {
            case 1:
                // The save dialog opens only if every requested storage permission is in the
                // granted list; for example, one of two granted does nothing.
                if (FileUtil.STORAGE_PERMISSIONS.length == perms.size()) {
                    showSaveDialog();
                }
                break;
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        // Restores the params that onSaveInstanceState stored under the same key.
        params = (PhotoEditParams) savedInstanceState.getParcelable("extra.key_doodle_params");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("extra.key_doodle_params", params);
    }

    @Override
    public void onText(StickerText sticker) {
        // Text chosen in the picker is added to the canvas as a sticker.
        canvasView.addStickerText(sticker);
    }

}
