/*
 * Shows each OperateType as a single text cell, with every position using the same grid-item
 * layout.
 */
package com.elbevik.app.child.modules.find.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppAdapter;
import com.elbevik.app.child.modules.find.manager.OperateType;

import java.util.List;

public class FindSelectAdapter extends BaseAppAdapter<OperateType> {

    public FindSelectAdapter(Context mContext, List<OperateType> dataList) {
        super(mContext, dataList);
    }

    /**
     * Writes the name of the OperateType at this position into the row's tv_name view.
     */
    @Override
    public void onInitView(View view, int position) {
        ((TextView) get(view, R.id.tv_name)).setText(dataList.get(position).getName());
    }

    @Override
    public int getContentView(int position) {
        return R.layout.grid_item_find_select_popup;
    }
}
