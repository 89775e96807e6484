/*
 * Backs a ViewPager image gallery: each page is inflated with a PhotoView and a
 * SubsamplingScaleImageView, its URL is loaded through Glide as a bitmap, and the bitmap is shown
 * in whichever of the two views suits its size. Rotate taps change a per-position angle in
 * rotations, and click, long-click and edit taps go to the optional listener. When
 * params.showOriginalBtn is set, each loaded image's local path is recorded in cachedPaths for
 * getImagePath to return. buildUrl rewrites the size marker in HTTP URLs to pick the original,
 * preview or small variant.
 */
package com.elbevik.app.library.image.adapter;

import com.bumptech.glide.request.transition.Transition;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.view.PagerAdapter;

import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.util.ClickUtil;

import com.bumptech.glide.Glide;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.chrisbanes.photoview.PhotoView;
import com.elbevik.app.library.image.R;
import com.elbevik.app.library.image.model.PhotoViewParams;
import com.elbevik.app.library.support.util.BitmapUtil;

import java.io.File;
import java.util.List;

import com.github.chrisbanes.photoview.PhotoViewAttacher;

import com.elbevik.app.library.support.task.TaskRunner;

import com.bumptech.glide.request.target.SimpleTarget;

public class PhotoViewAdapter2 extends PagerAdapter {

    public static final int TYPE_PREVIEW = 1;
    public static final int TYPE_SMALL = 2;
    /**
     * Equals 3, so it is a separate switch case from TYPE_PREVIEW (1) and TYPE_SMALL (2).
     */
    public static final int TYPE_ORIGINAL = TYPE_PREVIEW + TYPE_SMALL;

    public Context context;
    public LayoutInflater inflater;
    public PhotoViewParams params;
    /**
     * Rotation angle in degrees for each position, sized to the URL list when the adapter is
     * built; a page's angle returns to 0 when the page is destroyed.
     */
    public int[] rotations;
    public List<String> urls;
    public OnImageActionListener listener;
    /**
     * Position to local path of the loaded image; only filled when showOriginalBtn is set.
     */
    public SparseArray<String> cachedPaths;

    public PhotoViewAdapter2(Context context, PhotoViewParams params) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.params = params;
        this.urls = params.imageUrls;
        // Both arrays are sized from the list as it is at construction.
        this.rotations = new int[urls.size()];
        this.cachedPaths = new SparseArray<>(this.urls.size());
    }

    @Override
    public int getCount() {
        return this.params.imageUrls.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final View photoView = inflater.inflate(R.layout.pager_item_image_view, container, false);
        final SubsamplingScaleImageView largeIV = (SubsamplingScaleImageView) photoView.findViewById(R.id.large_image);
        final PhotoView imageView = photoView.findViewById(R.id.image);
        final PhotoViewAttacher attacher = imageView.getAttacher();
        final ProgressBar progressBar = photoView.findViewById(R.id.loading);
        final RelativeLayout operLayout = photoView.findViewById(R.id.layout_bottom_oper);
        final ImageView leftRotate = photoView.findViewById(R.id.photosedit_left_rotate);
        final ImageView rightRotate = photoView.findViewById(R.id.photosedit_right_rotate);
        final TextView coverEdit = photoView.findViewById(R.id.photosedit_cover);
        imageView.setMaximumScale(10f);
        largeIV.setMaxScale(10f);
        coverEdit.setVisibility(params.enableDownload ? View.VISIBLE : View.GONE);
        String url = urls.get(position) == null ? "" : urls.get(position);
        if (url == null) {
            return null;
        }
        // The unmodified URL is what Glide loads and what the edit callback gets; the rewritten
        // original-size URL goes to caching and the click callbacks.
        String finalUrl = url;
        if (StringUtil.isHttpUrl(url)) {
            url = buildUrl(url, TYPE_ORIGINAL);
        }
        // Loading starts before the listeners are attached; the callbacks run later, once Glide
        // delivers the bitmap.
        loadImage(progressBar, operLayout, finalUrl, url, imageView, largeIV, position);
        String finalUrl1 = url;
        largeIV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onImageLongClick(position, finalUrl1);
                }
                return true;
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onImageClick(position, finalUrl1);
                }
            }
        });
        attacher.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onImageLongClick(position, finalUrl1);
                }
                return true;
            }
        });
        leftRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickUtil reports as fast repeats are dropped, so one quick double tap
                // turns the image only once.
                if (ClickUtil.isFastDoubleClick()) {
                    return;
                }
                // Each tap adds -90 or +90 to the stored angle, so two left taps give -180, and
                // the total is applied as an absolute rotation.
                rotations[position] -= 90;
                rotateView(imageView, largeIV, rotations[position]);
            }
        });
        rightRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastDoubleClick()) {
                    return;
                }
                rotations[position] += 90;
                rotateView(imageView, largeIV, rotations[position]);
            }
        });
        coverEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageEdit(position, OnImageActionListener.VALUE_1, finalUrl);
                }
            }
        });

        // The attacher is stored on the page view so code holding the view can reach it.
        photoView.setTag(attacher);
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so identity with the
        // view is the match.
        return view.equals(object);
    }

    /**
     * url is what gets downloaded and displayed; targetUrl is only passed on to cacheImagePath to
     * resolve a file path.
     */
    public final void loadImage(final ProgressBar progressBar, final RelativeLayout operLayout, final String url, final String targetUrl, final PhotoView photoView, final SubsamplingScaleImageView largeIV, final int position) {
        progressBar.setVisibility(View.VISIBLE);
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        progressBar.setVisibility(View.GONE);
                        operLayout.setVisibility(View.VISIBLE);
                        // Bitmaps that BitmapUtil reports as large go to the tiling view at a
                        // computed starting scale; all others are shown in the PhotoView, and only
                        // one of the two views is left visible.
                        if (BitmapUtil.isLargeImage(resource.getWidth(), resource.getHeight())) {
                            photoView.setVisibility(View.GONE);
                            largeIV.setVisibility(View.VISIBLE);
                            float scale = BitmapUtil.getLargeImageScale(context, resource.getWidth(), resource.getHeight());
                            // The saved state sets the starting zoom, centre point (0, 0) and
                            // orientation 0.
                            largeIV.setImage(ImageSource.bitmap(resource), new ImageViewState(scale, new PointF(0, 0), 0));
                        } else {
                            photoView.setVisibility(View.VISIBLE);
                            largeIV.setVisibility(View.GONE);
                            // Glide is given the already decoded bitmap, so the PhotoView receives
                            // it without a second network fetch.
                            Glide.with(context).load(resource).into(photoView);
                        }
                        // The path is resolved only after a successful load, so a failed load
                        // leaves no entry for the position.
                        cacheImagePath(resource, targetUrl, position);
                    }

                    @Override
                    public void onLoadStarted(@Nullable Drawable errorDrawable) {
                        super.onLoadStarted(errorDrawable);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // Only the spinner is hidden on failure; the bottom operation bar stays
                        // hidden.
                        progressBar.setVisibility(View.GONE);
                        if (listener != null) {
                            listener.onLoadFailed(url);
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as changed, so notifyDataSetChanged rebuilds all pages instead of
        // reusing existing ones.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // A rebuilt page for this position then starts unrotated, matching its fresh views.
        rotations[position] = 0;
    }

    public final void cacheImagePath(@NonNull Bitmap bitmap, String targetUrl, int position) {
        // Nothing is stored unless the original button is enabled, so getImagePath returns null in
        // that case.
        if (params.showOriginalBtn) {
            if (StringUtil.isHttpUrl(targetUrl)) {
                // For HTTP URLs the file is fetched through Glide's cache on a TaskRunner thread,
                // because submit().get() blocks until the download finishes.
                TaskRunner.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        File imageFile = null;
                        try {
                            imageFile = Glide.with(context)
                                    .asFile()
                                    .load(targetUrl)
                                    .submit()
                                    .get();
                        } catch (Exception e) {
                            // On failure imageFile stays null and no path is stored for the
                            // position.
                            e.printStackTrace();
                        }
                        if (imageFile != null) {
                            cachedPaths.put(position, imageFile.getPath());
                        }
                    }
                });
            } else {
                // Non-HTTP targets are taken to already be local paths and are stored as they are.
                cachedPaths.put(position, targetUrl);
            }
        }
    }

    public void clearCachedPaths() {
        cachedPaths.clear();
    }

    public String getImagePath(int position) {
        String path = cachedPaths.get(position);
        // Returns null until the position's path has been stored, which for HTTP images happens
        // some time after the image is shown.
        return path;
    }

    /**
     * 设置 图片操作事件监听
     */
    public void setListener(OnImageActionListener listener) {
        this.listener = listener;
    }

    /**
     * 根据url和type，自动构建图片请求URL
     */
    public final String buildUrl(String prepUrl, int type) {
        // Empty input returns an empty string rather than null.
        if (StringUtil.isEmpty(prepUrl)) {
            return "";
        }
        switch (type) {
            case TYPE_ORIGINAL:   //原图
                // Removes the first size segment, for example "a-800_600-p.jpg" becomes "a.jpg".
                prepUrl = prepUrl.replaceFirst("-\\d+_\\d+-[p|s]", "");
                break;

            case TYPE_PREVIEW:    //预览图
                // Switches the first "-s." marker to "-p."; a URL without such a marker passes
                // through unchanged.
                prepUrl = prepUrl.replaceFirst("-[p|s]\\.", "-p.");
                break;

            case TYPE_SMALL:      //略缩图
                prepUrl = prepUrl.replaceFirst("-[p|s]\\.", "-s.");
                break;
        }

        // Any other type value falls through the switch and returns the URL unchanged.
        return prepUrl;
    }

    /**
     * 定义 图片操作接口监听
     */
    public interface OnImageActionListener {
        // 图片编辑类型
        int VALUE_1 = 0x1;
        /**
         * This adapter sends only VALUE_1, from the cover button.
         */
        int VALUE_2 = 0x2;
        int VALUE_3 = 0x3;
        int VALUE_4 = 0x4;

        // 图片点击
        void onImageClick(int position, String url);

        // 图片长按
        void onImageLongClick(int position, String url);

        // 图片编辑
        void onImageEdit(int position, int value, String url);

        // 加载失败
        void onLoadFailed(String url);
    }

    // 旋转PhotoView
    public final void rotateView(PhotoView photoView, SubsamplingScaleImageView largeIV, float rotate) {
        // The angle goes to whichever view the load made visible; the PhotoView turns its image
        // inside the view, while the large view rotates as a whole.
        if (photoView.getVisibility() == View.VISIBLE) {
            photoView.setRotationTo(rotate);
        } else {
            largeIV.setRotation(rotate);
        }
    }
}
