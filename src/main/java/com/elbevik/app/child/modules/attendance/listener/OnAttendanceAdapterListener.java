package com.elbevik.app.child.modules.attendance.listener;

import android.view.View;

import com.elbevik.app.child.modules.attendance.model.LogList;

import java.util.List;

/**
 * 个人考勤记录（ItemAttendanceAdapter）的点击回调
 */
public interface OnAttendanceAdapterListener {

    /**
     * 点击播放视频
     *
     * @param mediaType 记录的 kaoqingType
     */
    void onVideoClick(View view, LogList log, int mediaType);

    /**
     * 点击查看照片
     */
    void onImageClick(View view, List<String> photos);
}
