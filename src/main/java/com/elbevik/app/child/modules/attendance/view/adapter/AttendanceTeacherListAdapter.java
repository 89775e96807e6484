/*
 * Fills one teacher attendance row per user. The avatar is loaded from the user's image URL, with
 * a default head chosen by user id, and the name and department are set as text. The state text on
 * the right is styled from the user's state value alone, so a reused row always takes the look of
 * its current item.
 */
package com.elbevik.app.child.modules.attendance.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.elbevik.app.library.support.util.image.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbevik.app.child.R;
import com.elbevik.app.child.common.constant.enums.AttendanceStateType;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.modules.attendance.model.AttendanceUser;
import com.elbevik.app.library.support.widget.CircleImageView;

import java.util.List;

/**
 * 老师考勤
 */
public class AttendanceTeacherListAdapter extends BaseQuickAdapter<AttendanceUser, BaseViewHolder> {

    public Context context;

    public AttendanceTeacherListAdapter(Context context, @Nullable List<AttendanceUser
            > data) {
        super(R.layout.recycler_item_teacher_attendance, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, AttendanceUser item) {
        CircleImageView ivAvatar = helper.getView(R.id.iv_teacher_avatar);
        ImageLoader.loadImage(context, item.getAvater(), ivAvatar, ImageGlideOptionsUtil.optDefaultUserHead(item.getUserId()));
        helper.setText(R.id.tv_teacher_name, item.getTrueName());
        helper.setText(R.id.tv_teacher_depart, item.getDepartmentName());

        TextView tvRight = helper.getView(R.id.tv_teacher_atten_state);
        tvRight.setText(item.getStateContent());
        // No-config and no-card states show red text with no arrow. The out-of-school state shows
        // light grey text with no arrow. Every other state shows darker grey text with a right
        // arrow.
        if (item.getState() == AttendanceStateType.ATTENDANCE_STUDENT_STATE_NO_CONFIG.getValue() ||
                item.getState() == AttendanceStateType.ATTENDANCE_STUDENT_STATE_NO_KQCARD.getValue()) {
            // The drawables are cleared on purpose, because a recycled view may still carry the
            // arrow from an earlier row.
            tvRight.setCompoundDrawables(null, null, null, null);
            tvRight.setTextColor(ContextCompat.getColor(context, R.color.red));
        } else if (item.getState() == AttendanceStateType.ATTENDANCE_STUDENT_STATE_OUT_SCHOOL.getValue()) {
            tvRight.setCompoundDrawables(null, null, null, null);
            tvRight.setTextColor(ContextCompat.getColor(context, R.color.common_color_cccccc));
        } else {
            Drawable drawableRight = ContextCompat.getDrawable(context, R.mipmap.icon_right_arrow);
            // setCompoundDrawables draws a drawable at its own bounds, so they are set to its
            // minimum size here; with empty bounds the arrow would not be visible.
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
            tvRight.setCompoundDrawables(null, null, drawableRight, null);
            tvRight.setTextColor(ContextCompat.getColor(context, R.color.common_color_666666));
        }
    }
}
