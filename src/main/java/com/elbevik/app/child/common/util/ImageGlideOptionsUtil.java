/*
 * Factory methods that each build a new Glide RequestOptions for one kind of image. They choose
 * placeholder and error drawables, crop or fit mode, and memory and disk caching, and most decode
 * as RGB_565, which uses two bytes per pixel instead of four and drops alpha. The avatar options
 * add a MediaStoreSignature carrying the avatar change time from AppSpUtil, so the cache key
 * changes whenever that time is updated. Several methods return another method's options,
 * sometimes with extra transforms; since each call builds a fresh object, changing a returned
 * instance does not affect later calls.
 */
package com.elbevik.app.child.common.util;

import android.content.Context;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.elbevik.app.child.ChildApplication;
import com.elbevik.app.child.R;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.StringUtil;

public class ImageGlideOptionsUtil {
    private ImageGlideOptionsUtil() {}

    /**
     * 用户头像
     */
    public static RequestOptions optImageUserHead() {
        // The signature embeds the stored avatar change time. Example: while the time is 0, cached
        // avatars are reused; after setAvatarChangeTime stores a new time, the key differs and the
        // image is loaded again.
        return new RequestOptions().dontAnimate()
                .signature(new MediaStoreSignature("1", AppSpUtil.getAvatarChangeTime(ChildApplication.application), 1))
                .circleCrop().placeholder(R.mipmap.circle_head_student)
                .error(R.mipmap.circle_head_student).diskCacheStrategy(DiskCacheStrategy.ALL).format(DecodeFormat.PREFER_RGB_565);
    }

    /**
     * 广告贴
     */
    public static RequestOptions optImageAd() {
        // Ads are never written to the disk cache, so each load goes back to the source.
        return new RequestOptions().dontAnimate().format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.mipmap.ic_placeholder_ad).error(R.mipmap.ic_placeholder_ad).diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    /**
     * 大图适用
     */
    public static RequestOptions optImageBig() {
        // Skips the memory cache so large bitmaps are not held in memory, while still caching them
        // on disk.
        return new RequestOptions().dontAnimate().centerCrop().format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.mipmap.ic_placeholder_big).error(R.mipmap.ic_placeholder_big).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * 视频附件(考勤视频)
     */
    public static RequestOptions optAttendanceVideo(Context context) {
        // The corner radius is 10dp converted to pixels for this device's density.
        return new RequestOptions().dontAnimate().transform(new RoundedCorners(DeviceUtils.dp2px(context, 10.0F)))
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.mipmap.ic_placeholder_attdance_video)
                .error(R.mipmap.ic_placeholder_attdance_video).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL);
    }
    /**
     * 图片查看
     */
    public static RequestOptions optImageBig2() {
        return new RequestOptions().dontAnimate().format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.mipmap.ic_placeholder_big).error(R.mipmap.ic_placeholder_big).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * 大图适用
     */
    public static RequestOptions optImageBigNoLoading() {
        // No error drawable is set, unlike optImageBig, and fitCenter keeps the whole image
        // visible instead of cropping it.
        return new RequestOptions().dontAnimate().fitCenter().format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.mipmap.ic_placeholder_big).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * 大图适用
     */
    public static RequestOptions optImageBigNoLoading2() {
        return new RequestOptions().dontAnimate().centerCrop().format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.mipmap.ic_placeholder_big).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    public static RequestOptions optImageSmall(){
        return new RequestOptions().dontAnimate().centerCrop().format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.mipmap.ic_placeholder_small).error(R.mipmap.ic_placeholder_small).diskCacheStrategy(DiskCacheStrategy.ALL);
    }
    /**
     * 适用于list列表
     */
    public static RequestOptions optImageSmallNoLoading() {
        return new RequestOptions().dontAnimate().format(DecodeFormat.PREFER_RGB_565).placeholder(R.mipmap.ic_placeholder_small).diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * 适用于list列表 头像
     */
    public static RequestOptions optImageSmallNoLoading(int width, int height) {
        // Forces the decoded size to width by height pixels, so list avatars are decoded no larger
        // than requested.
        return new RequestOptions().dontAnimate()
                .format(DecodeFormat.PREFER_RGB_565)
                .error(R.mipmap.ic_placeholder_small)
                .placeholder(R.mipmap.ic_placeholder_small)
                .override(width, height)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }




    /**
     * 班级相册
     */
    public static RequestOptions optImageClassAlbum() {
        // Base for optBlockImage, optVideoCover and optRoundCornerBlockImage, so changes here
        // reach all three.
        return new RequestOptions().dontAnimate()
                .centerCrop()
                .format(DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.ic_placeholder_small)
                .placeholder(R.mipmap.ic_placeholder_small);
    }

    public static RequestOptions optImageNews(int bitmap) {
        // bitmap is a drawable resource id, not a Bitmap; the same id is used for both placeholder and error.
        return new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).error(bitmap).placeholder(bitmap).centerCrop().format(DecodeFormat.PREFER_RGB_565);
    }

    /**
     * 默认头像
     */
    public static RequestOptions optDefaultUserHead(String trueName) {
        int roleType;
        // The role type is the first character of trueName parsed by StringUtil.toInt, and an
        // empty name uses role 3. Example: a trueName starting with "2" gives role 2, whose
        // drawable serves as both placeholder and error.
        if (StringUtil.isEmpty(trueName)) {
            roleType = 3;
        } else {
            roleType = StringUtil.toInt(trueName.substring(0, 1));
        }
        // No disk cache strategy is set here, so Glide's default applies; it uses the same
        // avatar-time signature as optImageUserHead, so both change keys together.
        return new RequestOptions()
                .circleCrop()
                .signature(new MediaStoreSignature("1", AppSpUtil.getAvatarChangeTime(ChildApplication.application), 1))
                .dontAnimate()
                .placeholder(Account.getUserAvatarByRole(roleType))
                .error(Account.getUserAvatarByRole(roleType))
                .format(DecodeFormat.PREFER_RGB_565);
    }

    public static RequestOptions optDefaultFamilyCoverImage() {
        return new RequestOptions().dontAnimate()
                .placeholder(R.mipmap.family_state_empt)
                .format(DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * 学圈发布页搜索好友用户头像
     */
    public static RequestOptions optFindUserHead() {
        // Unlike most options here, no RGB_565 format is set, so Glide's default format applies.
        return new RequestOptions().dontAnimate()
                .placeholder(R.mipmap.xuequ_def_user_head)
                .error(R.mipmap.xuequ_def_user_head)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop();
    }

    public static RequestOptions optFindList() {
        return new RequestOptions().dontAnimate()
                .centerCrop()
                .format(DecodeFormat.PREFER_RGB_565)
                .error(R.mipmap.xuequ_blank_bot)
                .placeholder(R.mipmap.xuequ_blank_bot)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * 可缩放图片,单张
     * @return
     */
    public static RequestOptions phtoView() {
        return new RequestOptions().dontAnimate()
                .format(DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }
    public static RequestOptions phtoViewSamll() {
        return new RequestOptions().dontAnimate()
                .format(DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .format(DecodeFormat.PREFER_RGB_565);
    }

    /**
     * gif图片优化
     */
    public static RequestOptions optGIF() {
        // Neither the memory cache nor the disk cache is used, so each GIF is fetched and decoded
        // again.
        return new RequestOptions()
                .placeholder(R.drawable.imgscan_pictures_no)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    /**
     * 方块图片（列表封面）
     */
    public static RequestOptions optBlockImage() {
        return optImageClassAlbum();
    }

    /**
     * 圆角方块图片
     */
    public static RequestOptions optRoundCornerBlockImage() {
        // transforms replaces the base options' single centerCrop with this ordered pair: crop
        // first, then round the corners of the cropped result at 6dp.
        return optImageClassAlbum().transforms(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                new RoundedCorners(DeviceUtils.dp2px(ChildApplication.application, 6)));
    }

    /**
     * 视频封面
     */
    public static RequestOptions optVideoCover() {
        return optImageClassAlbum();
    }

    /**
     * 门户首页图片
     */
    public static RequestOptions optImagePortalHome() {
        // Portal images share optImageBig, including its skipped memory cache.
        return optImageBig();
    }
}
