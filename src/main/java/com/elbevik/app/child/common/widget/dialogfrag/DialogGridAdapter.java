/*
 * Binds each DialogItemInfo to a grid cell from grid_item_growpath_send, showing its text and
 * image.
 */
package com.elbevik.app.child.common.widget.dialogfrag;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppAdapter;

import java.util.List;

/**
 * 功能：dialog grige 适配器
 */

public class DialogGridAdapter extends BaseAppAdapter<DialogItemInfo> {
    public DialogGridAdapter(Context context, List<DialogItemInfo> dataList) {
        super(context, dataList);
    }

    @Override
    public void onInitView(View convertView, int position) {
        TextView gridTv = get(convertView, R.id.tv_name);
        ImageView gridIv = get(convertView, R.id.iv_icon);
        DialogItemInfo item = getItem(position);
        gridTv.setText(item.getText());
        // getIamgValue is used directly as a drawable resource id.
        gridIv.setImageResource(item.getIamgValue());
        // Only a positive value is applied, as a top margin in pixels. The new params copy just
        // the width and height, so the other margins become 0.
        if(item.getTaxtMargin()>0)
        {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridTv.getLayoutParams());
            params.setMargins(0, item.getTaxtMargin(), 0, 0);//4个参数按顺序分别是左上右下
            gridTv.setLayoutParams(params);
        }
    }

    @Override
    public int getContentView(int type) {
        return R.layout.grid_item_growpath_send;
    }
}
