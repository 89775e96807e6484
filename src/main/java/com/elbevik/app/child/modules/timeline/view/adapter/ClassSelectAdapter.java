/*
 * List adapter for picking classes. Each row is a checkbox labelled with a class name and ticked
 * from the item's own checked flag, and getCheckedCount reports how many items are ticked.
 */
package com.elbevik.app.child.modules.timeline.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppAdapter;
import com.elbevik.app.child.modules.timeline.model.GrowPathClassList;

import java.util.ArrayList;
import java.util.List;

public class ClassSelectAdapter extends BaseAppAdapter<GrowPathClassList> {

    public ClassSelectAdapter(Context context, List<GrowPathClassList> dataList) {
        super(context, dataList);
    }

    /**
     * Counts over the whole data list, not just the visible rows, and returns 0 when nothing is
     * checked.
     */
    public int getCheckedCount() {
        List<GrowPathClassList> sessionInfos = new ArrayList<>();

        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).isChecked()) {
                sessionInfos.add(dataList.get(i));
            }
        }

        return sessionInfos.size();
    }

    @Override
    public int getContentView(int position) {
        return R.layout.list_item_growpath_sync;
    }

    @Override
    public void onInitView(View view, int position) {

        GrowPathClassList classListBean = getItem(position);

        CheckBox cb = (CheckBox) get(view, R.id.checkBox);
        // Sets the box from the bean on each bind. No change listener is set here, so ticking the
        // box does not update the bean in this method.
        cb.setChecked(classListBean.isChecked());
        cb.setText(classListBean.getName());
    }

}
