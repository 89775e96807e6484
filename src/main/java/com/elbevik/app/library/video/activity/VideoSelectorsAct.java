/*
 * Opens the shared video picker screen from an activity or a fragment for a result under the
 * caller's request code, filling its extras in this module's way.
 */
package com.elbevik.app.library.video.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * 各模块使用的视频选择入口：即通用视频选择界面，参数按模块的习惯传入。
 * 时长上限为可选视频的最长时长；按大小过滤时才限制文件大小；不压缩，显示“拍摄”；点选即返回。
 * 结果与通用界面相同：extra.output.select.video（视频列表）。
 */
public class VideoSelectorsAct extends com.elbevik.android.app.ui.common.activity.VideoSelectorsAct {

    public static void start(Activity activity, int requestCode, String defaultVideoPath, long minRecordVideo,
                             long maxRecordVideo, long maxRecordSize, boolean isFilterSize, boolean isSingleClick) {
        activity.startActivityForResult(buildIntent(activity, defaultVideoPath, maxRecordVideo, maxRecordSize,
                isFilterSize), requestCode);
    }

    public static void start(Fragment fragment, int requestCode, String defaultVideoPath, long minRecordVideo,
                             long maxRecordVideo, long maxRecordSize, boolean isFilterSize, boolean isSingleClick) {
        fragment.startActivityForResult(buildIntent(fragment.getActivity(), defaultVideoPath, maxRecordVideo,
                maxRecordSize, isFilterSize), requestCode);
    }

    private static Intent buildIntent(Context context, String cacheDir, long maxLength, long maxSize,
                                      boolean filterSize) {
        Intent intent = new Intent(context, VideoSelectorsAct.class);
        // The caller's defaultVideoPath is used as the picker's cache directory.
        intent.putExtra(EXTRA_CACHE_DIR, cacheDir);
        intent.putExtra(EXTRA_MAX_LENGTH, maxLength);
        // The size limit goes through only when filtering by size; otherwise 0 is sent, so a call
        // with filterSize false and maxSize 20971520 still sends 0.
        intent.putExtra(EXTRA_MAX_SIZE, filterSize ? maxSize : 0L);
        intent.putExtra(EXTRA_IS_COMPRESS, false);
        intent.putExtra(EXTRA_IS_SHOW_SHOOT, true);
        return intent;
    }
}
