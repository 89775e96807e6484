/*
 * Exposes a single JavaScript call to the resource list page that opens the details activity for
 * the given page URL.
 */
package com.elbevik.app.child.modules.teacherresource.manager;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.elbevik.app.child.base.BaseAppJs;
import com.elbevik.app.child.modules.teacherresource.view.activity.TeacherResourceDetailsAct;
import com.elbevik.app.library.support.util.ClickUtil;

public class TeacherResourceJs extends BaseAppJs {
    private Activity activity;

    public TeacherResourceJs(Activity activity) {
        this.activity = activity;
    }

    /**
     * 打开详情
     *
     * @param url 详情地址
     */
    @JavascriptInterface
    public void TRShowUrl(String url) {
        // Taps that ClickUtil reports as too quick after the previous one are dropped, so the
        // details screen is not opened twice.
        if(ClickUtil.isFastClick()) return;
        TeacherResourceDetailsAct.start(activity,url);
    }
}
