/* Stand-in for uCrop 2.2.x (no registry serves it): a TransformImageView with a crop rectangle. The picture is
 * placed to cover the rectangle, kept covering it (setImageToWrapCropBounds), and cropAndSaveImage draws what lies
 * inside it (scaled down to the maximum result size) into the output Uri off the main thread. */
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;

import com.yalantis.ucrop.callback.BitmapCropCallback;

import java.io.OutputStream;

/**
 * Unlike uCrop's CropImageView, no minimum or maximum zoom is kept here, because postScale is
 * inherited unchanged.
 */
public class CropImageView extends TransformImageView {
    private final RectF mCropRect = new RectF();
    private float mTargetAspectRatio;
    private int mMaxResultImageSizeX;
    private int mMaxResultImageSizeY;
    private boolean mPlaced;
    AspectRatioListener aspectRatioListener;

    /** UCropView passes the crop ratio on to its overlay through this. */
    interface AspectRatioListener {
        void onCropAspectRatioChanged(float ratio);
    }

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Width / height of the crop rectangle; 0 takes the picture's own ratio. */
    public void setTargetAspectRatio(float targetAspectRatio) {
        mTargetAspectRatio = targetAspectRatio;
        notifyAspectRatio();
    }

    private void notifyAspectRatio() {
        float ratio = mTargetAspectRatio;
        if (ratio == 0 && mBitmap != null) {
            ratio = (float) mBitmap.getWidth() / mBitmap.getHeight();
        }
        if (ratio > 0 && aspectRatioListener != null) {
            aspectRatioListener.onCropAspectRatioChanged(ratio);
        }
    }

    public void setMaxResultImageSizeX(int maxResultImageSizeX) {
        mMaxResultImageSizeX = maxResultImageSizeX;
    }

    public void setMaxResultImageSizeY(int maxResultImageSizeY) {
        mMaxResultImageSizeY = maxResultImageSizeY;
    }

    void setCropRect(RectF cropRect) {
        mCropRect.set(cropRect);
        placeImage();
    }

    @Override
    protected void onImageLoaded(Bitmap bitmap) {
        super.onImageLoaded(bitmap);
        mPlaced = false;
        notifyAspectRatio();
        placeImage();
    }

    /** The first time both picture and rectangle are known: scale the picture to cover the rectangle, centred on it. */
    private void placeImage() {
        if (mBitmap == null || mCropRect.isEmpty()) {
            return;
        }
        if (!mPlaced) {
            mPlaced = true;
            float scale = Math.max(mCropRect.width() / mBitmap.getWidth(), mCropRect.height() / mBitmap.getHeight());
            mCurrentImageMatrix.setScale(scale, scale);
            mCurrentImageMatrix.postTranslate(mCropRect.centerX() - mBitmap.getWidth() * scale / 2,
                    mCropRect.centerY() - mBitmap.getHeight() * scale / 2);
            setImageMatrix(mCurrentImageMatrix);
        } else {
            setImageToWrapCropBounds();
        }
    }

    private RectF imageBounds() {
        RectF bounds = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mCurrentImageMatrix.mapRect(bounds);
        return bounds;
    }

    public void postRotate(float deltaAngle) {
        postRotate(deltaAngle, mCropRect.centerX(), mCropRect.centerY());
    }

    /** Scales and moves the picture so that it covers the whole crop rectangle again. */
    public void setImageToWrapCropBounds() {
        // uCrop's CropImageView animates this move by default instead of jumping straight to the
        // covering position.
        if (mBitmap == null || mCropRect.isEmpty()) {
            return;
        }
        RectF bounds = imageBounds();
        float scale = Math.max(1f, Math.max(mCropRect.width() / bounds.width(), mCropRect.height() / bounds.height()));
        if (scale > 1f) {
            postScale(scale, mCropRect.centerX(), mCropRect.centerY());
            bounds = imageBounds();
        }
        float dx = mCropRect.left < bounds.left ? mCropRect.left - bounds.left
                : mCropRect.right > bounds.right ? mCropRect.right - bounds.right : 0;
        float dy = mCropRect.top < bounds.top ? mCropRect.top - bounds.top
                : mCropRect.bottom > bounds.bottom ? mCropRect.bottom - bounds.bottom : 0;
        postTranslate(dx, dy);
    }

    /** Moves happen at once here, so there is no running animation to stop. */
    public void cancelAllAnimations() {
    }

    public void cropAndSaveImage(final Bitmap.CompressFormat compressFormat, final int compressQuality, final BitmapCropCallback cropCallback) {
        setImageToWrapCropBounds();
        final Bitmap bitmap = mBitmap;
        final Uri output = mImageOutputUri;
        final RectF crop = new RectF(mCropRect);
        final Matrix matrix = new Matrix(mCurrentImageMatrix);
        final float scale = getCurrentScale();
        final Context context = getContext().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (bitmap == null || output == null || crop.isEmpty()) {
                        throw new IllegalStateException("no picture, output or crop area");
                    }
                    float outScale = 1f / scale;
                    float width = crop.width() * outScale;
                    float height = crop.height() * outScale;
                    if (mMaxResultImageSizeX > 0 && mMaxResultImageSizeY > 0) {
                        outScale *= Math.min(1f, Math.min(mMaxResultImageSizeX / width, mMaxResultImageSizeY / height));
                    }
                    final int outWidth = Math.max(1, Math.round(crop.width() * outScale));
                    final int outHeight = Math.max(1, Math.round(crop.height() * outScale));
                    Bitmap result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(result);
                    canvas.scale(outScale, outScale);
                    canvas.translate(-crop.left, -crop.top);
                    canvas.concat(matrix);
                    canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
                    try (OutputStream out = context.getContentResolver().openOutputStream(output)) {
                        result.compress(compressFormat, compressQuality, out);
                    }
                    Matrix inverse = new Matrix();
                    matrix.invert(inverse);
                    final RectF inImage = new RectF(crop);
                    inverse.mapRect(inImage);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            cropCallback.onBitmapCropped(output, Math.round(inImage.left), Math.round(inImage.top), outWidth, outHeight);
                        }
                    });
                } catch (final Throwable t) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            cropCallback.onCropFailure(t);
                        }
                    });
                }
            }
        }).start();
    }
}
