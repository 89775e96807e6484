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

/**
 * Factories for Glide request options. Most presets prefer RGB_565 decoding, 2 bytes per pixel
 * instead of 4, giving up alpha where the decoder honors it.
 */
public class ImageGlideOptionsUtil {
    private ImageGlideOptionsUtil() {}

    /**
     * 用户头像
     */
    public static RequestOptions optImageUserHead() {
        // The signature carries the saved avatar change time, so a new time gives a new cache key
        // and avatars reload instead of coming from stale cached files.
        return new RequestOptions().u()
                .signature(new MediaStoreSignature("1", AppSpUtil.getAvatarChangeTime(ChildApplication.application), 1))
                .s().h(R.mipmap.circle_head_student)
                .f(R.mipmap.circle_head_student).diskCacheStrategy(DiskCacheStrategy.a).format(DecodeFormat.PREFER_RGB_565);
    }

    /**
     * 广告贴
     */
    public static RequestOptions optImageAd() {
        return new RequestOptions().u().format(DecodeFormat.PREFER_RGB_565)
                .h(R.mipmap.ic_placeholder_ad).f(R.mipmap.ic_placeholder_ad).diskCacheStrategy(DiskCacheStrategy.b);
    }

    /**
     * 大图适用
     */
    public static RequestOptions optImageBig() {
        return new RequestOptions().u().m().format(DecodeFormat.PREFER_RGB_565)
                .h(R.mipmap.ic_placeholder_big).f(R.mipmap.ic_placeholder_big).e(true).diskCacheStrategy(DiskCacheStrategy.a);
    }

    /**
     * 视频附件(考勤视频)
     */
    public static RequestOptions optAttendanceVideo(Context context) {
        // Corner radius is 10dp converted for the device, e.g. 30px at density 3.0.
        return new RequestOptions().u().b(new RoundedCorners(DeviceUtils.dp2px(context, 10.0F)))
                .format(DecodeFormat.PREFER_RGB_565)
                .h(R.mipmap.ic_placeholder_attdance_video)
                .f(R.mipmap.ic_placeholder_attdance_video).e(true).diskCacheStrategy(DiskCacheStrategy.a);
    }
    /**
     * 图片查看
     */
    public static RequestOptions optImageBig2() {
        return new RequestOptions().u().format(DecodeFormat.PREFER_RGB_565)
                .h(R.mipmap.ic_placeholder_big).f(R.mipmap.ic_placeholder_big).e(true).diskCacheStrategy(DiskCacheStrategy.a);
    }

    /**
     * 大图适用
     */
    public static RequestOptions optImageBigNoLoading() {
        return new RequestOptions().u().o().format(DecodeFormat.PREFER_RGB_565)
                .h(R.mipmap.ic_placeholder_big).e(true).diskCacheStrategy(DiskCacheStrategy.a);
    }

    /**
     * 大图适用
     */
    public static RequestOptions optImageBigNoLoading2() {
        return new RequestOptions().u().m().format(DecodeFormat.PREFER_RGB_565)
                .h(R.mipmap.ic_placeholder_big).e(true).diskCacheStrategy(DiskCacheStrategy.a);
    }

    public static RequestOptions optImageSmall(){
        return new RequestOptions().u().m().format(DecodeFormat.PREFER_RGB_565)
                .h(R.mipmap.ic_placeholder_small).f(R.mipmap.ic_placeholder_small).diskCacheStrategy(DiskCacheStrategy.a);
    }
    /**
     * 适用于list列表
     */
    public static RequestOptions optImageSmallNoLoading() {
        return new RequestOptions().u().format(DecodeFormat.PREFER_RGB_565).h(R.mipmap.ic_placeholder_small).diskCacheStrategy(DiskCacheStrategy.a);
    }

    /**
     * 适用于list列表 头像
     */
    public static RequestOptions optImageSmallNoLoading(int width, int height) {
        // Requests the image at width by height pixels rather than at the target view's size.
        return new RequestOptions().u()
                .format(DecodeFormat.PREFER_RGB_565)
                .f(R.mipmap.ic_placeholder_small)
                .h(R.mipmap.ic_placeholder_small)
                .override(width, height)
                .diskCacheStrategy(DiskCacheStrategy.a);
    }




    /**
     * 班级相册
     */
    public static RequestOptions optImageClassAlbum() {
        return new RequestOptions().u()
                .m()
                .format(DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy(DiskCacheStrategy.a)
                .f(R.mipmap.ic_placeholder_small)
                .h(R.mipmap.ic_placeholder_small);
    }

    public static RequestOptions optImageNews(int bitmap) {
        // bitmap is a drawable resource id, not a Bitmap; the same id is used for both h and f.
        return new RequestOptions().u().diskCacheStrategy(DiskCacheStrategy.a).f(bitmap).h(bitmap).m().format(DecodeFormat.PREFER_RGB_565);
    }

    /**
     * 默认头像
     */
    public static RequestOptions optDefaultUserHead(String trueName) {
        // The role is read from the first character of trueName as a number, so a name starting
        // with "2" uses role 2; a null or empty name uses role 3. The same avatar signature as
        // optImageUserHead is applied, so default avatars refresh together with uploaded ones.
        int roleType;
        if (StringUtil.isEmpty(trueName)) {
            roleType = 3;
        } else {
            roleType = StringUtil.toInt(trueName.substring(0, 1));
        }
        return new RequestOptions()
                .s()
                .signature(new MediaStoreSignature("1", AppSpUtil.getAvatarChangeTime(ChildApplication.application), 1))
                .u()
                .h(Account.getUserAvatarByRole(roleType))
                .f(Account.getUserAvatarByRole(roleType))
                .format(DecodeFormat.PREFER_RGB_565);
    }

    public static RequestOptions optDefaultFamilyCoverImage() {
        return new RequestOptions().u()
                .h(R.mipmap.family_state_empt)
                .format(DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy(DiskCacheStrategy.a);
    }

    /**
     * 学圈发布页搜索好友用户头像
     */
    public static RequestOptions optFindUserHead() {
        return new RequestOptions().u()
                .h(R.mipmap.xuequ_def_user_head)
                .f(R.mipmap.xuequ_def_user_head)
                .diskCacheStrategy(DiskCacheStrategy.a)
                .m();
    }

    public static RequestOptions optFindList() {
        return new RequestOptions().u()
                .m()
                .format(DecodeFormat.PREFER_RGB_565)
                .f(R.mipmap.xuequ_blank_bot)
                .h(R.mipmap.xuequ_blank_bot)
                .diskCacheStrategy(DiskCacheStrategy.a);
    }

    /**
     * 可缩放图片,单张
     * @return
     */
    public static RequestOptions phtoView() {
        return new RequestOptions().u()
                .format(DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy(DiskCacheStrategy.a);
    }
    public static RequestOptions phtoViewSamll() {
        return new RequestOptions().u()
                .format(DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy(DiskCacheStrategy.a)
                .format(DecodeFormat.PREFER_RGB_565);
    }

    /**
     * gif图片优化
     */
    public static RequestOptions optGIF() {
        // Unlike the other presets, no decode format is set here.
        return new RequestOptions()
                .h(R.drawable.imgscan_pictures_no)
                .e(true)
                .diskCacheStrategy(DiskCacheStrategy.b);
    }
}
