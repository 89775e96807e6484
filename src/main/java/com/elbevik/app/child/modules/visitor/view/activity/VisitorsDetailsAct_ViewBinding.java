/*
 * Binds the details screen's views. The constructor looks up each view by id under the given root
 * and writes it into the activity's package-visible fields, and unbind clears those fields again.
 * The one-argument constructor uses the window's decor view as the root, so the content view must
 * already be set when it runs. Unbind may run only once; a second call throws
 * IllegalStateException because the target has already been cleared.
 */
package com.elbevik.app.child.modules.visitor.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;

/**
 * 来访记录-详情页的视图绑定
 */
public class VisitorsDetailsAct_ViewBinding implements Unbinder{
    private VisitorsDetailsAct target;

    @UiThread
    public VisitorsDetailsAct_ViewBinding(VisitorsDetailsAct target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VisitorsDetailsAct_ViewBinding(VisitorsDetailsAct target, View resource) {
        this.target = target;

        // findRequiredView throws when the id is absent from the layout, and the quoted string
        // names the field in that error message.
        target.layoutHead = Utils.findRequiredView(resource, R.id.layout_head, "field 'layoutHead'");
        // The AsType variant also casts the view to the given class, and fails with the same field
        // name if the view has a different type.
        target.headBack = Utils.findRequiredViewAsType(resource, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
        target.headTitle = Utils.findRequiredViewAsType(resource, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.headRight = Utils.findRequiredViewAsType(resource, R.id.btn_head_right, "field 'headRight'", Button.class);
        target.visitName = Utils.findRequiredViewAsType(resource, R.id.tv_visit_name, "field 'visitName'", TextView.class);
        target.visitReason = Utils.findRequiredViewAsType(resource, R.id.tv_visit_reason, "field 'visitReason'", TextView.class);
        target.phone = Utils.findRequiredViewAsType(resource, R.id.tv_phone, "field 'phone'", TextView.class);
        target.byVisitName = Utils.findRequiredViewAsType(resource, R.id.tv_people, "field 'byVisitName'", TextView.class);
        target.reason = Utils.findRequiredViewAsType(resource, R.id.tv_reason, "field 'reason'", TextView.class);
        target.startDate = Utils.findRequiredViewAsType(resource, R.id.tv_in_date, "field 'startDate'", TextView.class);
        target.endDate = Utils.findRequiredViewAsType(resource, R.id.tv_out_date, "field 'endDate'", TextView.class);
        target.remarks = Utils.findRequiredViewAsType(resource, R.id.tv_remark, "field 'remarks'", TextView.class);
        // The refuse, accept and end controls are bound as TextView to match the field types
        // declared in the activity.
        target.refuseBtn = Utils.findRequiredViewAsType(resource, R.id.tv_refuse, "field 'refuseBtn'", TextView.class);
        target.acceptBtn = Utils.findRequiredViewAsType(resource, R.id.tv_accept, "field 'acceptBtn'", TextView.class);
        target.endBtn = Utils.findRequiredViewAsType(resource, R.id.tv_end, "field 'endBtn'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VisitorsDetailsAct target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields are cleared makes any second unbind fail at the check
        // above, not null the fields twice.
        this.target = null;

        // Nulling each field releases the activity's references to its views; no listeners were
        // attached in this class, so the fields are all it has to clear.
        target.layoutHead = null;
        target.headBack = null;
        target.headTitle = null;
        target.headRight = null;
        target.visitName = null;
        target.visitReason = null;
        target.phone = null;
        target.byVisitName = null;
        target.reason = null;
        target.startDate = null;
        target.endDate = null;
        target.remarks = null;
        target.refuseBtn = null;
        target.acceptBtn = null;
        target.endBtn = null;
       
    }
}
