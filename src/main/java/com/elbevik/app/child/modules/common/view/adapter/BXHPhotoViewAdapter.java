/*
 * Backs a ViewPager in which each page shows one image path, zoomable and rotatable. For every
 * page, instantiateItem inflates a layout holding both a PhotoView and a
 * SubsamplingScaleImageView. loadImage then fetches the bitmap with Glide and shows it in
 * whichever view suits its size. Per-page rotation lives in the shared rotations array, indexed by
 * position and reset when a page is destroyed. Clicks, long clicks, the set-cover button and load
 * failures are reported through the optional OnPhotoViewListener.
 */
package com.elbevik.app.child.modules.common.view.adapter;

import com.bumptech.glide.request.transition.Transition;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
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

import com.elbevik.app.library.support.util.ClickUtil;

import com.bumptech.glide.Glide;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.chrisbanes.photoview.PhotoView;
import com.elbevik.app.child.R;
import com.elbevik.app.child.common.constant.enums.ImageShowType;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.library.support.util.BitmapUtil;

import java.util.List;

import com.github.chrisbanes.photoview.PhotoViewAttacher;

import com.bumptech.glide.request.target.CustomTarget;

/**
 * viewpager
 */
public class BXHPhotoViewAdapter extends PagerAdapter {
    /**
     * Callbacks for page interactions. The index is the pager position.
     */
    public interface OnPhotoViewListener {
        void onImageClick(int index, String url);

        void onImageLongClick(int index, String url);

        void onSetCoverClick(int index, String url);

        void onLoadFailed(String url);
    }

    public Context context;
    public LayoutInflater inflater;
    public OnPhotoViewListener photoViewListener;
    public boolean showSetCover;
    public List<String> paths;

    /**
     * Accumulated rotation in degrees per page. It is sized once from paths, so paths must keep
     * that size while this adapter is in use.
     */
    public int[] rotations;

    public BXHPhotoViewAdapter(Context context, List<String> paths, boolean showSetCover) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.paths = paths;
        this.showSetCover = showSetCover;
        this.rotations = new int[paths.size()];
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity with the view is
        // enough.
        return view.equals(object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager drop and rebuild every page on notifyDataSetChanged, instead of keeping
        // stale pages.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
        final View convertView = inflater.inflate(R.layout.pager_item_photo_view, container, false);
        final SubsamplingScaleImageView largePhotoView = convertView.findViewById(R.id.large_photo_view);
        final PhotoView photoView = (PhotoView) convertView.findViewById(R.id.photo_view);
        PhotoViewAttacher attacher = photoView.getAttacher();
        ProgressBar pbLoading = (ProgressBar) convertView.findViewById(R.id.pb_loading);
        RelativeLayout layoutBottomOper = convertView.findViewById(R.id.layout_bottom_oper);
        // The rotate and set-cover controls stay hidden until a bitmap has loaded.
        layoutBottomOper.setVisibility(View.GONE);
        ImageView rotateLeftButton = convertView.findViewById(R.id.iv_left_rotate);
        final ImageView rotateRightButton = convertView.findViewById(R.id.iv_right_rotate);
        final TextView tvSetCover = convertView.findViewById(R.id.tv_set_cover);
        photoView.setMaximumScale(10);
        largePhotoView.setMaxScale(10);
        tvSetCover.setVisibility(showSetCover ? View.VISIBLE : View.GONE);
        String originPath = paths.get(position) == null ? "" : paths.get(position);
        String preUrl = originPath;
        if (!preUrl.startsWith("http://") && !preUrl.startsWith("https://")) {
            preUrl = "file://" + preUrl;
        }
        final String originUrl = preUrl;
	    String bigUrl = originUrl;
        if (bigUrl.startsWith("http://")) {
            bigUrl = AppUtil.getImageForType(originUrl, ImageShowType.BIG);
        }
        final String finalBigUrl = bigUrl;
        loadImage(pbLoading, layoutBottomOper, originPath, finalBigUrl, photoView, largePhotoView, position);

        largePhotoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (photoViewListener != null) {
                    // The large view reports the converted load URL, while the PhotoView listeners
                    // below report the original path.
                    photoViewListener.onImageLongClick(position, finalBigUrl);
                }
                return true;
            }
        });
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photoViewListener != null) {
                    photoViewListener.onImageClick(position, originPath);
                }
            }
        });
        // The long click is set on the attacher, not the view, because PhotoView routes touch
        // handling through its attacher.
        attacher.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (photoViewListener != null) {
                    photoViewListener.onImageLongClick(position, originPath);
                }
                return true;
            }
        });
        rotateLeftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                if (ClickUtil.isFastClick()) return;
                // Each click turns the page by 90 degrees from its stored angle, and rapid repeat
                // clicks are dropped. Two right clicks give 180, and a left click after that gives
                // 90.
                rotations[position] -= 90;
                rotateView(photoView, largePhotoView, rotations[position]);
			}
		});

        rotateRightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) return;
                rotations[position] += 90;
                rotateView(photoView, largePhotoView, rotations[position]);
            }
        });
        tvSetCover.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (photoViewListener != null) {
                    photoViewListener.onSetCoverClick(position, originPath);
                }
            }
        });
        // The attacher is stored as the page view's tag so it can be reached from the view later.
        convertView.setTag(attacher);
        container.addView(convertView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return convertView;
    }

    public final void loadImage(final ProgressBar pbLoading,
                           final RelativeLayout buttons,
                           final String originalUrl,
                           final String bigUrl,
                           final PhotoView photoView,
                           final SubsamplingScaleImageView largePhotoView,
                           final int position) {
        pbLoading.setVisibility(View.VISIBLE);
        // The bitmap is loaded once and then routed to one of the two views. Only the returned
        // Bitmap is used.
        Glide.with(context).asBitmap().load(bigUrl).into(new CustomTarget<Bitmap>() {

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // On failure the bottom controls remain hidden, so a page that failed cannot be
                // rotated.
                pbLoading.setVisibility(View.GONE);
                if (photoViewListener != null) {
                    photoViewListener.onLoadFailed(bigUrl);
                }
            }

            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                super.onLoadStarted(placeholder);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                pbLoading.setVisibility(View.GONE);
                buttons.setVisibility(View.VISIBLE);
                // 超长图使用大图控件显示
                if (BitmapUtil.isLargeImage(resource.getWidth(), resource.getHeight())) {
                    photoView.setVisibility(View.GONE);
                    largePhotoView.setVisibility(View.VISIBLE);
                    float suitableScale = BitmapUtil.getImageScale(context, resource.getWidth(), resource.getHeight());
                    largePhotoView.setImage(ImageSource.bitmap(resource), new ImageViewState(suitableScale, new PointF(0, 0), 0));
                } else {
                    photoView.setVisibility(View.VISIBLE);
                    largePhotoView.setVisibility(View.GONE);
                    Glide.with(context).load(resource).into(photoView);
                }
            }
        });
    }


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        // Resets the stored angle so a rebuilt page starts unrotated, matching its freshly
        // inflated views.
        rotations[position] = 0;
    }

    public void setOnPhotoViewListener(OnPhotoViewListener photoViewListener) {
        this.photoViewListener = photoViewListener;
    }

    public final void rotateView(PhotoView photoView, SubsamplingScaleImageView largePhotoView, float rotationDegree) {
        // Rotation goes to whichever view is showing. PhotoView rotates its image matrix, while
        // the large view rotates the whole View.
        if (photoView.getVisibility() == View.VISIBLE) {
            photoView.setRotationTo(rotationDegree);
        } else {
            largePhotoView.setRotation(rotationDegree);
        }
    }
}
