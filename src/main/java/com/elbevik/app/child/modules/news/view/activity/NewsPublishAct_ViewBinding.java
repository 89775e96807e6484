/*
 * Fills NewsPublishAct's header views, its title and content inputs and its image grid from a root
 * view, which is the window decor view by default, and nulls them all on unbind. Every lookup is
 * required, so binding fails if the layout lacks one of these IDs or holds a different view type.
 */
package com.elbevik.app.child.modules.news.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.GridImageEditView;

public class NewsPublishAct_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null here means the bindings are already released.
     */
    private NewsPublishAct target;

    @UiThread
    public NewsPublishAct_ViewBinding(NewsPublishAct target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewsPublishAct_ViewBinding(NewsPublishAct target, View source) {
        this.target = target;

        target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
        target.etSendTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etSendTitle'", EditText.class);
        target.etSendContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etSendContent'", EditText.class);
        // gv_images must be a GridImageEditView, because the activity calls its setDataList and
        // removeIndexImage.
        target.gvImages = Utils.findRequiredViewAsType(source, R.id.gv_images, "field 'gvImages'", GridImageEditView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewsPublishAct target = this.target;
        // Guards against a double unbind, which would find nothing left to release.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headBack = null;
        target.headTitle = null;
        target.headRight = null;
        target.etSendTitle = null;
        target.etSendContent = null;
        target.gvImages = null;
    }
}
