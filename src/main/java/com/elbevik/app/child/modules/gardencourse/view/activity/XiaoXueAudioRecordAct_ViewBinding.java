/*
 * Binds the fields of XiaoXueAudioRecordAct (the header title, back and right buttons, header
 * layout, and the record, play, audio-time and delete views) to the views with matching ids under
 * a source view. The constructor does all the lookups at once. unbind() later nulls the same
 * fields, so the two must list the same set.
 */
package com.elbevik.app.child.modules.gardencourse.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;

public class XiaoXueAudioRecordAct_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind() runs; null afterwards marks the binding as spent.
     */
    private XiaoXueAudioRecordAct target;

    @UiThread
    public XiaoXueAudioRecordAct_ViewBinding(XiaoXueAudioRecordAct xiaoXueAudioRecordAct) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set when this runs, or the lookups below find nothing.
        this(xiaoXueAudioRecordAct, xiaoXueAudioRecordAct.getWindow().getDecorView());
    }

    @UiThread
    public XiaoXueAudioRecordAct_ViewBinding(XiaoXueAudioRecordAct target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not of the given class; the quoted
        // text names the field in that error.
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
        target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
        // Bound as a plain View, so no type check is applied to this one.
        target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
        target.ivRecord = Utils.findRequiredViewAsType(source, R.id.iv_mission_record, "field 'ivRecord'", ImageView.class);
        target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_mission_play, "field 'ivPlay'", ImageView.class);
        target.tvAudioTime = Utils.findRequiredViewAsType(source, R.id.tv_mission_audio_time, "field 'tvAudioTime'", TextView.class);
        target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_mission_delete, "field 'tvDelete'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        XiaoXueAudioRecordAct target = this.target;
        // A second unbind() fails here instead of silently nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references stops the activity from keeping the view tree reachable after
        // unbinding.
        target.headTitle = null;
        target.headBack = null;
        target.headRight = null;
        target.layoutHead = null;
        target.ivRecord = null;
        target.ivPlay = null;
        target.tvAudioTime = null;
        target.tvDelete = null;
    }
}
