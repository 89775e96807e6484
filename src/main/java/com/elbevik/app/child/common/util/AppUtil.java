/*
 * Static helpers for this app's screens: they launch media and external-app screens, manage the
 * app's storage folders, build styled text, start background sync work, show picker dialogs,
 * finish refresh states, create badges and check signed QR content. The class has no fields, so
 * nothing is shared between calls except files on disk. Every storage path comes from
 * AppConstants.resolveDatabasePath with a fixed relative name: createAppFolders makes the folders
 * that the recorder writes into, and the delete, clear and size helpers later clean or measure
 * them. Background work goes through startCoreDataService, which the sync and push helpers call
 * with an action from ReceiverActionEnum.
 */
package com.elbevik.app.child.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.elbevik.app.child.R;
import com.elbevik.app.child.AppConstants;
import com.elbevik.app.child.common.constant.enums.CategoryEnum;
import com.elbevik.app.child.common.constant.enums.ImageShowType;
import com.elbevik.app.child.common.constant.enums.PublishCategory;
import com.elbevik.app.child.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.child.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.child.common.rxbus.RxBus;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.model.WinChooseClass;
import com.elbevik.app.child.modules.common.model.WinChooseGrade;
import com.elbevik.app.child.modules.timeline.model.TimeLineItem;
import com.elbevik.app.child.service.CoreDataService;
import com.elbevik.app.library.support.util.CacheUtil;
import com.elbevik.app.library.support.util.EncryptUtil;
import com.elbevik.app.library.support.util.FileUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.ResourceUtil;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.util.DateUtil;
import com.elbevik.app.library.video.activity.ShortVideoRecorderAct;
import com.elbevik.app.library.video.activity.VideoPlayerAct;
import com.elbevik.app.library.video.activity.VideoSelectorsAct;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class AppUtil {

    /**
     * 短视频录制
     */
    public static void startShortVideoRecorder(Activity activity, int requestCodeqianm) {
        // Recordings go into medias/video/temp/, one of the folders createAppFolders makes and
        // deleteTempFile later cleans, so that name must stay the same in all three places.
        ShortVideoRecorderAct.start(activity, requestCodeqianm, AppConstants.resolveDatabasePath(activity,
                "medias/video/temp/"));
    }

    /**
     * 短视频录制
     */
    public static void startShortVideoRecorder(Fragment fragment, int requestCodeqianm) {
        // Same temp output folder as the Activity variant; the path is resolved through
        // fragment.getActivity(), so the fragment must be attached when this is called.
        ShortVideoRecorderAct.start(fragment, requestCodeqianm, AppConstants.resolveDatabasePath(
                fragment.getActivity(), "medias/video/temp/"));
    }

    /**
     * 视频选择
     *
     * @param activity         activity
     * @param requestCode      startactivityforResult的code
     * @param defaultVideoPath 视频地址
     * @param minRecordVideo   视频最短时长
     * @param maxRecordVideo   视频最大时长
     * @param maxRecordSize    视频最大大小
     * @param isFilterSize     是否按视频大小
     * @param isSingleClick    单击是否直接返回结果
     */
    public static void startVideoSelector(Activity activity, int requestCode, String defaultVideoPath, long minRecordVideo,
                                          long maxRecordVideo, long maxRecordSize, boolean isFilterSize, boolean isSingleClick) {
        // Pure pass-through: the duration and size limits and both flags reach VideoSelectorsAct
        // unchanged, and the picked video comes back in the caller's onActivityResult under
        // requestCode.
        VideoSelectorsAct.start(activity, requestCode, defaultVideoPath, minRecordVideo, maxRecordVideo,
                maxRecordSize, isFilterSize, isSingleClick);
    }

    /**
     * 视频选择
     *
     * @param fragment         fragment
     * @param requestCode      startactivityforResult的code
     * @param defaultVideoPath 视频地址
     * @param minRecordVideo   视频最短时长
     * @param maxRecordVideo   视频最大时长
     * @param maxRecordSize    视频最大大小
     * @param isFilterSize     是否按视频大小
     * @param isSingleClick    单击是否直接返回结果
     */
    public static void startVideoSelector(Fragment fragment, int requestCode, String defaultVideoPath, long minRecordVideo,
                                          long maxRecordVideo, long maxRecordSize, boolean isFilterSize, boolean isSingleClick) {
        // Fragment variant of the selector launch, so the result is delivered to the fragment
        // rather than its host Activity.
        VideoSelectorsAct.start(fragment, requestCode, defaultVideoPath, minRecordVideo, maxRecordVideo,
                maxRecordSize, isFilterSize, isSingleClick);
    }

    /**
     * 视频播放
     *
     * @param context    上下文
     * @param videoUrl   视频播放地址
     * @param coverUrl   视频封面图
     * @param videotitle 视频播放标题
     */
    public static void startVideoPlayer(Context context, String videoUrl, String coverUrl, String videotitle) {
        // Single-video playback of one URL with its cover and title, with no result returned to
        // the caller.
        VideoPlayerAct.start(context, videoUrl, coverUrl, videotitle);
    }

    public static void startVideoPlayer(Fragment fragment, String videoUrl, String coverUrl, String videotitle) {
        // Fragment variant of the single-video launch, with the same URL, cover and title
        // arguments.
        VideoPlayerAct.start(fragment, videoUrl, coverUrl, videotitle);
    }

    /**
     * 播放视频列表（从标记 isstart 的一个开始）
     */
    public static void startVideoPlayer(Activity activity, java.util.ArrayList<com.elbevik.app.child.modules.common.model.Video> videos) {
        // Wraps the list in a PlayList so the whole list travels as one object; the one marked as
        // the start entry is chosen by the player, not here.
        com.elbevik.app.child.modules.common.model.PlayList playList = new com.elbevik.app.child.modules.common.model.PlayList();
        playList.setPlaylist(videos);
        com.elbevik.app.child.modules.common.view.activity.NewVideoPlayAct.start(activity, playList);
    }

    /**
     * Same PlayList wrapping as above, but started for a result so the caller gets a callback
     * under requestCode.
     */
    public static void startVideoPlayer(Activity activity, java.util.ArrayList<com.elbevik.app.child.modules.common.model.Video> videos, int requestCode) {
        com.elbevik.app.child.modules.common.model.PlayList playList = new com.elbevik.app.child.modules.common.model.PlayList();
        playList.setPlaylist(videos);
        Intent intent = new Intent(activity, com.elbevik.app.child.modules.common.view.activity.NewVideoPlayAct.class);
        // The list is stored under the key "playlist", so the player screen must read that exact
        // key.
        intent.putExtra("playlist", playList);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开微信（号码已复制到剪贴板，由用户去添加）
     */
    public static void joinWeChat(Activity activity) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher entry; that case shows a warning toast instead of starting anything.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        if (intent == null) {
            CommonToast.showToast(activity, CommonToast.ToastType.WARNING, "未安装微信");
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * 用 QQ 加群（key 为群的加群 key）
     */
    public static boolean joinQQGroup(Activity activity, String key) {
        // The key is appended raw to the end of the fixed URI, so it must already be safe to use
        // as a URL parameter.
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(
                "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        // When no installed app handles the URI, startActivity throws; the catch turns that into a
        // warning toast and a false result, so callers can tell whether the launch happened.
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            CommonToast.showToast(activity, CommonToast.ToastType.WARNING, "未安装手机QQ或安装的版本不支持");
            return false;
        }
    }

    /**
     * 直接把网页分享到微信朋友圈
     */
    public static void directShare(Activity activity, String title, String text, String url, String image) {
        // Builds a web-page share card with a title and description; the thumbnail is set only
        // when an image address is given, so an empty image yields a card with no picture.
        com.umeng.socialize.media.UMWeb web = new com.umeng.socialize.media.UMWeb(url);
        web.setTitle(title);
        web.setDescription(text);
        if (!StringUtil.isEmpty(image)) {
            web.setThumb(new com.umeng.socialize.media.UMImage(activity, image));
        }
        // The platform is fixed to WEIXIN_CIRCLE, so this goes straight to that target with no
        // platform picker shown.
        new com.umeng.socialize.ShareAction(activity).setPlatform(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(web).share();
    }

    /**
     * 把网络图片分享给微信好友
     */
    public static void shareImage(Activity activity, String imageUrl) {
        // Shares just the image through the WEIXIN platform; the UMImage is built from the URL
        // string, so the library loads it itself.
        new com.umeng.socialize.ShareAction(activity).setPlatform(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN)
                .withMedia(new com.umeng.socialize.media.UMImage(activity, imageUrl)).share();
    }

    /**
     * 创建APP存储文件夹
     */
    public static void createAppFolders(Context context) {
        // mkdirs creates missing parent folders as well, so the order of the blocks below does not
        // matter; each exists() check keeps repeat calls cheap.
        File sysDir = new File(AppConstants.resolveDatabasePath(context, "sys/"));
        if (!sysDir.exists()) {
            sysDir.mkdirs();
        }

        File cacheDir = new File(AppConstants.resolveDatabasePath(context, "caches/"));
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        File logsDir = new File(AppConstants.resolveDatabasePath(context, "logs/"));
        if (!logsDir.exists()) {
            logsDir.mkdirs();
        }

        // "static" has no trailing slash here, and the same spelling is used by clearAppCache and
        // getCachedSize, so all three resolve to one path.
        File staticDir = new File(AppConstants.resolveDatabasePath(context, "static"));
        if (!staticDir.exists()) {
            staticDir.mkdirs();
        }

        // 统一主目录
        File dirImg = new File(AppConstants.resolveDatabasePath(context, "medias/image/"));
        if (!dirImg.exists()) {
            dirImg.mkdirs();
        }

        File dirAudio = new File(AppConstants.resolveDatabasePath(context, "medias/audio/"));
        if (!dirAudio.exists()) {
            dirAudio.mkdirs();
        }

        File dirVideo = new File(AppConstants.resolveDatabasePath(context, "medias/video/"));
        if (!dirVideo.exists()) {
            dirVideo.mkdirs();
        }

        File dirUpload = new File(AppConstants.resolveDatabasePath(context, "upload/"));
        if (!dirUpload.exists()) {
            dirUpload.mkdirs();
        }

        File dirUploadImg = new File(AppConstants.resolveDatabasePath(context, "upload/image/"));
        if (!dirUploadImg.exists()) {
            dirUploadImg.mkdirs();
        }

        File dirUploadVideo = new File(AppConstants.resolveDatabasePath(context, "upload/video/"));
        if (!dirUploadVideo.exists()) {
            dirUploadVideo.mkdirs();
        }

        // The three temp folders are where captures land; deleteTempFile only deletes files whose
        // paths contain one of these exact folder strings.
        File dirTempImg = new File(AppConstants.resolveDatabasePath(context, "medias/image/temp/"));
        if (!dirTempImg.exists()) {
            dirTempImg.mkdirs();
        }

        File dirTempVideo = new File(AppConstants.resolveDatabasePath(context, "medias/video/temp/"));
        if (!dirTempVideo.exists()) {
            dirTempVideo.mkdirs();
        }

        File dirTempAudio = new File(AppConstants.resolveDatabasePath(context, "medias/audio/temp/"));
        if (!dirTempAudio.exists()) {
            dirTempAudio.mkdirs();
        }

        // 禁止系统相册自动扫描
        try {
            // A .nomedia file tells Android's media scanner to skip a folder, so app images,
            // videos, audio and uploads stay out of the system gallery.
            File fImg = new File(dirImg, ".nomedia");
            File fVideo = new File(dirVideo, ".nomedia");
            File fUpload = new File(dirUpload, ".nomedia");
            File fAudio = new File(dirAudio, ".nomedia");

            // All four files share one try, so an IOException on an earlier file skips creating
            // the later ones; the directories above are already made by then.
            if (!fImg.exists()) {
                fImg.createNewFile();
            }

            if (!fVideo.exists()) {
                fVideo.createNewFile();
            }

            if (!fUpload.exists()) {
                fUpload.createNewFile();
            }

            if (!fAudio.exists()) {
                fAudio.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清理图片压缩目录（发布成功或放弃发布后）
     */
    public static void clearCompressDir(Context context) {
        // Deletes the whole compress folder, which createAppFolders does not make; it is meant for
        // after a publish succeeds or is given up, when the compressed images are no longer
        // needed.
        FileUtil.deleteFileOrDir(new File(AppConstants.resolveDatabasePath(context, "medias/image/compress/")));
    }

    /**
     * 是否应用宝下载链接
     */
    public static boolean isTecentApkUrl(String url) {
        // Plain substring test, so a null URL gives false and any URL containing that host text
        // gives true, wherever it appears in the string.
        return url != null && url.contains("a.app.qq.com");
    }

    /**
     * 已安装则打开应用，否则打开下载链接
     */
    public static void downloadOrOpenApp(Activity activity, String downloadUrl, String packageName) {
        // Short-circuit order: if the app is missing the URL opens at once; if it is installed but
        // launchApp fails, the URL opens as a fallback; the URL is skipped only after a successful
        // launch.
        if (!DeviceUtils.isAppInstalled(activity, packageName) || !DeviceUtils.launchApp(activity, packageName)) {
            DeviceUtils.openUrl(activity, downloadUrl);
        }
    }

    /**
     * 清理APP缓存
     */
    public static void clearAppCache(Context context) {
        try {
            // This folder list must match getCachedSize, so that what is reported as the cache
            // size is exactly what gets cleared.
            String dirAudio = AppConstants.resolveDatabasePath(context, "medias/audio/");
            String dirVideo = AppConstants.resolveDatabasePath(context, "medias/video/");
            String dirImg = AppConstants.resolveDatabasePath(context, "medias/image/");
            String dirCache = AppConstants.resolveDatabasePath(context, "caches/");
            String dirStatic = AppConstants.resolveDatabasePath(context, "static");
            CacheUtil.clearCache(context, dirAudio, dirImg, dirVideo, dirCache, dirStatic);
        } catch (Exception e) {
            // Any failure during clearing is only printed, so the caller gets no signal and some
            // folders may be left partly cleared.
            try {
                e.printStackTrace();
            } catch (Exception e2) {
            }
        }
    }

    /**
     * 获取APP缓存大小
     */
    public static String getCachedSize(Context context) {
        // Starts empty so that a failure while measuring returns "" rather than a size.
        String cacheSize = "";
        try {
            String dirAudio = AppConstants.resolveDatabasePath(context, "medias/audio/");
            String dirVideo = AppConstants.resolveDatabasePath(context, "medias/video/");
            String dirImg = AppConstants.resolveDatabasePath(context, "medias/image/");
            String dirCache = AppConstants.resolveDatabasePath(context, "caches/");
            String dirStatic = AppConstants.resolveDatabasePath(context, "static");
            cacheSize = FileUtil.formatFileSize(CacheUtil.getCacheSize(context, dirAudio, dirImg, dirVideo, dirCache,
                    dirStatic));
        } catch (Exception e) {
        }
        // The formatter's output for a zero size is the string ".00B", which is shown as "0KB"
        // instead.
        if (cacheSize.equals(".00B")) {
            return "0KB";
        }
        return cacheSize;
    }

    /**
     * 设置带颜色名称的文本
     */
    public static void setTextByHtml(Context context, TextView textView, String name, String content) {
        // A null name or content leaves the TextView untouched rather than showing "null".
        if (content == null || name == null) {
            return;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // Html.fromHtml wraps the name in a font tag with a fixed color; the builder is then
        // turned into a plain String with toString before it is passed to RichTextUtil.setText.
        ssb.append(Html.fromHtml("<font color=\"#5d73ad\">" + name + "</font>"));
        ssb.append(content);
        RichTextUtil.setText(textView, ssb.toString());
    }

    /**
     * 设置访客文本
     */
    public static void setVisitorsTextByHtml(Context context, TextView textView, String name, String content,
                                             boolean highlight) {
        // highlight only changes the name's color, and content is always the dark gray; there is
        // no null guard, so a null name or content shows up as the text "null".
        String html = (highlight ? "<font color=\"#01b7a4\">" : "<font color=\"#333333\">") + name
                + "</font><font color=\"#333333\">" + content + "</font>";
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(Html.fromHtml(html));
        textView.setText(ssb);
    }

    /**
     * 获取当前月份
     */
    public static int getMonth() {
        // Calendar.MONTH counts from 0, so adding 1 gives 1 for January through 12 for December.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * 设置TextView颜色
     *
     * @param str   文本
     * @param start 起始位置
     * @param end   结束位置
     * @param color 颜色
     * @param tv    TextView
     */
    public static void setTextViewColor(String str, int start, int end, String color, TextView tv) {
        // start and end must lie within str with start <= end, and color must be a form
        // Color.parseColor accepts, such as "#ff0000"; otherwise the span or parse call throws.
        Spannable span = new SpannableStringBuilder(str);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(color)); // 设置指定位置文字的颜色
        span.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(span);
    }

    /**
     * 根据显示类型获取对应尺寸的图片地址
     *
     * @param resUrl   图片地址
     * @param showType 显示类型
     * @return 图片地址
     */
    public static String getImageForType(String resUrl, ImageShowType showType) {
        // Null or empty input returns "" so callers always get a non-null string.
        if (StringUtil.isEmpty(resUrl)) {
            return "";
        }

        String imgUrl = resUrl;
        switch (showType) {
            case SMALL:
                // SMALL and MID only swap the size letter before the first dot: for example
                // "a-640_480-s.jpg" becomes "a-640_480-p.jpg" for SMALL, and "-p." becomes "-s."
                // for MID.
                imgUrl = imgUrl.replaceFirst("-[p|s]\\.", "-p.");
                break;
            case MID:
                imgUrl = imgUrl.replaceFirst("-[p|s]\\.", "-s.");
                break;
            case BIG:
                if (imgUrl.startsWith("http://file")) {
                    imgUrl = imgUrl.replaceFirst("-[a-zA-Z]\\.\\d+\\.(jpg|gif|jpeg|bmp|png)", "");
                } else {
                    // For other hosts the width-height marker is removed: "a-640_480-s.jpg"
                    // becomes "a.jpg".
                    imgUrl = imgUrl.replaceFirst("-\\d+_\\d+-[p|s]", "");
                }
                break;
        }

        return imgUrl;
    }

    /**
     * 从图片地址中解析图片尺寸
     */
    public static int[] getNetImageSize(String url) {
        // Reads width and height from the first "-W_H-" marker, e.g. "a-640_480-p.jpg" matches
        // "-640_480-", loses its dashes to give "640_480", and splits into {640, 480}.
        Log.d("=====", "isLargeImage: " + url);
        // Stays null when the URL has no marker, so callers must null-check; a null URL throws
        // inside the try and also returns null.
        int[] size = null;
        try {
            Pattern p = Pattern.compile("-\\d+_\\d+-");
            Matcher m = p.matcher(url);
            if (m.find()) {
                String group = m.group(0);
                group = group.replaceAll("-", "");
                // The array is created before parsing, so a number too large for int makes
                // parseInt throw after allocation, and the catch returns an array that still holds
                // zeros.
                size = new int[2];
                String[] split = group.split("_");
                size[0] = Integer.parseInt(split[0]);
                size[1] = Integer.parseInt(split[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers in this app process registered for
     * actionEnum's action get it; the module id and the module's packed bundle travel under
     * "action.module" and "action.data".
     */
    public static void sendBroadcast(Context context, ReceiverActionEnum actionEnum, ReceiverModuleEnum moduleEnum, Bundle bundle) {
        Intent intent = new Intent();
        intent.setAction(actionEnum.getAction());
        intent.putExtra("action.module", moduleEnum.getModule());
        intent.putExtra("action.data", moduleEnum.getData(bundle));
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 获得基础api映射分类
     *
     * @param method
     * @return
     */
    public static String getCategory(int method) {
        // Maps a publish method code to a CategoryEnum value and returns it as a decimal string;
        // unknown codes and unmatched enum values return "0".
        int category = 0;
        PublishCategory publishCategory = PublishCategory.get(method);
        if (publishCategory != null) {
            switch (publishCategory) {
                case GROWING:
                    category = CategoryEnum.GROWING.getValue();
                    break;
                case CYZZ:
                    category = CategoryEnum.ZOUYHONOR.getValue();
                    break;
                case PAPER:
                    category = CategoryEnum.COMPOSITION.getValue();
                    break;
                // WRITE and CHILDWORD both map to CALLIGRAPHY, so two methods share one category
                // value.
                case WRITE:
                    category = CategoryEnum.CALLIGRAPHY.getValue();
                    break;
                case DRAW:
                    category = CategoryEnum.PAINTING.getValue();
                    break;
                case REWARD:
                    category = CategoryEnum.FRUIT.getValue();
                    break;
                case CHILDWORD:
                    category = CategoryEnum.CALLIGRAPHY.getValue();
                    break;
                case CLASSROOM:
                    category = CategoryEnum.SECOND_CLASS.getValue();
                    break;
                case PHOTO:
                    category = CategoryEnum.PHOTOGRAPH.getValue();
                    break;
                case CLASSPHOTO:
                    category = CategoryEnum.CLASS_PHOTO.getValue();
                    break;
                case YOUER_ZP:
                    category = CategoryEnum.YOUER_ZP.getValue();
                    break;
                case YOUER_CZDA:
                    category = CategoryEnum.YOUER_CZDA.getValue();
                    break;
                case USER_HOMEWORK:
                    category = CategoryEnum.USER_HOMEWORK.getValue();
                    break;
                default:
                    break;
            }
        }
        return category + "";
    }

    /**
     * 设置文本中数值与单位的字体大小和粗细
     */
    public static SpannableString getSpannableTextView(String content, int big, int small, boolean isbig, boolean issmall) {
        // The layout of content is fixed: for "1234Y56M78D" (length 11), "1234", "56" and "78" get
        // the big size and "Y", "M" and "D" the small size, using indices 0-4, 5-7 and length-3 to
        // length-1 for big and 4, 7 and the last char for small.
        SpannableString spText = new SpannableString(content);
        // Content shorter than 8 characters makes a setSpan call throw; the catch prints it and
        // returns the text with only the spans set before that point.
        try {
            if (isbig) {
                spText.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                spText.setSpan(new StyleSpan(Typeface.BOLD), 5, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spText.setSpan(new StyleSpan(Typeface.BOLD), spText.length() - 3, spText.length() - 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spText.setSpan(new StyleSpan(Typeface.NORMAL), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                spText.setSpan(new StyleSpan(Typeface.NORMAL), 5, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spText.setSpan(new StyleSpan(Typeface.NORMAL), spText.length() - 3, spText.length() - 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // A size of 0 means the default: 16 for the big parts and 12 for the small ones, both
            // in dip because the second AbsoluteSizeSpan argument is true.
            if (big == 0) {
                big = 16;
            }
            spText.setSpan(new AbsoluteSizeSpan(big, true), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spText.setSpan(new AbsoluteSizeSpan(big, true), 5, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spText.setSpan(new AbsoluteSizeSpan(big, true), spText.length() - 3, spText.length() - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (issmall) {
                spText.setSpan(new StyleSpan(Typeface.BOLD), 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spText.setSpan(new StyleSpan(Typeface.BOLD), 7, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spText.setSpan(new StyleSpan(Typeface.BOLD), spText.length() - 1, spText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spText.setSpan(new StyleSpan(Typeface.NORMAL), 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                spText.setSpan(new StyleSpan(Typeface.NORMAL), 7, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spText.setSpan(new StyleSpan(Typeface.NORMAL), spText.length() - 1, spText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (small == 0) {
                small = 12;
            }
            spText.setSpan(new AbsoluteSizeSpan(small, true), 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spText.setSpan(new AbsoluteSizeSpan(small, true), 7, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spText.setSpan(new AbsoluteSizeSpan(small, true), spText.length() - 1, spText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return spText;
    }

    /**
     * 获取默认年级编码
     *
     * @param classCode 班级编码
     * @param mData     年级数据
     * @return 年级编码
     */
    public static String getDefaultGradeCode(String classCode, List<WinChooseGrade> mData) {
        // An empty classCode returns "" without reading mData; otherwise every grade is scanned
        // and the last grade holding a class with that code wins, and "" comes back when none
        // match.
        String gradeCode = "";
        if (!StringUtil.isEmpty(classCode)) {
            for (WinChooseGrade gradeData : mData) {
                for (WinChooseClass classData : gradeData.getClassList()) {
                    if (classCode.equals(classData.getCode())) {
                        gradeCode = gradeData.getGradeCode();
                    }
                }
            }
        }
        return gradeCode;
    }

    /**
     * 同步模块未读消息
     */
    public static void syncModuleUnreadMessage(Context context, CategoryEnum... categorys) {
        // Joins the category values with "|" and no trailing separator; for example values 3 and 7
        // give "3|7", and no categories give an empty string.
        StringBuilder unreadMoudles = new StringBuilder();
        if (categorys != null && categorys.length > 0) {
            int indx = 0;
            for (CategoryEnum category : categorys) {
                unreadMoudles.append(category.getValue());
                if (indx != categorys.length - 1) {
                    unreadMoudles.append("|");
                }
                indx++;
            }
        }
        Bundle UnreadRemindBundle = new Bundle();
        // The id and the module string are passed to the core service as a polling request, which
        // reads them from the intent extras.
        UnreadRemindBundle.putInt("extra.id", 293);
        UnreadRemindBundle.putString("extra.unread.remind.module", unreadMoudles.toString());
        AppUtil.startCoreDataService(context, ReceiverActionEnum.ACTION_POLLING, UnreadRemindBundle);
    }

    /**
     * 更新基础数据
     */
    public static void syncBasicData(Context context) {
        // The bundle is empty; the action alone tells CoreDataService to refresh basic data.
        Bundle updateBundle = new Bundle();
        AppUtil.startCoreDataService(context, ReceiverActionEnum.ACTION_BASICDATA, updateBundle);
    }

    /**
     * 同步用户信息
     */
    public static void syncUserConfig(Context context) {
        // Same pattern as syncBasicData, with the user-config action.
        Bundle updateBundle = new Bundle();
        AppUtil.startCoreDataService(context, ReceiverActionEnum.ACTION_UPDATE_USERCONFIG, updateBundle);
    }

    /**
     * 开启核心服务
     */
    public static void startCoreDataService(Context context, ReceiverActionEnum type, Bundle bundle) {
        try {
            // The action string from the enum is how CoreDataService tells requests apart, and the
            // bundle's entries are copied in as extras when it is non-null.
            Intent intent = new Intent(context, CoreDataService.class);
            intent.setAction(type.getAction());
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            // Failures from startService, such as the platform refusing a start while the app is
            // in the background, are printed and dropped, so the request is silently lost.
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭核心服务
     */
    public static void stopCoreDataService(Context context) {
        // Stops the same explicit service component that startCoreDataService targets; any work it
        // has queued is not waited for.
        Intent xingeIntent = new Intent(context, CoreDataService.class);
        context.stopService(xingeIntent);
    }

    /**
     * 解析推送消息
     */
    public static void parsePushMessage(Context context, String message, String msgId, int actionType) {
        // A message that is not valid JSON leaves json null, and the whole method then does
        // nothing.
        JSONObject json = null;
        try {
            json = JSONObject.parseObject(message);
        } catch (Exception ex) {
        }

        if (json != null) {
            try {
                // Only actionType 0 sends a receipt, built from the payload's "PushTime" and the
                // message id, to CoreDataService; every actionType still reaches the bus post
                // below.
                if (actionType == 0) {
                    Log.d("Jpush", "[JPushMessageReceiver] 推送回执.....");
                    // 推送回执发送到服务器
                    Bundle pushBundle = new Bundle();
                    pushBundle.putString("pushTime", json.getString("PushTime"));
                    pushBundle.putString("msgId", msgId);
                    AppUtil.startCoreDataService(context, ReceiverActionEnum.ACTION_PUSH, pushBundle);
                }

                // The "Custom" field is forwarded as a string on RxBus event 8193 along with
                // actionType; a missing field is put as null, so subscribers must handle it.
                String extra = json.getString("Custom");
                Bundle xingeBundle = new Bundle();
                xingeBundle.putString("xgMessage", extra);
                xingeBundle.putInt("actionType", actionType);
                RxBus.getInstance().post(8193, xingeBundle);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * 释放WebView的静态配置回调
     */
    public static void releaseAllWebViewCallback() {
        // Uses reflection to set a static field of a hidden framework class to null; if the class,
        // field or access is missing on a device, the matching catch ignores it and nothing
        // changes.
        try {
            Field field = Class.forName("android.webkit.BrowserFrame").getDeclaredField("sConfigCallback");
            if (field != null) {
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (NoSuchFieldException e) {
        } catch (ClassNotFoundException e) {
        } catch (IllegalAccessException e) {
        }
    }

    /**
     * 生成打开积分页面所需加密信息
     */
    public static String getOpenJiFenUrl(Context context, String badgeName) {
        // The nonce is 1 to 100 and the time is in whole seconds; both go into the signed string
        // and the URL, so the server can rebuild the same input.
        int radomNumber = new SecureRandom().nextInt(100) + 1;// 随机数
        long time = DateUtil.getCurrentTimeMillis() / 1000;// 系统时间,精确到秒

        // 签名
        String skey = null;
        // The signed input lists Method, Noce, Time and User in that order with the key from the
        // open_jifen string resource; for example nonce 7, time 1000 and user "b1" sign
        // "Method=HMACSHA1&Noce=7&Time=1000&User=b1", and the Base form is then URL-encoded.
        try {
            //Method=HMACSHA1&Noce=12&Time=2343234233&User=001
            skey = URLEncoder.encode(EncryptUtil.hmacSha1("Method=HMACSHA1&Noce=" + radomNumber + "&Time=" + time +
                    "&User=" + badgeName, context.getString(R.string.open_jifen)), "UTF-8");
        } catch (UnsupportedEncodingException eo) {
            eo.printStackTrace();
        }

        // badgeName is inserted without URL encoding, and skey would read "null" if encoding had
        // failed above.
        String jifenUrl = "http://www.school-portal.example/Teacher/PreSchool/Jifen/openjifen?user=" + badgeName +
                "&noce=" + radomNumber + "&time=" + time + "&skey=" + skey +
                "&appsource=" + AppConstants.getAppSource(context);

        return jifenUrl;
    }

    public static String createLocalUUID() {
        // The "local:" prefix is what isLocalFile checks to spot items that were created on the
        // device.
        return "local:" + UUID.randomUUID().toString();
    }

    /**
     * 删除[拍照，录制视频，截图]的临时文件
     */
    public synchronized static void deleteTempFile(Context context, HashSet<String> localFiles) {
        // synchronized static, so it shares the AppUtil.class lock with deleteUploadedFile and
        // deleteVideoDir and these deletions never run at the same time; a null or empty set
        // returns at once.
        if (localFiles == null || localFiles.size() <= 0) {
            return;
        }

        String tempImgDir = (AppConstants.resolveDatabasePath(context, "medias/image/temp/"));
        String tempVideoDir = (AppConstants.resolveDatabasePath(context, "medias/video/temp/"));
        String tempAudioDir = (AppConstants.resolveDatabasePath(context, "medias/audio/temp/"));

        for (String localFile : localFiles) {
            // Each file has its own try, so one failed delete does not stop the rest of the set.
            try {
                // A path is deleted only if it contains the package name and one of the three temp
                // folder paths, so files picked from elsewhere on the device are left alone.
                if (!TextUtils.isEmpty(localFile) && localFile.contains(context.getPackageName())
                        && (localFile.contains(tempImgDir) || localFile.contains(tempVideoDir) || localFile.contains(tempAudioDir))) {
                    FileUtil.deleteFile(localFile);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除[upload]的临时文件
     */
    public synchronized static void deleteUploadedFile(Context context, String localFile) {
        // Same guard pattern as deleteTempFile, limited to the upload image and video folders;
        // deleteFileOrDir also removes a whole folder when the path names one.
        if (TextUtils.isEmpty(localFile)) {
            return;
        }

        String tempImgDir = (AppConstants.resolveDatabasePath(context, "upload/image/"));
        String tempVideoDir = (AppConstants.resolveDatabasePath(context, "upload/video/"));

        try {
            if (localFile.contains(context.getPackageName())
                    && (localFile.contains(tempImgDir) || localFile.contains(tempVideoDir))) {
                File del = new File(localFile);
                FileUtil.deleteFileOrDir(del);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized static void deleteVideoDir(Context context, String localFile) {
        String tempVideoDir = (AppConstants.resolveDatabasePath(context, "medias/video/"));
        // Any path under medias/video/, temp files included, is deleted if it also contains the
        // package name; other paths are ignored.
        if (!TextUtils.isEmpty(localFile) && localFile.contains(context.getPackageName())
                && localFile.contains(tempVideoDir)) {
            try {
                File del = new File(localFile);
                FileUtil.deleteFileOrDir(del);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isLocalBatchData(TimeLineItem timeLineItem) {
        String resource = timeLineItem.getPhotoUrl();
        List<String> fileNames = StringUtil
                .splitToList(resource, "\\|");
        if (!StringUtil.isEmpty(resource) && fileNames.size() > 0 && (fileNames.get(0).startsWith("file://"))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 动态(评论):过滤富文本(评论)
     */
    public static void setFindListComment(Context context, TextView comment, String xname, String commContent) {
        // Same shape as setTextByHtml with a blue name color; null name or content leaves the view
        // unchanged.
        if (commContent == null || xname == null) {
            return;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(Html.fromHtml("<font color=\"#4787f1\">" + xname + "</font>"));
        ssb.append(commContent);
        RichTextUtil.setText(comment, ssb.toString());
    }

    /**
     * 动态(回复):过滤富文本(回复)
     */
    public static void setFindListReplyComment(Context context, TextView replay, String xname, String fromName, String toName, String commContent) {
        if (xname == null || commContent == null) {
            return;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        // Name, from-part and to-part each get their own font color; a null fromName or toName is
        // concatenated as the text "null" because only xname and commContent are checked.
        String from = "<font color=\"#4787f1\">" + xname + "</font>"
                + "<font color=\"#333333\">" + fromName + "</font>"
                + "<font color=\"#4787f1\">" + toName + "</font>";
        Spanned spanned = Html.fromHtml(from);
        ssb.append(spanned);

        SpannableStringBuilder builder = new SpannableStringBuilder(commContent);
        ForegroundColorSpan commentSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
        builder.setSpan(commentSpan, 0, commContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The comment text is appended as a String, and the whole builder is passed to
        // RichTextUtil.setText as a String as well.
        ssb.append(builder.toString());

        RichTextUtil.setText(replay, ssb.toString());
    }

    /**
     * 判断是否为本地文件
     */
    public static boolean isLocalFile(String mediaUrl) {
        return mediaUrl.startsWith("local:") || mediaUrl.startsWith("file://");
    }

    /**
     * 判断是否为百度视频
     */
    public static boolean isBaiDuVideo(String mediaUrl) {
        // Empty or null gives false; otherwise it is a plain prefix test against one fixed host
        // address.
        if (TextUtils.isEmpty(mediaUrl)) {
            return false;
        } else {
            return mediaUrl.startsWith("http://app-video.bj.bcebos.com/");
        }
    }

    /**
     * 考勤次数文本：数值加粗放大，提示文字常规
     */
    public static SpannableStringBuilder attendanceCount(String times, String hint) {
        // The number comes first and the hint fills the rest: for "12" and "次" the text is "12次",
        // chars 0-2 are bold 18dip dark gray and char 2-3 is normal 14dip light gray.
        SpannableStringBuilder sb = new SpannableStringBuilder(times + hint);
        sb.setSpan(new StyleSpan(Typeface.BOLD), 0, times.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//加粗
        sb.setSpan(new AbsoluteSizeSpan(18, true), 0, times.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置文字大小
        sb.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, times.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置文字颜色
        sb.setSpan(new StyleSpan(Typeface.NORMAL), times.length(), sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//常规字体
        sb.setSpan(new AbsoluteSizeSpan(14, true), times.length(), sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置文字大小
        sb.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), times.length(), sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置文字颜色
        return sb;
    }

    /**
     * 显示日期选择器
     *
     * @param context             上下文对象
     * @param title               标题
     * @param cyclic              是否滚轮循环
     * @param isCenterLabel       是否只显示中间选中项的label
     * @param type                显示的时间单位
     * @param curDate             当前时间
     * @param startYear           开始年
     * @param startMonth          开始月
     * @param startDay            开始日
     * @param endYear             结束年
     * @param endMonth            结束月
     * @param endDay              结束日
     * @param timeSelectListener  确认监听
     */
    public static void showTimeSelectDialog(Activity context,
                                            String title,
                                            boolean cyclic,
                                            boolean isCenterLabel,
                                            boolean[] type,
                                            Date curDate,
                                            int startYear,
                                            int startMonth,
                                            int startDay,
                                            int endYear,
                                            int endMonth,
                                            int endDay,
                                            OnTimeSelectListener timeSelectListener) {
        // curDate sets the wheel's first position; both bounds below keep the current time of day
        // because Calendar.set(y, m, d) only changes the date fields.
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(curDate);//当前选中的时间
        //起始时间（月份从0开始）
        Calendar startDate = Calendar.getInstance();
        // Callers pass months as 1 to 12, and subtracting 1 turns them into Calendar's 0-based
        // month, so startMonth 1 becomes 0 (January).
        startDate.set(startYear,startMonth-1,startDay);

        //结束时间（月份从0开始）
        Calendar endDate = Calendar.getInstance();
        endDate.set(endYear,endMonth-1,endDay);

        // 构建并显示时间选择器
        new TimePickerBuilder(context, timeSelectListener)
                .setTitleText(title)
                .isCyclic(cyclic)
                .setOutSideCancelable(true)
                .isCenterLabel(isCenterLabel)
                .isDialog(false)
                .setDate(selectedDate)
                .setRangDate(startDate,endDate)
                .setType(type)
                .setCancelColor(ContextCompat.getColor(context, R.color.common_color_999999))
                .setTitleColor(ContextCompat.getColor(context, R.color.common_color_666666))
                .setSubmitColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .build().show();
    }

    /**
     * 显示单条数据选择器
     *
     * @param context                 上下文对象
     * @param title                   标题
     * @param cyclic                  是否滚轮循环
     * @param isCenterLabel           是否只显示中间选中项的label
     * @param singleColIndx           当前选择项下标
     * @param options1Items           数据集合
     * @param timeSelectListener      确认监听
     */
    public static void showOptionSecletDialog(Activity context,
                                              String title,
                                              boolean cyclic,
                                              boolean isCenterLabel,
                                              int singleColIndx,
                                              ArrayList<String> options1Items,
                                              OnOptionsSelectListener timeSelectListener) {
        // Single-column form: passes linkage false, second index 0 and a null second list, which
        // the full overload reads as a one-column picker.
        showOptionSecletDialog(context,title,cyclic,isCenterLabel,false,singleColIndx,0,options1Items,null,
                timeSelectListener);
    }

    /**
     * 显示二条联动数据选择器
     *
     * @param context                 上下文对象
     * @param title                   标题
     * @param cyclic                  是否滚轮循环
     * @param isCenterLabel           是否只显示中间选中项的label
     * @param linkage                 是否显示二级联动
     * @param singleColIndx           第一条记录当前选择项下标
     * @param doubleColIndx           第二条记录当前选择项下标
     * @param options1Items           第一条数据集合
     * @param options2Items           第二条数据集合
     * @param timeSelectListener      确认监听
     */
    public static void showOptionSecletDialog(Activity context,
                                              String title,
                                              boolean cyclic,
                                              boolean isCenterLabel,
                                              boolean linkage,
                                              int singleColIndx,
                                              int doubleColIndx,
                                              ArrayList<String> options1Items,
                                              ArrayList<ArrayList<String>> options2Items,
                                              OnOptionsSelectListener timeSelectListener) {
        // Two-column form: adds a 0 third index and a null third list, so only the first two
        // columns are set up.
        showOptionSecletDialog(context,title,cyclic,isCenterLabel,linkage,false,singleColIndx,doubleColIndx,
                0,options1Items,options2Items,null,
                timeSelectListener);
    }

    /**
     * 显示三条联动数据选择器
     *
     * @param context                 上下文对象
     * @param title                   标题
     * @param cyclic                  是否滚轮循环
     * @param isCenterLabel           是否只显示中间选中项的label
     * @param linkage                 是否显示二级联动
     * @param linkageTripleColumn     是否显示三级联动
     * @param singleColIndx           第一条记录当前选择项下标
     * @param doubleColIndx           第二条记录当前选择项下标
     * @param tripleColIndx           第三条记录当前选择项下标
     * @param options1Items           第一条数据集合
     * @param options2Items           第二条数据集合
     * @param options3Items           第三条数据集合
     * @param timeSelectListener      确认监听
     */
    public static void showOptionSecletDialog(Activity context,
                                              String title,
                                              boolean cyclic,
                                              boolean isCenterLabel,
                                              boolean linkage,
                                              boolean linkageTripleColumn,
                                              int singleColIndx,
                                              int doubleColIndx,
                                              int tripleColIndx,
                                              ArrayList<String> options1Items,
                                              ArrayList<ArrayList<String>> options2Items,
                                              ArrayList<ArrayList<ArrayList<String>>> options3Items,
                                              OnOptionsSelectListener timeSelectListener) {

        // Builds the picker with the start indices for all three columns; the same cyclic flag is
        // applied to each column, and tapping outside dismisses it.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, timeSelectListener)
                .setTitleText(title)
                .setSelectOptions(singleColIndx,doubleColIndx,tripleColIndx)
                .setOutSideCancelable(true)
                .isDialog(false)
                .setCyclic(cyclic,cyclic,cyclic)
                .isCenterLabel(isCenterLabel)
                .setCancelColor(ContextCompat.getColor(context, R.color.common_color_999999))
                .setTitleColor(ContextCompat.getColor(context, R.color.common_color_666666))
                .setSubmitColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .build();

        // The column count is taken only from which lists are non-null; a null first list, or a
        // third list without a second, matches no branch, so the picker shows with no data.
        if (options1Items != null && options2Items == null && options3Items == null){
            pvOptions.setPicker(options1Items);//单列数据
        }

        if (options1Items != null && options2Items != null && options3Items == null){
            pvOptions.setPicker(options1Items,options2Items);//二级联动
        }

        if (options1Items != null && options2Items != null && options3Items != null){
            pvOptions.setPicker(options1Items,options2Items,options3Items);//三级联动
        }

        pvOptions.show();//显示
    }

    /**
     * 自动更新ui
     */
    public static void autoRefreshUI(final RefreshLayout refreshLayout) {
        // A null layout is ignored; otherwise autoRefresh starts the layout's refresh animation
        // and its refresh listener.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * 刷新与加载事件完成
     */
    public static void onRefreshComplete(final RefreshLayout mRefreshLayout) {
        if (mRefreshLayout != null) {
            // The 300 ms delay lets the refresh or load animation show briefly before it closes;
            // the state is read when the Runnable runs, not when this is called.
            mRefreshLayout.getLayout().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mRefreshLayout != null) {
                        // 刷新
                        if (mRefreshLayout.getState() == RefreshState.Refreshing) {
                            // After a refresh, no-more-data is reset so that paging can load more
                            // again from the new first page.
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.setNoMoreData(false);
                        }

                        // 加载更多
                        if (mRefreshLayout.getState() == RefreshState.Loading) {
                            // A finished load-more only closes the footer; the no-more-data flag
                            // is left for the caller to set.
                            mRefreshLayout.finishLoadMore();
                        }
                    }
                }
            }, 300);
        }
    }

    /**
     * 自动更新ui（SmartRefreshLayout 2.x）
     */
    public static void autoRefreshUI(final com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // Overload for the newer library package; same behavior as the one above.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * 刷新与加载事件完成（SmartRefreshLayout 2.x）
     */
    public static void onRefreshComplete(final com.scwang.smart.refresh.layout.api.RefreshLayout mRefreshLayout) {
        if (mRefreshLayout != null) {
            // Same delayed finish logic as the older overload, using this package's RefreshState
            // values.
            mRefreshLayout.getLayout().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mRefreshLayout.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.Refreshing) {
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.setNoMoreData(false);
                    }
                    if (mRefreshLayout.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.Loading) {
                        mRefreshLayout.finishLoadMore();
                    }
                }
            }, 300);
        }
    }

    /**
     * 创建红色的消息红点
     *
     * @param context
     * @param toBeTargetView         目标View
     * @param badgeGravity           设置Badge在view的位置
     * @param badgeGravityOffsetXDp  Badge水平偏移
     * @param badgeGravityOffsetYDp  Badge垂直偏移
     * @param leftOrRightPaddingsDp  内容padding
     * @param bgColorId              背景颜色
     * @param textColorId            文字颜色
     * @param textSize               文本大小
     * @param isExactMode            是否为精确模式
     * @param isShowShadow           是否有阴影
     * @param isOpenDragListener     是否打开拖拽监听
     * @param dragResultCallbackRunn0able   拖拽状态监听
     * @return 消息红点
     */
    public static Badge createRedBadge(
            Context context,
            View toBeTargetView,
            int badgeGravity,
            float badgeGravityOffsetXDp,
            float badgeGravityOffsetYDp,
            float leftOrRightPaddingsDp,
            int bgColorId,
            int textColorId,
            int textSize,
            boolean isExactMode,
            boolean isShowShadow,
            boolean isOpenDragListener,
            Badge.OnDragStateChangedListener dragResultCallbackRunn0able
    ) {
        // Offset, padding and text size pass true, so they are read as dp and not pixels; the
        // colors are resource ids resolved through ResourceUtil.
        Badge badge = new QBadgeView(context).setBadgeGravity(badgeGravity)
                .bindTarget(toBeTargetView).setGravityOffset(badgeGravityOffsetXDp, badgeGravityOffsetYDp, true)
                .setBadgePadding(leftOrRightPaddingsDp, true).setBadgeBackgroundColor(ResourceUtil.getColor(context, bgColorId)) //设置背景色
                .setBadgeTextColor(ResourceUtil.getColor(context, textColorId)) //设置文字颜色
                .setBadgeTextSize(textSize, true) //字体大小
                .setExactMode(isExactMode) //精确模式
                .setShowShadow(isShowShadow); //背景阴影

        // When dragging is off the listener is set to null, which clears any listener passed in.
        if (isOpenDragListener) {
            badge.setOnDragStateChangedListener(dragResultCallbackRunn0able);
        } else {
            badge.setOnDragStateChangedListener(null);
        }
        return badge;
    }

    /**
     * 导航栏高度（系统资源 navigation_bar_height，没有时为0）
     */
    public static int getNavigationBarHeight(Activity activity) {
        // Looks up the system dimen by name; a missing resource gives id 0 and a height of 0, and
        // otherwise the resource's pixel size is returned.
        int id = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * 验证二维码信息
     *
     * @param code 二维码内容
     * @return 是否有效
     */
    public static boolean verifyQrCode(String code) {
        // Empty or non-URL input fails at once; any exception during parsing or hashing turns the
        // result into false.
        boolean isValid = true;
        try {
            if (StringUtil.isEmpty(code)) {
                return false;
            }
            if (!StringUtil.isUrl(code)) {
                return false;
            }

            // Nonce and timestamp are read from "&n=" and "&t=" values that must each be followed
            // by "&"; the signature is everything after "&s=", so for "...&n=ab&t=99&s=XYZ" the
            // parts are "ab", "99" and "XYZ".
            String noncestr = getSubUtilSimple(code, "&n=(.*?)&");
            String timeStamp = getSubUtilSimple(code, "&t=(.*?)&");
            String sign = code.substring(code.indexOf("&s=") + 3);//签名
            //签名规则：sha1("noncestr=" + noncestr + "&secret=" + secret + "&timestamp=" + timeStamp)
            String sha1String = EncryptUtil.sha1("noncestr=" + noncestr
                    + "&secret=" + "YOUR_QR_CODE_SECRET"
                    + "&timestamp=" + timeStamp);
            // The code is valid only when the SHA-1 of "noncestr=...&secret=...&timestamp=..."
            // equals the signature text exactly, compared as a case-sensitive string.
            if (!sha1String.equals(sign)) {
                return false;
            }
        } catch (Exception e2) {
            isValid = false;
        }
        return isValid;
    }

    /**
     * Returns capture group 1 of the first match, or "" when nothing matches; the while loop
     * returns on its first pass, so it acts as an if, and rgex must contain a capture group.
     */
    public static String getSubUtilSimple(String soap, String rgex) {
        Pattern pattern = Pattern.compile(rgex);// 匹配的模式
        Matcher m = pattern.matcher(soap);
        while (m.find()) {
            return m.group(1);
        }
        return "";
    }

    public static void reportBuglyErrorLog(Context context, Throwable throwable, String errorMsg) {
        // User code, message, network type, device model, OS release and a formatted local time
        // are attached before posting, so they are sent along with this report.
        CrashReport.putUserData(context, "userCode", AccountPreferences.getUserCode(context));
        CrashReport.putUserData(context, "errorMsg", errorMsg);
        CrashReport.putUserData(context, "networkType", DeviceUtils.getNetworkType(context) + "");
        CrashReport.putUserData(context, "mobileModel", Build.MODEL);
        CrashReport.putUserData(context, "mobileVersion", Build.VERSION.RELEASE);
        CrashReport.putUserData(context, "createTime", DateUtil.formatCurrentTime("yyyy-MM-dd HH:mm"));
        // 上传异常信息
        CrashReport.postCatchedException(throwable);
    }

    /**
     * Role 1 maps to one icon and roles 2, 5 and 6 to another; any other role returns 0, which
     * callers must treat as having no icon.
     */
    public static int getTeacherUserRoleIcon(int type) {
        int iconSrcId = 0;
        switch (type) {
            case 2:
                iconSrcId = R.mipmap.porfile_user2;
                break;
            case 1:
                iconSrcId = R.mipmap.porfile_user3;
                break;
            case 5:
                iconSrcId = R.mipmap.porfile_user2;
                break;
            case 6:
                iconSrcId = R.mipmap.porfile_user2;
                break;
            default:
                break;
        }

        return iconSrcId;
    }

    /**
     * Same as getTeacherUserRoleIcon, with roles 3, 4 and 7 added on a third icon; all other roles
     * return 0.
     */
    public static int getUserRoleIcon(int type) {
        int iconSrcId = 0;
        switch (type) {
            case 2:
                iconSrcId = R.mipmap.porfile_user2;
                break;
            case 1:
                iconSrcId = R.mipmap.porfile_user3;
                break;
            case 3:
            case 4:
            case 7:
                iconSrcId = R.mipmap.porfile_user1;
                break;

            case 5:
                iconSrcId = R.mipmap.porfile_user2;
                break;
            case 6:
                iconSrcId = R.mipmap.porfile_user2;
                break;
            default:
                break;
        }

        return iconSrcId;
    }

    /**
     * 输入框最多 maxLength 个字: 超出的部分删去并提示。
     */
    public static void addTextWatcher(final Context context, final android.widget.EditText editText, final int maxLength) {
        // Each call adds another watcher, so calling it twice on one EditText gives two checks and
        // can show two toasts.
        editText.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                // Trimming starts afterTextChanged again, but the length then equals maxLength and
                // nothing more happens; for example, pasting 15 characters with maxLength 10
                // deletes characters 10 to 15 and shows one toast.
                if (s.length() > maxLength) {
                    s.delete(maxLength, s.length());
                    CommonToast.showToast(context, CommonToast.ToastType.WARNING, "最多输入" + maxLength + "个字");
                }
            }
        });
    }
}
