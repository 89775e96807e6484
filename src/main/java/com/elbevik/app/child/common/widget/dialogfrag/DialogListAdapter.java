/*
 * Binds each DialogItemInfo to a list row from list_item_action_bottom, setting its text, an
 * optional colour and the row's bottom divider.
 */
package com.elbevik.app.child.common.widget.dialogfrag;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppAdapter;

import java.util.List;

/**
 * 功能：dialog list 适配器
 */

public class DialogListAdapter extends BaseAppAdapter<DialogItemInfo> {
    public DialogListAdapter(Context context, List<DialogItemInfo> dataList) {
        super(context, dataList);
    }

    @Override
    public void onInitView(View convertView, int position) {
        TextView contentTv = get(convertView, R.id.tv_action_item);
        DialogItemInfo item = getItem(position);
        contentTv.setText(item.getText());
        // The colour is a resource id resolved through ContextCompat; 0 keeps the layout's colour.
        if(item.getTextColor() > 0) {
            contentTv.setTextColor(ContextCompat.getColor(context, item.getTextColor()));
        }
        View bottom_divider = get(convertView, R.id.bottom_divider);
        // Only the last row hides its divider; the else branch restores it because rows are
        // reused. Example: with 3 items, only position 2 hides it.
        if(position == dataList.size()-1)
            bottom_divider.setVisibility(View.GONE);
        else
            bottom_divider.setVisibility(View.VISIBLE);
    }

    @Override
    public int getContentView(int type) {
        return R.layout.list_item_action_bottom;
    }
}
