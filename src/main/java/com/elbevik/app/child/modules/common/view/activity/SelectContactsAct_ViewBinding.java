/*
 * Connects the SelectContactsAct fields marked with @BindView to their views. The constructor
 * finds each id in the source view, which by default is the window's decor view, and assigns the
 * view to the activity field. Utils.findRequiredViewAsType fails if a view is missing or has a
 * different type. unbind later sets all of those fields back to null.
 */
package com.elbevik.app.child.modules.common.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.library.support.widget.CustomExpandableListView;

public class SelectContactsAct_ViewBinding implements Unbinder {
    private SelectContactsAct target;

    @UiThread
    public SelectContactsAct_ViewBinding(SelectContactsAct target) {
        // Uses the whole window as the search root, so the content view must already be set before
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectContactsAct_ViewBinding(SelectContactsAct target, View source) {
        this.target = target;

        target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
        target.lvClasses = Utils.findRequiredViewAsType(source, R.id.lv_contact_select_classes, "field 'lvClasses'", CustomExpandableListView.class);
        target.cbSelectAll = Utils.findRequiredViewAsType(source, R.id.cb_contact_select_all, "field 'cbSelectAll'", CheckBox.class);
        target.tvSelectCount = Utils.findRequiredViewAsType(source, R.id.tv_contact_select_t, "field 'tvSelectCount'", TextView.class);
        target.layoutSelectAll = Utils.findRequiredViewAsType(source, R.id.layout_contact_select_all, "field 'layoutSelectAll'", LinearLayout.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressFrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectContactsAct target = this.target;
        // A second unbind throws, because target is cleared on the first call. This makes a double
        // release show up at once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.headBack = null;
        target.headTitle = null;
        target.headRight = null;
        target.lvClasses = null;
        target.cbSelectAll = null;
        target.tvSelectCount = null;
        target.layoutSelectAll = null;
        target.mProgressLayout = null;
    }
}
