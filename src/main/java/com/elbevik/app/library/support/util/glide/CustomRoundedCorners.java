/*
 * Glide bitmap transformation that rounds all four corners, or a chosen one, side or pair, with a
 * single radius. transform dispatches on cornerType to TransformationUtils.roundedCorners, passing
 * the radius or 0 for each corner. updateDiskCacheKey, equals and hashCode all depend on both
 * radius and corner type, so Glide caches keep results for different settings apart.
 */
package com.elbevik.app.library.support.util.glide;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.util.Util;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import com.bumptech.glide.load.Key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class CustomRoundedCorners extends BitmapTransformation {
    /**
     * An enum to identify each corner type.
     */
    public enum CornerType {
        ALL,
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT,
        TOP,
        BOTTOM,
        LEFT,
        RIGHT,
    }
    public static final String cacheKeyId = "com.bumptech.glide.load.resource.bitmap.RoundedCorners";
    /**
     * Base of the disk cache key; updateDiskCacheKey appends the radius and the corner name after
     * it.
     */
    public static final byte[] cacheKeyBytes = cacheKeyId.getBytes(Key.CHARSET);

    public final int roundingRadius;
    public final CornerType cornerType;

    public CustomRoundedCorners(int roundingRadius) {
        this(roundingRadius, CornerType.ALL);
    }

    public CustomRoundedCorners(int roundingRadius, CornerType cornerType){
        this.cornerType = cornerType;
        // A radius of 0 or less throws IllegalArgumentException; a null cornerType is stored and
        // later fails with NullPointerException in transform or updateDiskCacheKey.
        Preconditions.checkArgument(roundingRadius > 0, "roundingRadius must be greater than 0.");
        this.roundingRadius = roundingRadius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(cacheKeyBytes);
        // ByteBuffer is big-endian by default, so a radius of 16 contributes the bytes 00 00 00
        // 10.
        byte[] radiusData = ByteBuffer.allocate(4).putInt(roundingRadius).array();
        messageDigest.update(radiusData);
        // Adding the corner name keeps, for example, TOP and BOTTOM at the same radius from
        // sharing a cached result.
        messageDigest.update(cornerType.name().getBytes(Key.CHARSET));
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth,
                                    int outHeight) {
        // Glide's per-corner overload takes radii in the order top-left, top-right, bottom-right,
        // bottom-left, so LEFT passes radius, 0, 0, radius.
        switch (cornerType){
            case TOP_LEFT:
                return TransformationUtils.roundedCorners(pool, toTransform, roundingRadius, 0, 0, 0);
            case TOP_RIGHT:
                return TransformationUtils.roundedCorners(pool, toTransform, 0, roundingRadius, 0, 0);
            case BOTTOM_LEFT:
                return TransformationUtils.roundedCorners(pool, toTransform, 0, 0, 0, roundingRadius);
            case BOTTOM_RIGHT:
                return TransformationUtils.roundedCorners(pool, toTransform, 0, 0, roundingRadius, 0);
            case TOP:
                return TransformationUtils.roundedCorners(pool, toTransform, roundingRadius, roundingRadius, 0, 0);
            case BOTTOM:
                return TransformationUtils.roundedCorners(pool, toTransform, 0, 0, roundingRadius, roundingRadius);
            case LEFT:
                return TransformationUtils.roundedCorners(pool, toTransform, roundingRadius, 0, 0, roundingRadius);
            case RIGHT:
                return TransformationUtils.roundedCorners(pool, toTransform, 0, roundingRadius, roundingRadius, 0);
            // ALL falls through to default and uses the single-radius overload for all corners.
            case ALL:

            default:
                return TransformationUtils.roundedCorners(pool, toTransform, roundingRadius);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof CustomRoundedCorners) {
            CustomRoundedCorners other = (CustomRoundedCorners) o;
            return roundingRadius == other.roundingRadius && cornerType == other.cornerType;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes a fixed seed with the radius and corner ordinal, so objects that are equal under
        // equals hash the same.
        return Util.hashCode(-569625254,
                Util.hashCode(roundingRadius, cornerType.ordinal()));
    }
}
