/*
 * Lets the user rotate and optionally crop one image, then returns the edited file to the caller.
 * The flow runs start, then intent parsing and crop setup, a storage permission request,
 * compression of the source into a working file, loading into the uCrop view, and on OK a crop
 * that writes back over that working file. The working file is resultPath. It is shared by
 * compression, the copy fallback, cropping, the background re-save and the returned ImageItem. A
 * full-size blocking view swallows touches while an image is loading or saving.
 */
package com.elbevik.android.app.ui.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevik.android.app.base.activity.BaseActivity;
import com.elbevik.android.app.config.AppPaths;
import com.elbevik.android.common.task.TaskExecutor;
import com.elbevik.android.common.util.BitmapUtils;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.app.library.image.compress.ImageCompressor;
import com.elbevik.app.library.support.util.FileUtil;
import com.elbevik.android.common.util.ImageUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.framework.R;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.OverlayView;
import com.yalantis.ucrop.view.TransformImageView;
import com.yalantis.ucrop.view.UCropView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片编辑界面
 */

public class ImageSelectorEditAct extends BaseActivity {

	/**
	 * COMPRESS_QUALITY is used both for the JPEG crop save and for the background rotate-and-save;
	 * the two size caps bound both the compressor output and the crop result.
	 */
	public static final int COMPRESS_QUALITY = 100; // 不压缩
	public static final int MAX_RESULT_WIDTH = 1440;
	public static final int MAX_RESULT_HEIGHT = 1920;
	/**
	 * Request code passed through requestStoragePermission and checked again in
	 * onPermissionsGranted; any other code is ignored by both.
	 */
	static final int PERMISSIONS_REQUEST_STORAGE = 2;
	/**
	 * Keys written by start and read back by parseIntent; EXTRA_RESULT carries the ImageItem built
	 * in returnResult.
	 */
	public static final String EXTRA_PATH = "extra.path";
	public static final String EXTRA_RESULT = "extra.result";
	public static final String EXTRA_IMAGE_ROOT_DIR = "extra.imageRootDir";
	public static final String EXTRA_IMAGE_COMPRESS_DIR = "extra.imageCompressDir";
	public static final String EXTRA_ENABLE_CLIP = "extra.enable.clip";
	public static final String EXTRA_ENABLE_DRAG = "extra.enable.drag";
	public static final String EXTRA_ASPECT_X = "extra.aspect.x"; // 裁剪的x轴比例
	public static final String EXTRA_ASPECT_Y = "extra.aspect.y"; // 裁剪的y轴比例

	private ImageView backView;
	private TextView okButton;
	private TextView titleView;
	private ProgressBar progressBar;
	private TextView leftRotateView;
	private TextView rightRotateView;
	private UCropView cropView;
	private GestureCropImageView cropImageView;
	private OverlayView overlayView;

	/**
	 * sourcePath is never written to; resultPath is the working file that the crop overwrites and
	 * that is returned as the compress path.
	 */
	private String sourcePath;
	private String resultPath;
	private String imageRootDir;
	private String imageCompressDir;
	private boolean enableClip;//是否启用裁剪
	private boolean enableDrag;//是否启用图片拖动
	/**
	 * A value of 0 means the ratio was not supplied; applyCropOptions only locks the ratio when
	 * both values are positive.
	 */
	private float aspectX = 0;//裁剪时x轴比例
	private float aspectY = 0;//裁剪时y轴比例

	private TaskExecutor taskExecutor;

	/* 加载和保存期间拦截点击的视图 */
	private View blockingView;

	/**
	 * 作为activity开始
	 *
	 * @param imageRootDir      图片根路径
	 * @param imageCompressDir  压缩后的图片路径
	 * @param path              图片路径
	 * @param canClip           是否启用裁剪
	 * @param enableDrag        是否启用图片拖动
	 * @param aspectX			裁剪时x轴比例
	 * @param aspectY			裁剪时y轴比例(如果使用裁剪功能，务必设置值)
	 * @param requestCode       请求码
	 */
	public static void start(Activity from, String imageRootDir, String imageCompressDir,
							 String path, boolean canClip, boolean enableDrag, float aspectX, float aspectY, int requestCode) {
		// The caller gets the result in onActivityResult under requestCode, with the data extra
		// EXTRA_RESULT set only on RESULT_OK.
		Intent intent = new Intent(from, ImageSelectorEditAct.class);
		intent.putExtra(EXTRA_PATH, path);
		intent.putExtra(EXTRA_IMAGE_ROOT_DIR, imageRootDir);
		intent.putExtra(EXTRA_IMAGE_COMPRESS_DIR, imageCompressDir);
		intent.putExtra(EXTRA_ENABLE_CLIP, canClip);
		intent.putExtra(EXTRA_ENABLE_DRAG, enableDrag);
		intent.putExtra(EXTRA_ASPECT_X, aspectX);
		intent.putExtra(EXTRA_ASPECT_Y, aspectY);
		from.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The theme is applied before super.onCreate so views are inflated with it; a stored value
		// of 0 keeps the declared theme.
		int appTheme = AppPaths.getPreferences(this).getInt("theme.style", 0);// 主题
		if (appTheme > 0) {
			setTheme(appTheme);
		}
		super.onCreate(savedInstanceState);

	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_image_selector_edit;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);

		backView = (ImageView) findViewById(R.id.back_view);
		okButton = (TextView) findViewById(R.id.btn_ok);
		titleView = (TextView) findViewById(R.id.head_bar_title_view);
		okButton.setText(getString(R.string.common_use));
		progressBar = (ProgressBar) findViewById(R.id.bottom_progressbar);
		leftRotateView = (TextView) findViewById(R.id.photosedit_left_rotate);
		rightRotateView = (TextView) findViewById(R.id.photosedit_right_rotate);
		cropView = (UCropView) findViewById(R.id.ucrop);

		titleView.setVisibility(View.VISIBLE);
		titleView.setText(getString(R.string.image_edit_title));
		findViewById(R.id.ucrop_frame).setBackgroundColor(ContextCompat.getColor(this, com.yalantis.ucrop.R.color.ucrop_color_crop_background));

		cropImageView = cropView.getCropImageView();
		overlayView = cropView.getOverlayView();

		// Gesture rotation is off, so the only way to rotate is the 90° buttons.
		cropImageView.setRotateEnabled(false);
		cropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());

		// The listener is set before any image is loaded, so onLoadComplete and onLoadFailure
		// cannot be missed.
		cropImageView.setTransformImageListener(transformListener);

		// The view starts clickable, so the crop area ignores touches until onLoadComplete or
		// handleError releases it.
		addBlockingView();

	}

	@Override
	protected void initListeners() {

		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clicks that ViewUtils.isFastClick flags as repeats are dropped, so a double tap
				// cannot start two crops or finish twice.
				if (!ViewUtils.isFastClick()) {
					finish();
				}
			}
		});
		okButton.setOnClickListener(new View.OnClickListener() {// 确定
			@Override
			public void onClick(View view) {
				if (!ViewUtils.isFastClick()) {
					startCropping();
				}
			}
		});
		leftRotateView.setOnClickListener(new View.OnClickListener() {// 逆时针旋转90°
			@Override
			public void onClick(View v) {
				if (!ViewUtils.isFastClick()) {
					rotate(-90);
				}
			}
		});
		rightRotateView.setOnClickListener(new View.OnClickListener() {// 顺时针旋转90°
			@Override
			public void onClick(View v) {
				if (!ViewUtils.isFastClick()) {
					rotate(90);
				}
			}
		});
	}

	@Override
	protected void initData() {

		taskExecutor = new TaskExecutor();
		// applyCropOptions depends on cropImageView and overlayView already being found in
		// initViews. Compression does not start here; it waits for the storage permission.
		if (!parseIntent(getIntent())) {
			finish();
		} else {
			applyCropOptions();
			requestStoragePermission(PERMISSIONS_REQUEST_STORAGE);// 请求读写SD卡的权限
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// This check is needed because onDestroy sets cropImageView to null.
		if (cropImageView != null) {
			cropImageView.cancelAllAnimations();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing these makes late callbacks skip their work: loadImageIntoCropView reports an
		// error, and the background save returns false.
		cropView = null;
		cropImageView = null;
	}

	@Override
	protected boolean isCheckPassed() {
		return false;
	}

	@Override
	protected void onCheckFailed() {
	}

	@Override
	protected boolean requiresCheck() {
		return false;
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		super.onPermissionsGranted(requestCode, perms);
		switch (requestCode) {
			case PERMISSIONS_REQUEST_STORAGE:
				// Compression starts only when every permission in STORAGE_PERMISSIONS was granted
				// in this callback; a partial grant does nothing.
				if (perms.size() == AppPaths.STORAGE_PERMISSIONS.length) {
					compressImage();
				}
				break;
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// Any denial simply asks again with the same request code.
		requestStoragePermission(requestCode);
	}

	private boolean parseIntent(Intent intent) {
		boolean flag = false;
		sourcePath = intent.getStringExtra(EXTRA_PATH);
		imageRootDir = intent.getStringExtra(EXTRA_IMAGE_ROOT_DIR);
		imageCompressDir = intent.getStringExtra(EXTRA_IMAGE_COMPRESS_DIR);
		// Only imageRootDir is required. An empty sourcePath is not rejected here and only
		// surfaces later, in compression or the copy.
		if (TextUtils.isEmpty(imageRootDir)) {
			showToast("参数[imageRootDir]错误");
		} else {
			if (TextUtils.isEmpty(imageCompressDir)) {
				// With no separate compress dir, compressed files go under the root dir.
				imageCompressDir = imageRootDir;
			}
			enableClip = intent.getBooleanExtra(EXTRA_ENABLE_CLIP, false);
			enableDrag = intent.getBooleanExtra(EXTRA_ENABLE_DRAG, false);
			aspectX = intent.getFloatExtra(EXTRA_ASPECT_X, 0);
			aspectY = intent.getFloatExtra(EXTRA_ASPECT_Y, 0);
			flag = true;
		}
		return flag;
	}

	private void requestStoragePermission(int requestCode) {
		switch (requestCode) {
			case PERMISSIONS_REQUEST_STORAGE:
				requestPermissionsSafely("应用将要访问你存储设备上的照片", requestCode, AppPaths.STORAGE_PERMISSIONS);
				break;
		}
	}

	/**
	 * 压缩图片
	 */
	private void compressImage() {
		ArrayList<String> list = new ArrayList<>();
		list.add(sourcePath);
		// Only the single source path is compressed, into the storage dir for imageCompressDir.
		// Output is capped at 1440x1920, at quality 97.
		ImageCompressor compressor = ImageCompressor.with(AppPaths.getStorageDir(appContext, imageCompressDir))
				.load(list);
		compressor.setCompressLevel(6).setMaxWidth(MAX_RESULT_WIDTH).setMaxHeight(MAX_RESULT_HEIGHT).setQuality(97);
		compressor.launch(new ImageCompressor.OnCompressListener() {
			@Override
			public void onSuccess(List<File> compressFiles) {
				// An empty or null file list leaves resultPath unset and loads nothing.
				if (compressFiles != null && compressFiles.size() > 0) {
					resultPath = compressFiles.get(0).getPath();
					progressBar.setVisibility(View.GONE);
					loadImageIntoCropView();
				}
			}

			@Override
			public void onError(Throwable exception) {
				// On failure the crop view works on a plain copy of the source file instead of a
				// compressed copy.
				onCompressFailed();
				loadImageIntoCropView();
			}
		});
	}

	/**
	 * 压缩图片失败
	 */
	private void onCompressFailed() {
		dismissLoadingDialog();
		// The millisecond prefix keeps repeated copies of the same source from sharing a name in
		// the cache dir.
		String copyPath = new File(getCacheDir(), System.currentTimeMillis() + "_" + ImageUtils.getFileName(sourcePath)).getPath();
		// If the copy fails, resultPath becomes null, and loadImageIntoCropView then ends the
		// screen.
		resultPath = FileUtil.copyFile(sourcePath, copyPath) ? copyPath : null;
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * 开始加载图片到CropImageView
	 */
	private void loadImageIntoCropView() {
		Uri sourceUri = null;
		try {
			// A null resultPath makes new File throw NullPointerException; it is caught here, so
			// sourceUri stays null and the else branch reports the error.
			sourceUri = Uri.fromFile(new File(resultPath));
		} catch (Exception e) {
			Log.d(className, Log.getStackTraceString(e));
		}
		if (sourceUri != null && cropImageView != null) {
			try {
				// The same Uri is the input and the output, so saving the crop writes over the
				// file at resultPath. After a failed compression, that file is a copy of the
				// original at sourcePath.
				cropImageView.setImageUri(sourceUri, sourceUri);
			} catch (Exception e) {
				handleError(e);
				finish();
			}
		} else {
			handleError(new NullPointerException(getString(com.yalantis.ucrop.R.string.ucrop_error_input_data_is_absent)));
			finish();
		}
	}

	/**
	 * 准备开始裁剪图片
	 */
	private void startCropping() {
		// The button is disabled before the crop starts so a second tap cannot start another save
		// while one runs.
		okButton.setEnabled(false);
		showLoadingDialog(getString(R.string.image_saving), false);
		cropAndSave();
	}

	/**
	 * 开始裁剪图片
	 */
	protected void cropAndSave() {
		// Touches on the image are blocked again while cropping, so the frame cannot move
		// mid-save.
		blockingView.setClickable(true);

		// The crop writes a JPEG at quality 100 to the output Uri set in loadImageIntoCropView,
		// which is resultPath itself.
		cropImageView.cropAndSaveImage(Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, new BitmapCropCallback() {

			@Override
			public void onBitmapCropped(@NonNull Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight) {
				// 保存完毕
				dismissLoadingDialog();
				returnResult();// 返回结果
			}

			@Override
			public void onCropFailure(@NonNull Throwable t) {
				// 保存文件出错
				dismissLoadingDialog();
				handleError(t);
				// When cropping fails, the uncropped working file is saved upright instead and
				// still returned.
				saveImageInBackground();
			}
		});
	}

	/**
	 * 在后台旋转并保存图片
	 */
	private void saveImageInBackground() {

		taskExecutor.execute(new TaskExecutor.Task() {
			@Override
			protected synchronized Boolean doInBackground() {

				// A null cropView means onDestroy has run, so nothing is written.
				if (cropView == null) {
					return false;
				}

				try {
					// The file at resultPath is rewritten in place, turned by the degree read from
					// that same file.
					int resultDegree = BitmapUtils.readPictureDegree(resultPath);
					BitmapUtils.rotateAndSave(resultPath, resultDegree, COMPRESS_QUALITY);
				} catch (Exception e) {
					handleError(e);
					return false;
				}
				return true;
			}

			@Override
			protected void onPostExecute(Object success) {
				// When rotation failed, nothing is returned and the user can try again.
				if (!Boolean.TRUE.equals(success)) {
					okButton.setEnabled(true);
					dismissLoadingDialog();
					return;
				}
				// The media scanner is told about the rewritten file so other apps see its new
				// content.
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + resultPath)));
				// This task's end is the only place the OK button is enabled again after
				// startCropping disabled it.
				okButton.setEnabled(true);
				dismissLoadingDialog();
				returnResult();
			}
		});
	}

	/**
	 * 操作完成返回结果
	 */
	private void returnResult() {
		// The item keeps the original path, takes its name from the working file and is stamped
		// with the current time. The edited file is reached through the compress path.
		com.elbevik.app.library.image.model.ImageItem imageItem = new com.elbevik.app.library.image.model.ImageItem(
				sourcePath, ImageUtils.getFileName(resultPath), DateUtils.getCurrentTime());
		imageItem.setCompressPath(resultPath);
		Intent result = new Intent();
		result.putExtra(EXTRA_RESULT, imageItem);
		setResult(RESULT_OK, result);
		finish();
	}

	/**
	 * 处理错误
	 */
	private void handleError(Throwable e) {
		// Releasing the blocking view lets the user interact again after any failure.
		blockingView.setClickable(false);
		Log.d(className, Log.getStackTraceString(e));
	}

	/**
	 * 应用裁剪的相关配置
	 */
	private void applyCropOptions() {

		cropImageView.setScaleEnabled(false);// 禁止缩放
		overlayView.setFreestyleCropEnabled(enableDrag);// 自由裁剪
		// A color of 0 is fully transparent, so without clipping nothing outside the frame is
		// dimmed.
		overlayView.setDimmedColor(!enableClip ? 0 :
				ContextCompat.getColor(appContext, R.color.ucrop_color_default_dimmed));// 遮罩区域的颜色
		overlayView.setCircleDimmedLayer(false); // 遮罩区域形状  --  false为矩形
		overlayView.setShowCropFrame(enableClip);// 裁剪框
		overlayView.setCropFrameColor(
				ContextCompat.getColor(appContext, R.color.ucrop_color_default_crop_frame));// 裁剪区域边框颜色
		overlayView.setCropFrameStrokeWidth(getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_frame_stoke_width));// 边框宽度
		overlayView.setShowCropGrid(enableClip);  // 网格   -- 类似于九宫格
		overlayView.setCropGridRowCount(2);      //设置网格行数
		overlayView.setCropGridColumnCount(2);  //设置网格列数
		overlayView.setCropGridColor(
				ContextCompat.getColor(appContext, R.color.ucrop_color_default_crop_grid));  //网格边框颜色
		overlayView.setCropGridStrokeWidth(getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_grid_stoke_width)); //网格宽度

		// 设置了两个比例时限制宽高比，否则不限制
		if (aspectX > 0 && aspectY > 0) {
			// For example, aspectX 3 and aspectY 4 give a locked ratio of 0.75; if either value is
			// 0 or negative, 0 is passed instead.
			cropImageView.setTargetAspectRatio(aspectX / aspectY);
		} else {
			cropImageView.setTargetAspectRatio(0);
		}

		// 设置图片的最大尺寸
		cropImageView.setMaxResultImageSizeX(MAX_RESULT_WIDTH);
		cropImageView.setMaxResultImageSizeY(MAX_RESULT_HEIGHT);
	}

	/**
	 * 旋转图片
	 */
	private void rotate(int angle) {
		// After the turn, the image is fitted again so it still covers the crop bounds.
		cropImageView.postRotate(angle);
		cropImageView.setImageToWrapCropBounds();
	}

	/**
	 * 添加阻塞视图，防止用户在加载时操作
	 */
	private void addBlockingView() {
		// The view is created once and reused if this method runs again.
		if (blockingView == null) {
			blockingView = new View(this);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			// The view is placed below bar_layout, so the top bar's back and OK controls stay
			// usable while the image area is blocked.
			lp.addRule(RelativeLayout.BELOW, R.id.bar_layout);
			blockingView.setLayoutParams(lp);
			blockingView.setClickable(true);
		}
		RelativeLayout photoBox = (RelativeLayout) findViewById(R.id.layout_photobox);
		// As the last child added, it sits above the other children of layout_photobox and
		// receives their touches first.
		photoBox.addView(blockingView);
	}

	private TransformImageView.TransformImageListener transformListener = new TransformImageView.TransformImageListener() {

		@Override
		public void onLoadComplete() {
			// The view fades in again once the image is ready, then touches are released.
			cropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
			blockingView.setClickable(false);
		}

		@Override
		public void onRotate(float currentAngle) {

		}

		@Override
		public void onScale(float currentScale) {

		}

		@Override
		public void onLoadFailure(@NonNull Exception e) {
			// Any load failure ends the screen without setting a result.
			handleError(e);
			finish();
		}
	};
}
