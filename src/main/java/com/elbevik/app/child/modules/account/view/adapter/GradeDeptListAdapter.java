/*
 * Binds Department entries into list_item_grade_dept rows through BaseQuickAdapter, which calls
 * convert for each row it shows. Each row shows the department name trimmed, uses its first
 * character as a badge, and cycles the badge icon through three images by position.
 */
package com.elbevik.app.child.modules.account.view.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbevik.app.child.R;
import com.elbevik.app.child.modules.account.model.Department;

import java.util.List;

public class GradeDeptListAdapter extends BaseQuickAdapter<Department, BaseViewHolder> {
    public GradeDeptListAdapter(@Nullable List<Department> data) {
        super(R.layout.list_item_grade_dept, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Department item) {
        // A name that is null or empty leaves both text views unchanged.
        if (!TextUtils.isEmpty(item.getName())) {
            helper.setText(R.id.tv_grade_name, item.getName().trim());
            helper.setText(R.id.tv_grade_bj, item.getName().trim().substring(0, 1));
        }

        ImageView imageView=helper.getView(R.id.icon_grade_bj);
        // The position modulo 3 picks the icon: positions 0, 1, 2 and 3 give menu2, menu3, menu4
        // and menu2 again. If the position is NO_POSITION (-1), the index is -1, and no icon is
        // set.
        int index=helper.getAdapterPosition()%3;
    if(index==0){
        imageView.setImageResource(R.mipmap.icon_menu2);
    }else if(index==1){
        imageView.setImageResource(R.mipmap.icon_menu3);
    }else if(index==2){
        imageView.setImageResource(R.mipmap.icon_menu4);
    }
    }
}
