/*
 * Binds per-student attendance records to rows of a quick adapter: an avatar, a name, and a state
 * text whose colour and trailing arrow depend on the record's state code. The states for no
 * configuration and no attendance card show red text with no icon. Out-of-school shows light grey
 * text with no icon. Every other state shows darker grey text with a right arrow.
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
import com.elbevik.app.child.modules.attendance.model.SingleAttenStudentInfo;
import com.elbevik.app.library.support.widget.CircleImageView;

import java.util.List;

public class SingleAttenStudentAdapter extends BaseQuickAdapter<SingleAttenStudentInfo.SingleStudentInfo, BaseViewHolder> {
    public Context context;

    public SingleAttenStudentAdapter(Context context, @Nullable List<SingleAttenStudentInfo.SingleStudentInfo> data) {
        // The row layout is handed to the base adapter, which inflates it for each holder.
        super(com.elbevik.app.child.R.layout.recycler_item_atten_single_class, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, SingleAttenStudentInfo.SingleStudentInfo item) {
        CircleImageView circleImageView = helper.getView(R.id.iv_student_avatar);
        // The fallback head image is chosen from the student's user id.
        ImageLoader.displayImage(context, item.getAvater(), circleImageView, ImageGlideOptionsUtil.optDefaultUserHead(item.getUserId()));
        helper.setText(R.id.tv_student_name, item.getTrueName());
        TextView tvStudentAttenState = helper.getView(R.id.tv_student_atten_state);
        tvStudentAttenState.setText(item.getStateContent());
        // State codes are compared with each enum constant's getValue, so the check follows the
        // integers the records carry.
        if (item.getState() == AttendanceStateType.ATTENDANCE_STUDENT_STATE_NO_CONFIG.getValue() || item.getState() == AttendanceStateType.ATTENDANCE_STUDENT_STATE_NO_KQCARD.getValue()) {
            // Drawables are cleared explicitly because holders are reused; a row that earlier
            // showed the arrow would otherwise keep it.
            tvStudentAttenState.setCompoundDrawables(null, null, null, null);
            tvStudentAttenState.setTextColor(ContextCompat.getColor(context, com.elbevik.app.child.R.color.red));
        } else if (item.getState() == AttendanceStateType.ATTENDANCE_STUDENT_STATE_OUT_SCHOOL.getValue()) {
            tvStudentAttenState.setCompoundDrawables(null, null, null, null);
            tvStudentAttenState.setTextColor(ContextCompat.getColor(context, com.elbevik.app.child.R.color.common_color_cccccc));
        } else {
            Drawable drawable = ContextCompat.getDrawable(context, com.elbevik.app.child.R.mipmap.icon_right_arrow);
            // setCompoundDrawables draws with the drawable's existing bounds, so they are set to
            // its minimum size first; otherwise the bounds are empty and no arrow shows.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvStudentAttenState.setCompoundDrawables(null, null, drawable, null);
            tvStudentAttenState.setTextColor(ContextCompat.getColor(context, com.elbevik.app.child.R.color.common_color_666666));
        }
    }
}
