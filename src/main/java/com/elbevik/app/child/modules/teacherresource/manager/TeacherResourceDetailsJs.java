/*
 * Bridges the resource details web page's JavaScript to the app. The share and video calls become
 * local broadcasts with ACTION_HTML5 and a module code, and ResourcePresenter's receiver reacts to
 * them. The image call opens the photo viewer directly.
 */
package com.elbevik.app.child.modules.teacherresource.manager;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.elbevik.app.child.base.BaseAppJs;
import com.elbevik.app.child.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.child.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.modules.common.view.activity.BXHPhotoViewAct;

import java.util.ArrayList;
import java.util.Collections;

public class TeacherResourceDetailsJs extends BaseAppJs {
    private Activity activity;

    public TeacherResourceDetailsJs(Activity activity) {
        this.activity = activity;
    }

    /**
     * 分享
     *
     * @param url 未使用
     */
    @JavascriptInterface
    public void TRShareUrl(String url) {
        Bundle bundle = new Bundle();
        // The bundle stays empty because the receiver reacts to the module code alone.
        AppUtil.sendBroadcast(activity, ReceiverActionEnum.ACTION_HTML5, ReceiverModuleEnum.RECV_MUDULE_TEACHER_RESOURCE_SHARE, bundle);
    }

    /**
     * 视频播放
     * @param url 视频地址
     * @param title 视频标题
     */
    @JavascriptInterface
    public void TRVideoUrl(String url,String title) {
        Bundle bundle = new Bundle();
        // The keys "path" and "name" are the ones ResourcePresenter's receiver reads back.
        bundle.putString("path",url);
        bundle.putString("name",title);
        AppUtil.sendBroadcast(activity, ReceiverActionEnum.ACTION_HTML5, ReceiverModuleEnum.RECV_MUDULE_PLAYER, bundle);
    }

    /**
     * 查看大图
     * @param imgs 图片地址，以逗号分隔
     * @param currentImg 当前图片
     */
    @JavascriptInterface
    public void TRImgZu(String imgs,String currentImg) {
        // For imgs "a.jpg,b.jpg,c.jpg" and currentImg "b.jpg", the list is [a.jpg, b.jpg, c.jpg]
        // and the index becomes 1.
        String imgUrls[] = imgs.split(",");
        ArrayList<String> mList = new ArrayList<String>();
        Collections.addAll(mList, imgUrls);
        int index = 0;
        // If currentImg is not in the list, the index stays 0, so the viewer opens on the first
        // image.
        if(mList.contains(currentImg)){
             index = mList.indexOf(currentImg);
        }
        BXHPhotoViewAct.start(activity, mList, index, true, false);
    }

}
