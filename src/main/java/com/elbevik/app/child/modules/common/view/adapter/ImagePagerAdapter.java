/*
 * Pages through a list of image paths or URLs, choosing for each page between a tiling
 * SubsamplingScaleImageView for large images and a zoomable PhotoView loaded through Glide for the
 * rest. instantiateItem turns the entry into small and big variants, wires the buttons and calls
 * loadImage. The rotate buttons store degrees per position in rotations and call loadImage again.
 * fitImageScale measures the image and, when it is large, writes the shared scale field that
 * loadImage then applies as the tiling view's maximum zoom.
 */
package com.elbevik.app.child.modules.common.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.elbevik.app.child.AppConstants;
import com.elbevik.app.child.R;
import com.elbevik.app.child.common.constant.enums.ImageShowType;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.library.network.callback.ErrorCallback;
import com.elbevik.app.library.network.download.FileDownloader;
import com.elbevik.app.library.support.task.TaskRunner;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.FileUtil;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.util.BitmapUtil;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.util.image.ImageOptions;

import java.io.File;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

	private Context context;
	private List<String> imagePaths;
	private LayoutInflater inflater;
	private OnImageActionListener listener;
	private boolean showCoverButton;
	/**
	 * Current rotation in degrees for each page, sized once from the list at construction, so
	 * positions must stay below that initial count. Reset to 0 in destroyItem.
	 */
	private int[] rotations;
	/**
	 * Written by fitImageScale as a side effect and read by loadImage right after, so it holds the
	 * value for the page measured most recently.
	 */
	private float scale = 1.0f;
	/**
	 * Screen size, reported to Glide as the target size so decoded bitmaps are sized for the
	 * screen.
	 */
	private int screenWidth;
	private int screenHeight;
	/**
	 * Rotates decoded bitmaps in doInBackground, with onPostExecute showing the result.
	 */
	private TaskRunner taskExecutor;

	public interface OnImageActionListener {

		void onImageClick(int position, String imagePath);

		void onImageLongClick(int position, String imagePath);

		void onSetCoverClick(int position, String imagePath);

		void onImageShown(String imagePath, ImageView imageView);

		void onImageLoadFailed(String imagePath);
	}

	public ImagePagerAdapter(Context context, List<String> imagePaths, boolean showCoverButton) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.imagePaths = imagePaths;
		this.showCoverButton = showCoverButton;
		rotations = new int[imagePaths.size()];
		Point point = DeviceUtils.getScreenSize(context);
		screenWidth = point.x;
		screenHeight = point.y;
		taskExecutor = new TaskRunner();
	}

	@Override
	public int getCount() {
		return imagePaths.size();
	}

	@Override
	public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
		return view.equals(object);
	}

	@NonNull
	@Override
	public Object instantiateItem(@NonNull ViewGroup container, final int position) {
		View layout = inflater.inflate(R.layout.pager_item_photo_view, container, false);
		assert layout != null;
		final SubsamplingScaleImageView largePhotoView = (SubsamplingScaleImageView) layout.findViewById(R.id.large_photo_view);
		final PhotoView photoView = (PhotoView) layout.findViewById(R.id.photo_view);
		final PhotoViewAttacher attacher = photoView.getAttacher();
		final ProgressBar progressBar = (ProgressBar) layout.findViewById(R.id.pb_loading);
		final RelativeLayout bottomLayout = (RelativeLayout) layout.findViewById(R.id.layout_bottom_oper);
		bottomLayout.setVisibility(View.GONE);
		final ImageView viewLeftRotate = (ImageView) layout.findViewById(R.id.iv_left_rotate);
		final ImageView viewRightRotate = (ImageView) layout.findViewById(R.id.iv_right_rotate);
		final TextView viewSetCover = (TextView) layout.findViewById(R.id.tv_set_cover);
		viewSetCover.setVisibility(showCoverButton ? View.VISIBLE : View.GONE);

		final String imagePath;
		final String tempPath = imagePaths.get(position) == null ? "" : imagePaths.get(position);
		final String imagePathTemp = tempPath.startsWith("http://") || tempPath.startsWith("https://") ? tempPath : "file://" + tempPath;
		final String smallImagePath = imagePathTemp.startsWith("http://") ? AppUtil.getImageForType(imagePathTemp, ImageShowType.SMALL) : imagePathTemp;
		final String bigImagePath = imagePathTemp.startsWith("http://") ? AppUtil.getImageForType(imagePathTemp, ImageShowType.BIG) : imagePathTemp;

		// The small variant is the quick first frame for remote large images and the string whose
		// size is measured for them.
		imagePath = smallImagePath;
		loadImage(progressBar, bottomLayout, bigImagePath, imagePath, photoView, largePhotoView, attacher, 0);

		photoView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onImageClick(position, tempPath);
				}
			}
		});
		attacher.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (listener != null) {
					listener.onImageLongClick(position, tempPath);
				}
				// Returning true consumes the long press so no click follows.
				return true;
			}
		});

		viewLeftRotate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Repeated taps inside ClickUtil's fast-click window are ignored and leave the
				// rotation unchanged.
				if (ClickUtil.isFastClick()) {
					return;
				}
				// Rotating left subtracts 90 and wraps below zero: 0 gives -90, which becomes 270,
				// then 180, 90 and 0.
				int rotate = rotations[position] - 90;
				if (rotate < 0) {
					rotate = rotate + 360;
				}
				rotations[position] = rotate;
				loadImage(progressBar, bottomLayout, bigImagePath, imagePath, photoView, largePhotoView, attacher, rotate);
			}
		});

		viewRightRotate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ClickUtil.isFastClick()) {
					return;
				}
				// Rotating right adds 90 and wraps only above 360, so from 0 the sequence is 90,
				// 180, 270, 360, then 450 becomes 90. loadImage treats 360 like 0 through rotation
				// % 360.
				int rotate = rotations[position] + 90;
				if (rotate < 0) {
					rotate = rotate + 360;
				}
				if (rotate > 360) {
					rotate = rotate - 360;
				}

				rotations[position] = rotate;
				loadImage(progressBar, bottomLayout, bigImagePath, imagePath, photoView, largePhotoView, attacher, rotate);
			}
		});

		viewSetCover.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onSetCoverClick(position, tempPath);
				}
			}
		});

		// The attacher is stored on the page view so code holding the page can reach its zoom
		// state.
		layout.setTag(attacher);
		container.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return layout;
	}

	@Override
	public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
		// Clearing the rotation means a page that is scrolled away and rebuilt starts unrotated.
		container.removeView((View) object);
		rotations[position] = 0;
	}

	@Override
	public int getItemPosition(@NonNull Object object) {
		// POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page instead of
		// keeping existing ones.
		return POSITION_NONE;
	}

	/**
	 * Shows one page in one of three ways. A large remote image is downloaded to a cache file and
	 * tiled, a large local file is tiled directly, and anything else is decoded by Glide into the
	 * PhotoView and rotated in memory. The progress bar is shown on entry and hidden on each
	 * success or failure path. The rotate and cover bar appears only after a successful load.
	 */
	private void loadImage(final ProgressBar progressBar, final RelativeLayout bottomLayout, final String bigImagePath, final String imagePath,
			final PhotoView photoView, final SubsamplingScaleImageView largePhotoView, final PhotoViewAttacher attacher, final int rotation) {
		progressBar.setVisibility(View.VISIBLE);
		// The big URL decides the remote branch, but the size check is made on the small variant's
		// URL.
		if (bigImagePath.startsWith("http://") && fitImageScale(imagePath)) {
			// 加载小图(必须)
			ImageLoader.displayImage(context, imagePath, photoView, ImageOptions.defaultOptions());

			// 加载大圖
			final String cachePath = AppConstants.getStorageDir(context, "caches/").getPath();
			final String cacheFileName = FileUtil.getFileName(bigImagePath);
			FileDownloader.getInstance().download("", bigImagePath, cachePath, cacheFileName, null, new ErrorCallback() {

				@Override
				public void onSuccess() {
					largePhotoView.setMaxScale(scale);
					File maxFile = new File(cachePath, cacheFileName);
					// At zero rotation the file is set with scale 1, centre (0,0) and orientation
					// 0. Otherwise only setOrientation is called, which turns the image the view
					// already holds.
					if (rotation % 360 == 0) {
						largePhotoView.setImage(ImageSource.uri("file://" + maxFile.getAbsolutePath()), new ImageViewState(1, new PointF(0, 0), 0));
					} else {
						largePhotoView.setOrientation(rotation);
					}
					largePhotoView.setVisibility(View.VISIBLE);
					photoView.setVisibility(View.GONE);
					bottomLayout.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
				}

				@Override
				public void onProgress(long current, long total) {}

				@Override
				public void handleError(int arg0, String arg1, String arg2) {
					// On error the small image loaded above stays in the PhotoView and the bottom
					// bar stays hidden.
					progressBar.setVisibility(View.GONE);
					if (listener != null) {
						listener.onImageLoadFailed(bigImagePath);
					}
				}

			});
		} else {
			// Large local files skip the download and go straight to the tiling view, using the
			// same rotation rule.
			if (bigImagePath.startsWith("file://") && fitImageScale(bigImagePath)) {
				largePhotoView.setMaxScale(scale);
				largePhotoView.setVisibility(View.VISIBLE);
				photoView.setVisibility(View.GONE);
				if (rotation % 360 == 0) {
					largePhotoView.setImage(ImageSource.uri(bigImagePath), new ImageViewState(1, new PointF(0, 0), 0));
				} else {
					largePhotoView.setOrientation(rotation);
				}
				bottomLayout.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
			} else {
				largePhotoView.setVisibility(View.GONE);
				photoView.setVisibility(View.VISIBLE);

				// The small path is passed as backUrl only for rotated loads; unrotated loads pass
				// an empty string.
				String backUrl = "";
				if (rotation % 360 != 0) {
					backUrl = imagePath;
				}
				ImageLoader.loadImage(context, bigImagePath, backUrl, ImageOptions.defaultOptions(), new Target<BitmapDrawable>() {

					@Override
					public void onLoadStarted(@Nullable Drawable placeholder) {

					}

					@Override
					public void onLoadFailed(@Nullable Drawable errorDrawable) {

					}

					@Override
					public void onLoadCleared(@Nullable Drawable placeholder) {

					}

					@Override
					public void onResourceReady(@NonNull final BitmapDrawable resource, @Nullable com.bumptech.glide.request.transition.Transition<? super BitmapDrawable> transition) {

						// When degrees is non-zero, Glide's bitmap is rotated on the background
						// task. attacher.update() then refits PhotoView's zoom to the new bitmap.
						photoView.setVisibility(View.VISIBLE);
						largePhotoView.setVisibility(View.GONE);
						final int degrees = rotation % 360;
						taskExecutor.execute(new TaskRunner.TaskCallback() {

							@Override
							protected Object doInBackground() {
								return loadBitmap();
							}

							@Override
							protected void onPostExecute(Object result) {
								showBitmap((Bitmap) result);
							}

							protected Bitmap loadBitmap() {
								return degrees != 0 ? BitmapUtil.rotateBitmap(resource.getBitmap(), degrees) : resource.getBitmap();
							}

							protected void showBitmap(Bitmap newBitmap) {
								photoView.setImageBitmap(newBitmap);
								attacher.update();
							}

						});
					}

					@Override
					public void removeCallback(@NonNull SizeReadyCallback cb) {

					}

					@Override
					public void getSize(@NonNull SizeReadyCallback cb) {
						// Answers Glide's size query at once with the screen size instead of
						// measuring a view.
						cb.onSizeReady(screenWidth, screenHeight);
					}

					@Override
					public void setRequest(@Nullable com.bumptech.glide.request.Request request) {

					}

					@Nullable
					@Override
					public com.bumptech.glide.request.Request getRequest() {
						return null;
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onStop() {

					}

					@Override
					public void onDestroy() {

					}
				}, new com.bumptech.glide.request.RequestListener() {

					@Override
					public boolean onResourceReady(Object model, Object target, Target glideTarget, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
						bottomLayout.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.GONE);
						// Returning false lets Glide go on to deliver the drawable to the Target
						// above.
						return false;
					}

					@Override
					public boolean onLoadFailed(@Nullable GlideException exception, Object model, Target target, boolean isFirstResource) {
						progressBar.setVisibility(View.GONE);
						if (listener != null) {
							listener.onImageLoadFailed(bigImagePath);
						}
						// Returning false lets Glide also call the Target's onLoadFailed, which
						// does nothing here.
						return false;
					}
				});
			}
		}
	}

	/**
	 * Returns true when BitmapUtil.isLargeImage accepts the measured size, and in that case stores
	 * the zoom limit in scale. An empty path returns false at once. Remote sizes come from
	 * AppUtil.getNetImageSize as {width, height}, and a null or wrong-length array leaves both at
	 * 0. Local sizes are read with inJustDecodeBounds, which fills outWidth and outHeight without
	 * decoding pixels and sets them to -1 when decoding fails.
	 */
	private boolean fitImageScale(String imagePath) {
		if (StringUtil.isEmpty(imagePath)) {
			return false;
		}
		int width = 0;
		int height = 0;
		if (imagePath.startsWith("http://")) {
			int[] sizeArr = AppUtil.getNetImageSize(imagePath);
			if (sizeArr != null && sizeArr.length == 2) {
				width = sizeArr[0];
				height = sizeArr[1];
			}

		} else {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath.replace("file://", ""), o);
			width = o.outWidth;
			height = o.outHeight;
		}

		if (BitmapUtil.isLargeImage(width, height)) {
			scale = BitmapUtil.getLargeImageScale(context, width, height);
			return true;
		} else {
			return false;
		}
	}

	public void setOnImageActionListener(OnImageActionListener listener) {
		this.listener = listener;
	}
}
