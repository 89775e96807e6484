/*
 * A ViewPager adapter that builds one page per image path. Each page holds a PhotoView and a
 * SubsamplingScaleImageView, and Glide loads the bitmap, which then goes to one of the two
 * depending on BitmapUtil.isLargeImage. Two rotate buttons change a per-position angle in
 * rotations, which is applied to whichever view is visible. When caching is on, each loaded
 * image's local file path is recorded in cachePaths for getCachedPath. Clicks, long-presses and
 * load errors are passed to an optional OnPhotoActionListener.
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
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.chrisbanes.photoview.PhotoView;
import com.elbevik.app.library.image.R;
import com.elbevik.app.child.common.constant.enums.ImageShowType;
import com.elbevik.app.library.support.util.BitmapUtil;

import com.elbevik.app.child.common.util.AppUtil;

import java.io.File;
import java.util.List;

import com.github.chrisbanes.photoview.PhotoViewAttacher;

import com.elbevik.app.library.support.task.TaskRunner;

import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.StringUtil;

import com.bumptech.glide.request.target.SimpleTarget;

/**
 * 图片预览适配器
 */
public class PhotoViewAdapter extends PagerAdapter {

    public Context context;
    public LayoutInflater inflater;
    public List<String> items;
    /**
     * When false, cacheBitmapFile returns at once and getCachedPath stays null for every position.
     */
    public boolean cacheEnabled;

    // 每张图片的旋转角度
    public int[] rotations;

    // 已缓存到本地的图片路径
    public SparseArray<String> cachePaths;
    /**
     * May be null; every call site checks it before calling.
     */
    public PhotoViewAdapter.OnPhotoActionListener listener;

    public PhotoViewAdapter(Context context, List<String> items, boolean cacheEnabled) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.cacheEnabled = cacheEnabled;

        // One angle per item, sized to the list at construction, with every angle starting at 0
        // degrees.
        rotations = new int[items.size()];
        cachePaths = new SparseArray<>();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every page as gone makes notifyDataSetChanged destroy and rebuild all live
        // pages, which also resets their rotation through destroyItem.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The inflated page view is itself the key object that instantiateItem returns.
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.pager_item_image_view, container, false);
        SubsamplingScaleImageView largeImageView = (SubsamplingScaleImageView) view.findViewById(R.id.large_image);
        PhotoView photoView = (PhotoView) view.findViewById(R.id.image);
        PhotoViewAttacher photoViewAttacher = photoView.getAttacher();
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.loading);
        RelativeLayout bottomLayout = (RelativeLayout) view.findViewById(R.id.layout_bottom_oper);
        // The rotate bar stays hidden until onResourceReady shows it after a successful load.
        bottomLayout.setVisibility(View.GONE);
        ImageView clockwise = (ImageView) view.findViewById(R.id.photosedit_left_rotate);
        ImageView counterclockwise = (ImageView) view.findViewById(R.id.photosedit_right_rotate);
        TextView coverTV = (TextView) view.findViewById(R.id.photosedit_cover);

        photoView.setMaximumScale(10f);
        largeImageView.setMaxScale(10f);
        // The cover button is hidden, though its click listener is still attached below.
        coverTV.setVisibility(View.GONE);

        // A null entry turns into an empty string, and that string is what Glide is asked to load.
        String path = items.get(position) == null ? "" : items.get(position);
        String itemPath = items.get(position) == null ? "" : items.get(position);
        if (itemPath == null) {
            return null;
        }
        if (path == null) {
            return null;
        }

        // Network URLs are mapped with AppUtil.getImageForType(BIG) for listener callbacks and
        // caching, while Glide still loads the unmapped path.
        final String displayPath = StringUtil.isNetworkUrl(path) ? AppUtil.getImageForType(path, ImageShowType.BIG) : path;
        loadImage(progressBar, bottomLayout, path, displayPath, photoView, largeImageView, position);
        largeImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onImageLongClick(position, displayPath);
                }
                return true;
            }
        });

        // 点击事件
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageClick(position, displayPath);
                }
            }
        });

        photoViewAttacher.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onImageLongClick(position, displayPath);
                }
                return true;
            }
        });

        clockwise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) {
                    return;
                }
                // Subtracts 90 degrees with no wrap-around, so two taps from 0 give -180 and four
                // give -360.
                rotations[position] -= 90;
                applyRotationToView(photoView, largeImageView, rotations[position]);
            }
        });

        counterclockwise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) {
                    return;
                }
                // Adds 90 degrees, again with no wrap-around.
                rotations[position] += 90;
                applyRotationToView(photoView, largeImageView, rotations[position]);
            }
        });

        coverTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the raw item path, not displayPath.
                    listener.onCoverClick(position, itemPath);
                }
            }
        });

        // Stores the attacher on the page view so code holding the page can reach it.
        view.setTag(photoViewAttacher);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        // A rebuilt page starts unrotated, to match its fresh views.
        rotations[position] = 0;
    }

    public final void loadImage(final ProgressBar progressBar, final RelativeLayout bottomLayout, final String path, final String displayPath, final PhotoView photoView, final SubsamplingScaleImageView largeImageView, final int position) {
        progressBar.setVisibility(View.VISIBLE);
        Glide.with(context)
                .asBitmap()
                .load(path)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        progressBar.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.VISIBLE);
                        // Large bitmaps go to the subsampling view, starting at the scale from
                        // BitmapUtil.getImageScale, anchored at (0,0) and unrotated. Other bitmaps
                        // go to PhotoView.
                        if (BitmapUtil.isLargeImage(resource.getWidth(), resource.getHeight())) {
                            photoView.setVisibility(View.GONE);
                            largeImageView.setVisibility(View.VISIBLE);
                            float scale = BitmapUtil.getImageScale(context, resource.getWidth(), resource.getHeight());
                            largeImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(scale, new PointF(0, 0), SubsamplingScaleImageView.ORIENTATION_0));
                        } else {
                            photoView.setVisibility(View.VISIBLE);
                            largeImageView.setVisibility(View.GONE);
                            Glide.with(context).load(resource).into(photoView);
                        }
                        // Caching runs for both viewers and is keyed by displayPath.
                        cacheBitmapFile(resource, displayPath, position);
                    }

                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        progressBar.setVisibility(View.GONE);
                        if (listener != null) {
                            // Reports the path Glide loaded, not displayPath.
                            listener.onLoadError(path);
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    /**
     * PhotoView turns its image with setRotationTo, while the large view is rotated as a whole
     * View through setRotation.
     */
    public final void applyRotationToView(PhotoView photoView, SubsamplingScaleImageView largeImageView, float rotationY) {
        // 根据可见性旋转小图（photoView）或大图（largeImageView）
        if (photoView.getVisibility() == View.VISIBLE) {
            photoView.setRotationTo(rotationY);
        } else {
            largeImageView.setRotation(rotationY);
        }
    }

    public void setListener(PhotoViewAdapter.OnPhotoActionListener listener) {
        this.listener = listener;
    }

    /**
     * 把图片缓存到本地
     * @param resource 资源图片
     * @param path 图片地址
     * @param position 图片位置
     */
    public final void cacheBitmapFile(@NonNull final Bitmap resource, final String path, final int position) {
        if (!cacheEnabled) {
            return;
        }
        // Glide's submit().get() blocks, so network images are fetched on TaskRunner, and the path
        // of the file Glide returns is stored. Any exception is printed and leaves that position
        // without an entry. Local paths are stored directly.
        if (StringUtil.isNetworkUrl(path)) {
            TaskRunner.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    File file = null;
                    try {
                        file = Glide.with(context).asFile().load(path).submit().get();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (file != null) {
                        cachePaths.put(position, file.getPath());
                    }
                }
            });
        } else {
            cachePaths.put(position, path);
        }
    }

    /**
     * 获取已缓存到本地的图片路径
     * @param position 图片位置
     * @return 缓存图片的本地路径
     */
    public String getCachedPath(int position) {
        // Returns null while background caching is still running, or if caching is off or failed.
        return cachePaths.get(position);
    }

    /**
     * Receivers of page events; setListener installs one, and it may be left unset.
     */
    public interface OnPhotoActionListener {
        void onLoadError(String path);
        void onImageClick(int position, String path);
        void onImageLongClick(int position, String path);
        void onCoverClick(int position, String path);
    }

}
