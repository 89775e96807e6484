/*
 * Binds AttendanceUser rows into a RecyclerView list of people and their attendance state, built
 * on RecyclerBaseAdapter. onCreateViewHolder delegates to newViewHolder, which inflates the row
 * and keeps its child views in AttendanceUserViewHolder. convert casts the generic holder and item
 * and hands them to bindUser. bindUser loads the avatar, fills the name, department and state
 * text, styles the state by its code, and sets a row click that forwards to the
 * AttendanceUserClickListener given at construction.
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
import com.elbevik.app.child.modules.attendance.model.AttendanceUser;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;

import java.util.List;

public class AttendanceUserAdapter extends RecyclerBaseAdapter {
    private Context context;
    /**
     * May be null; row clicks are then ignored.
     */
    private AttendanceUserClickListener listener;

    public AttendanceUserAdapter(Context context,
                                 List<AttendanceUser> dataList,
                                 AttendanceUserClickListener listener) {
        super(dataList);
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @NonNull
    public AttendanceUserViewHolder newViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View viewItem = LayoutInflater.from(context).inflate(R.layout.recycler_item_teacher_attendance, parent, false);
        return new AttendanceUserViewHolder(viewItem);
    }

    @Override
    protected void convert(BaseViewHolder2 helper, Object item) {
        // Both casts assume the holder came from newViewHolder and the data list holds only
        // AttendanceUser objects; anything else throws ClassCastException.
        AttendanceUserViewHolder attendanceUserViewHolder = (AttendanceUserViewHolder) helper;
        AttendanceUser user = (AttendanceUser) item;
        bindUser(attendanceUserViewHolder, user);

    }

    protected void bindUser(AttendanceUserViewHolder holder, final AttendanceUser user) {
        // The display options are built from the user id through
        // ImageGlideOptionsUtil.optDefaultUserHead.
        ImageLoader.display(context, user.getAvater(),
                holder.avatarView, ImageGlideOptionsUtil.optDefaultUserHead(user.getUserId()));
        holder.nameView.setText(user.getTrueName());
        holder.departView.setText(user.getDepartmentName());
        holder.stateView.setText(user.getStateContent());
        // There are three outcomes. No-config and no-card states get red text and no arrow,
        // out-of-school gets the cccccc color and no arrow, and every other state gets a right
        // arrow. Drawables are set in each branch so a recycled row never keeps an arrow from a
        // previous user.
        if (user.getState() == AttendanceStateType.ATTENDANCE_STUDENT_STATE_NO_CONFIG.getValue()
                || user.getState() == AttendanceStateType.ATTENDANCE_STUDENT_STATE_NO_KQCARD.getValue()) {
            holder.stateView.setCompoundDrawables(null, null,
                    null, null);
            holder.stateView.setTextColor(ContextCompat.getColor(context, R.color.red));
        } else if (user.getState() == AttendanceStateType.ATTENDANCE_STUDENT_STATE_OUT_SCHOOL.getValue()) {
            holder.stateView.setCompoundDrawables(null, null,
                    null, null);
            holder.stateView.setTextColor(ContextCompat.getColor(context, R.color.common_color_cccccc));
        } else {
            Drawable right = ContextCompat.getDrawable(context, R.mipmap.item_arrow_right);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its minimum size here.
            right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
            holder.stateView.setCompoundDrawables(null, null,
                    right, null);
            holder.stateView.setTextColor(ContextCompat.getColor(context, R.color.common_color_666666));
        }
        // A new listener is set on every bind, so a click always reports the user now shown in
        // this row.
        holder.layoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 快速返回
                if (ClickUtil.isFastClick()) {
                    return;
                }
                if (listener != null) {
                    listener.onUserClick(v, user);
                }
            }
        });
    }

    /**
     * Looks up the row's views once, when the holder is created, so bindUser only sets their
     * content.
     */
    public static class AttendanceUserViewHolder extends BaseViewHolder2 {
        View layoutRoot;
        CircleImageView avatarView;
        TextView nameView;
        TextView departView;
        TextView stateView;

        public AttendanceUserViewHolder(View itemView) {
            super(itemView);
            layoutRoot = getView(R.id.layout_attendance_teacher);
            avatarView = (CircleImageView) getView(R.id.iv_teacher_avatar);
            nameView = (TextView) getView(R.id.tv_teacher_name);
            departView = (TextView) getView(R.id.tv_teacher_depart);
            stateView = (TextView) getView(R.id.tv_teacher_atten_state);
        }
    }

    /**
     * Receives the tapped row view and the AttendanceUser bound to it.
     */
    public interface AttendanceUserClickListener {
        void onUserClick(View view, AttendanceUser user);
    }
}
