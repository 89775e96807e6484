/*
 * Lists the students of one class with avatar, name and attendance state text, on top of
 * RecyclerBaseAdapter. The student's state decides how that text looks. A no-config or no-card
 * state shows red text with no arrow, and an out-of-school state shows light grey text with no
 * arrow. Every other state shows grey text with a right arrow. Row taps pass through
 * ClickUtil.isFastClick before reaching OnStudentClickListener.
 */
package com.elbevik.app.child.modules.attendance.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.RecyclerBaseAdapter;
import com.elbevik.app.child.common.constant.enums.AttendanceStateType;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.modules.attendance.model.SingleAttenStudentInfo;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;

import java.util.List;

/**
 * desc   : 单班考勤 学生列表
 */
public class SingleClassAttenAdapter extends RecyclerBaseAdapter {
    private Context context;
    private OnStudentClickListener listener;

    /**
     * The students list is handed to RecyclerBaseAdapter; the context is used for inflating,
     * images, colors and drawables.
     */
    public SingleClassAttenAdapter(Context context, List<SingleAttenStudentInfo.SingleStudentInfo> students, OnStudentClickListener listener) {
        super(students);
        this.context = context;
        this.listener = listener;
    }

    public interface OnStudentClickListener {
        void onStudentClick(View view, SingleAttenStudentInfo.SingleStudentInfo student);
    }

    @Override
    protected void convert(BaseViewHolder2 holder, Object item) {
        // The casts hold because onCreateViewHolder only creates SingleStudentViewHolder and the
        // constructor takes SingleStudentInfo items.
        bindStudent((SingleStudentViewHolder) holder, (SingleAttenStudentInfo.SingleStudentInfo) item);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createStudentViewHolder(parent, viewType);
    }

    @NonNull
    public SingleStudentViewHolder createStudentViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the item root's layout_ attributes are
        // resolved for the RecyclerView.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.recycler_item_atten_single_class, parent, false);
        return new SingleStudentViewHolder(view);
    }


    protected void bindStudent(SingleStudentViewHolder studentHolder, final SingleAttenStudentInfo.SingleStudentInfo student) {
        // The default avatar options are built from the student's user id and passed to the image
        // loader with the avatar URL.
        ImageLoader.display(context, student.getAvater(), studentHolder.avatarView,
                ImageGlideOptionsUtil.optDefaultUserHead(student.getUserId()));
        studentHolder.nameView.setText(student.getTrueName());
        studentHolder.stateView.setText(student.getStateContent());

        // Both error states share the red, arrow-free look.
        if (student.getState() == AttendanceStateType.ATTENDANCE_STUDENT_STATE_NO_CONFIG.getValue() ||
                student.getState() == AttendanceStateType.ATTENDANCE_STUDENT_STATE_NO_KQCARD.getValue()) {
            // Clearing the drawables is needed because a recycled holder may still carry the arrow
            // set in the last branch.
            studentHolder.stateView.setCompoundDrawables(null, null, null, null);
            studentHolder.stateView.setTextColor(ContextCompat.getColor(context, R.color.red));
        } else if (student.getState() == AttendanceStateType.ATTENDANCE_STUDENT_STATE_OUT_SCHOOL.getValue()) {
            studentHolder.stateView.setCompoundDrawables(null, null, null, null);
            studentHolder.stateView.setTextColor(ContextCompat.getColor(context, R.color.common_color_cccccc));
        } else {
            Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.item_arrow_right);
            // setCompoundDrawables draws a drawable within its bounds, so without setBounds the
            // arrow would not show; its minimum size is used.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            studentHolder.stateView.setCompoundDrawables(null, null, drawable, null);
            studentHolder.stateView.setTextColor(ContextCompat.getColor(context, R.color.common_color_666666));
        }

        studentHolder.layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that isFastClick reports as too quick is dropped before the listener is
                // called.
                if (ClickUtil.isFastClick()) return;
                if (listener != null) {
                    listener.onStudentClick(v, student);
                }
            }
        });

    }

    /**
     * Static, so it holds no reference to the adapter; views come from BaseViewHolder2.getView by
     * id from recycler_item_atten_single_class.
     */
    public static class SingleStudentViewHolder extends RecyclerBaseAdapter.BaseViewHolder2 {
        View layoutView;
        CircleImageView avatarView;
        TextView nameView;
        TextView stateView;

        public SingleStudentViewHolder(View itemView) {
            super(itemView);
            layoutView = getView(R.id.layout_single_class);
            avatarView = (CircleImageView) getView(R.id.iv_student_avatar);
            nameView = (TextView) getView(R.id.tv_student_name);
            stateView = (TextView) getView(R.id.tv_student_atten_state);

        }
    }

}
