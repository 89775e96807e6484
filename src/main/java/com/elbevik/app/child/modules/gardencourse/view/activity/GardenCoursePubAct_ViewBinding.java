/*
 * Binds the views of the garden course publishing screen to fields of a GardenCoursePubAct and
 * sends the clicks of eleven views to its single onClick(View) method. The constructor looks up
 * each view under a root view, casts it to the field's type and stores it on the activity. It also
 * keeps its own reference to every view that gets a click handler. unbind() later reverses this:
 * it must run at most once, clears every field it set on the activity and detaches each listener
 * it attached.
 */
package com.elbevik.app.child.modules.gardencourse.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.GridImageEditView;

public class GardenCoursePubAct_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. It becomes null after unbind(), and that is how a
     * second unbind call is detected.
     */
    private GardenCoursePubAct target;

    /**
     * Uses the window's decor view as the search root, so an id anywhere in the activity's content
     * can be found. The content must already be set, or the required lookups below fail.
     */
    @UiThread
    public GardenCoursePubAct_ViewBinding(GardenCoursePubAct target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Must run on the UI thread. Every lookup here is required: a missing id makes Utils throw an
     * IllegalStateException whose message comes from the description string. A view of the wrong
     * class fails in the cast, so the layout and the field types must stay in step.
     */
    @UiThread
    public GardenCoursePubAct_ViewBinding(final GardenCoursePubAct target, View source) {
        this.target = target;

        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        // A view that also takes a click handler is first found untyped, so the same instance can
        // be cast into the field and also given a listener.
        View view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
        target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
        // Kept in a private field only so unbind() can remove the listener. The activity's field
        // is cleared separately.
        headBackView = view;
        // Each listener captures the final target and forwards to target.onClick, which tells the
        // views apart by id. DebouncingOnClickListener ignores clicks that arrive before its
        // posted re-enable has run on the main thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
        target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
        headRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Plain typed lookups: these views get a field but no listener, so unbind() only has to
        // null the field.
        target.layoutView = Utils.findRequiredViewAsType(source, R.id.layout_view, "field 'layoutView'", LinearLayout.class);
        target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridImageEditView.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_micro, "field 'ivMicro' and method 'onClick'");
        target.ivMicro = Utils.castView(view, R.id.iv_micro, "field 'ivMicro'", ImageView.class);
        microView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.layoutInput = Utils.findRequiredViewAsType(source, R.id.layout_input, "field 'layoutInput'", RelativeLayout.class);
        target.soundLinearLayout = Utils.findRequiredViewAsType(source, R.id.soundLinearLayout, "field 'soundLinearLayout'", LinearLayout.class);
        target.tvSoundSeconds = Utils.findRequiredViewAsType(source, R.id.tvSoundSeconds, "field 'tvSoundSeconds'", TextView.class);
        target.ivSoundCover = Utils.findRequiredViewAsType(source, R.id.ivSoundCover, "field 'ivSoundCover'", ImageView.class);
        target.ivAudioDel = Utils.findRequiredViewAsType(source, R.id.iv_mission_audio_delete, "field 'ivAudioDel'", ImageView.class);
        target.ivAudioAdd = Utils.findRequiredViewAsType(source, R.id.iv_audio_add, "field 'ivAudioAdd'", ImageView.class);
        target.rlAudioContent = Utils.findRequiredViewAsType(source, R.id.rl_audio, "field 'rlAudioContent'", RelativeLayout.class);
        target.evTitle = Utils.findRequiredViewAsType(source, R.id.ev_title, "field 'evTitle'", EditText.class);
        target.tvColumn = Utils.findRequiredViewAsType(source, R.id.tv_send_column, "field 'tvColumn'", TextView.class);
        target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_send_grade, "field 'tvGrade'", TextView.class);
        target.tvTheme = Utils.findRequiredViewAsType(source, R.id.tv_send_theme, "field 'tvTheme'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_select_class, "field 'layoutSelectClass' and method 'onClick'");
        target.layoutSelectClass = Utils.castView(view, R.id.layout_select_class, "field 'layoutSelectClass'", RelativeLayout.class);
        selectClassView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvSelectClass = Utils.findRequiredViewAsType(source, R.id.tv_select_class, "field 'tvSelectClass'", TextView.class);
        target.tvRange = Utils.findRequiredViewAsType(source, R.id.tv_send_range, "field 'tvRange'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_send_range, "field 'rlRange' and method 'onClick'");
        target.rlRange = Utils.castView(view, R.id.layout_send_range, "field 'rlRange'", RelativeLayout.class);
        sendRangeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // From here on the views have a click handler but no field on the activity. The reference
        // stored in this class is the only one kept to them.
        view = Utils.findRequiredView(source, R.id.layout_video_data, "method 'onClick'");
        videoDataView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_video_del, "method 'onClick'");
        videoDelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_video_add, "method 'onClick'");
        videoAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_send_column, "method 'onClick'");
        sendColumnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_send_grade, "method 'onClick'");
        sendGradeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_send_theme, "method 'onClick'");
        sendThemeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GardenCoursePubAct target = this.target;
        // A second call finds target already null and throws, so each binding must be unbound
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so the binding stops referring to the activity; the local copy is still
        // used below.
        this.target = null;

        // After this, the activity no longer holds these views, and reading any of these fields
        // after unbind() gives null.
        target.tvHeadTitle = null;
        target.ibHeadBack = null;
        target.btnHeadRight = null;
        target.layoutView = null;
        target.gridView = null;
        target.etContent = null;
        target.ivMicro = null;
        target.layoutInput = null;
        target.soundLinearLayout = null;
        target.tvSoundSeconds = null;
        target.ivSoundCover = null;
        target.ivAudioDel = null;
        target.ivAudioAdd = null;
        target.rlAudioContent = null;
        target.evTitle = null;
        target.tvColumn = null;
        target.tvGrade = null;
        target.tvTheme = null;
        target.layoutSelectClass = null;
        target.tvSelectClass = null;
        target.tvRange = null;
        target.rlRange = null;

        // Each anonymous listener holds the activity, so a view that outlived it would otherwise
        // keep the activity reachable.
        headBackView.setOnClickListener(null);
        headBackView = null;
        headRightView.setOnClickListener(null);
        headRightView = null;
        microView.setOnClickListener(null);
        microView = null;
        selectClassView.setOnClickListener(null);
        selectClassView = null;
        sendRangeView.setOnClickListener(null);
        sendRangeView = null;
        videoDataView.setOnClickListener(null);
        videoDataView = null;
        videoDelView.setOnClickListener(null);
        videoDelView = null;
        videoAddView.setOnClickListener(null);
        videoAddView = null;
        sendColumnView.setOnClickListener(null);
        sendColumnView = null;
        sendGradeView.setOnClickListener(null);
        sendGradeView = null;
        sendThemeView.setOnClickListener(null);
        sendThemeView = null;
    }

    /**
     * One reference for each view that received a listener, eleven in all, and only unbind() uses
     * them. They are declared after the methods but are set by the constructor before any use.
     */
    private View headBackView;
    private View headRightView;
    private View microView;
    private View selectClassView;
    private View sendRangeView;
    private View videoDataView;
    private View videoDelView;
    private View videoAddView;
    private View sendColumnView;
    private View sendGradeView;
    private View sendThemeView;
}
