/*
 * Fills grid cells with an employee's name and avatar, plus a half-transparent mask over the
 * avatar and a silence icon. It works through the onInitView and getContentView hooks of
 * BaseAppAdapter. The maskVisible flag, set in the constructor or by setMaskVisible, controls both
 * overlays: while the mask is shown, the silence icon is hidden.
 */
package com.elbevik.app.child.modules.account.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppAdapter;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.modules.account.model.Employee;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;

import java.util.List;

@SuppressLint("NewApi")
public class GradeEmployeeAdapter extends BaseAppAdapter<Employee> {

    private boolean maskVisible;

    public GradeEmployeeAdapter(Context context, List<Employee> list, boolean maskVisible) {
        super(context, list);
        this.maskVisible = maskVisible;
    }

    @Override
    public void onInitView(View convertView, int position) {
        CircleImageView iv_user_head = get(convertView, R.id.iv_user_head);
        CircleImageView iv_user_head_mask = get(convertView, R.id.iv_user_head_mask);
        ImageView iv_user_silence = get(convertView, R.id.iv_user_silence);
        TextView tv_user_name = get(convertView, R.id.tv_user_name);

        // The item is read by the position this call receives, so name, avatar and flags all come
        // from the same employee.
        Employee employee = getItem(position);

        tv_user_name.setText(employee.getTrueName());

        String avatarUrl = employee.getAvatar();
        // The default head image is chosen from the employee's user code and is used when the
        // avatar URL cannot be shown.
        ImageLoader.displayImage(context, avatarUrl, iv_user_head,
                ImageGlideOptionsUtil.optDefaultUserHead(employee.getUserCode()));

        // The silence icon appears only when growState is 1 and the mask is off. With growState 1
        // and the mask on, it is hidden.
        if (employee.getGrowState() == 1 && !maskVisible) {
            iv_user_silence.setVisibility(View.VISIBLE);
        } else {
            iv_user_silence.setVisibility(View.GONE);
        }

        // The alpha is set on every bind, so the mask is always half transparent when visible.
        iv_user_head_mask.setAlpha(0.5F);
        iv_user_head_mask.setVisibility(maskVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Only changes the flag; cells pick it up when onInitView runs for them again.
     */
    public void setMaskVisible(boolean maskVisible) {
        this.maskVisible = maskVisible;
    }

    @Override
    public int getContentView(int position) {
        // Every position uses the same grid cell layout.
        return R.layout.grid_item_grade_emp;
    }
}
