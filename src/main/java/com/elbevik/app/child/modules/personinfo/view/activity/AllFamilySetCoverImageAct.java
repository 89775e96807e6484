/*
 * Lets the user crop one image to a 3:2 cover and returns the result to the launching activity.
 * The caller passes a source path. initViews sets up the crop view and output file, covers the
 * crop area with a touch-blocking mask and asks for storage permission, and only a full grant
 * loads the image. When loading completes the view fades in and the mask lets touches through;
 * confirming crops to a JPEG and finishes with an ImageItem under KEY_OUTPUT_PATH. A load or crop
 * failure finishes without a result.
 */
package com.elbevik.app.child.modules.personinfo.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevik.app.child.AppConstants;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppActivity;
import com.elbevik.app.child.common.constant.CommonConst;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DateUtil;
import com.elbevik.app.library.support.util.FileUtil;
import com.elbevik.app.library.support.util.StringUtil;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.TransformImageView;
import com.yalantis.ucrop.view.UCropView;

import java.io.File;
import java.util.List;

public class AllFamilySetCoverImageAct extends BaseAppActivity {

    /**
     * Extra keys: the source path passed in by start, and the ImageItem returned on success.
     */
    public static final String KEY_INPUT_PATH = "extra.inputPath";
    public static final String KEY_OUTPUT_PATH = "extra.outputPath";

    ImageView backButton;
    TextView confirmButton;
    TextView titleText;

    UCropView cropView;
    /**
     * Null between onStop and onRestart, and cropAndSave checks for that.
     */
    private GestureCropImageView cropImageView;
    ProgressBar progressBar;

    /**
     * Overlay that absorbs touches while clickable, which is during loading and while saving.
     */
    private View maskView;

    private Uri inputUri;
    private Uri outputUri;

    private String inputPath;

    /**
     * The result intent returns to act under REQUEST_CUT.
     */
    public static void start(Activity act, String inputPath, int REQUEST_CUT) {
        Intent intent = new Intent(act, AllFamilySetCoverImageAct.class);
        intent.putExtra(KEY_INPUT_PATH, inputPath);
        act.startActivityForResult(intent, REQUEST_CUT);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_all_family_set_cover;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        backButton = (ImageView) findViewById(R.id.ib_head_back);
        confirmButton = (TextView) findViewById(R.id.btn_head_right);
        titleText = (TextView) findViewById(R.id.tv_head_center_title);
        confirmButton.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.allfamily_set_cover));
        confirmButton.setText(getString(R.string.sure));
        progressBar = (ProgressBar) findViewById(R.id.bottom_progressbar);
        cropView = (UCropView) findViewById(R.id.ucrop);
        cropImageView = cropView.getCropImageView();
        inputPath = getIntent().getStringExtra(KEY_INPUT_PATH);

        cropImageView.setScaleEnabled(true);
        cropImageView.setRotateEnabled(false);
        // 1.5 means the width is 1.5 times the height, the same 3:2 shape as the header cover in
        // AllFamilyAct.
        cropImageView.setTargetAspectRatio(1.5f); //w:h = 3:2

        // Output size limits. At 3:2 the width cap acts first, because an image 1440 wide is only
        // 960 tall, below the 1920 height cap.
        cropImageView.setMaxResultImageSizeX(1440);
        cropImageView.setMaxResultImageSizeY(1920);

        // The file name is fixed, so every crop overwrites the previous output in the temp
        // directory.
        String destinationFileName = "all_family_cover_cropped.jpg";
        String destinationFilePath = AppConstants.getStoragePath(this, "medias/image/temp/");
        destinationFilePath += destinationFileName;
        outputUri = Uri.fromFile(new File(destinationFilePath));

        // Stays visible until loadImage hands the image to the crop view.
        progressBar.setVisibility(View.VISIBLE);

        cropImageView.setTransformImageListener(transformListener);

        addMaskView();
        // The image is loaded only from onPermissionsGranted, not here.
        requestStoragePermission();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) return;
                finish();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) return;
                confirmButton.setEnabled(false);
                cropAndSave();
            }
        });
    }

    private TransformImageView.TransformImageListener transformListener = new TransformImageView.TransformImageListener() {
        @Override
        public void onRotate(float currentAngle) {
        }

        @Override
        public void onScale(float currentScale) {
        }

        @Override
        public void onLoadComplete() {
            if (maskView == null || cropView == null) {
                return;
            }
            // Once the image is in place the crop view fades in and the mask stops absorbing
            // touches, so gestures reach the crop view.
            cropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
            maskView.setClickable(false);
        }

        @Override
        public void onLoadFailure(@NonNull Exception e) {
            if (maskView == null) {
                return;
            }
            maskView.setClickable(false);
            Log.d(TAG, Log.getStackTraceString(e));
            // A failed load closes the screen without setting a result, so the caller sees a
            // cancelled request.
            finish();
        }
    };

    /**
     * 加载图片
     */
    private void loadImage(String path) {
        if (isFinishing() || cropView == null || progressBar == null) {
            return;
        }
        if (StringUtil.isEmpty(path)) {
            return;
        }
        // The path string is parsed into a URI as it is; an empty path returns earlier and leaves
        // the progress bar showing.
        inputUri = Uri.parse(path);
        cropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
        if (inputUri != null && outputUri != null) {
            try {
                progressBar.setVisibility(View.GONE);
                // The input is cropped into outputUri; an exception here only shows a toast, and
                // the screen stays open.
                cropImageView.setImageUri(inputUri, outputUri);
            } catch (Exception e) {
                showToast(CommonToast.ToastType.ERROR, getString(R.string.allfamily_cover_load_error));
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == 8) {
            // Loads only when every storage permission was granted, compared by count.
            if (perms.size() == CommonConst.PERMISSION_STORAGE.length) {
                loadImage(inputPath);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial only shows a toast; the image never loads and the mask keeps blocking the crop
        // area.
        if (requestCode == 8) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.allfamily_cover_crop_permission));
        }
    }

    private void requestStoragePermission() {
        checkAndRequestPermissions(getString(R.string.allfamily_cover_crop_permission),
                8, CommonConst.PERMISSION_STORAGE);
    }

    protected void cropAndSave() {
        // cropImageView is set to null in onStop and restored in onRestart, so a confirm tap
        // arriving while stopped does nothing.
        if (isFinishing() || cropImageView == null || confirmButton == null || maskView == null) {
            return;
        }
        // Touches stay blocked and the button disabled until a callback finishes the screen.
        maskView.setClickable(true);
        confirmButton.setEnabled(false);
        showLoading(getString(R.string.image_saving), false);
        // JPEG at quality 90, written to outputUri.
        cropImageView.cropAndSaveImage(Bitmap.CompressFormat.JPEG, 90, new BitmapCropCallback() {

            @Override
            public void onBitmapCropped(@NonNull Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight) {
                dismissLoading();
                // The item holds the source path in its first two arguments, then the cropped
                // file's name and the current time. Its compress path is the cropped file, which
                // AllFamilyAct forwards to the presenter.
                ImageItem item = new ImageItem(inputPath, inputPath, FileUtil.getFileName(resultUri.getLastPathSegment()), DateUtil.getCurrentTime());
                item.setCompressPath(resultUri.getPath());
                setResult(Activity.RESULT_OK, new Intent().putExtra(KEY_OUTPUT_PATH, item));
                finish();
            }

            @Override
            public void onCropFailure(@NonNull Throwable t) {
                // No result is set, so the caller gets a cancelled result, which its request-35
                // branch ignores.
                dismissLoading();
                showToast(CommonToast.ToastType.ERROR, getString(R.string.allfamily_cover_crop_error));
                finish();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelled and released here; onRestart takes the crop view again for cropAndSave.
        if (cropImageView != null) {
            cropImageView.cancelAllAnimations();
            cropImageView = null;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (cropImageView == null && cropView != null) {
            cropImageView = cropView.getCropImageView();
        }
    }

    //Add a layer over the cropView that blocks touches while it is clickable
    private void addMaskView() {
        // The mask is created once. Its layout rule places it below bar_layout, so the header
        // stays tappable while the crop area is blocked.
        if (maskView == null) {
            maskView = new View(this);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.BELOW, R.id.bar_layout);
            maskView.setLayoutParams(lp);
            maskView.setClickable(true);
        }
        ((RelativeLayout) findViewById(R.id.layout_photobox)).addView(maskView);
    }
}
