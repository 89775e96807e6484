/*
 * Lists leave records showing the student's name, class, a reason/duration/lunch line and a
 * start–end time. Records can optionally be grouped by creation date so the date label appears
 * only on the first record of each date. getItemViewType decides the grouping and stores the
 * result in currentViewType; onBindViewHolder then reads that stored value instead of recomputing
 * it for the position. Both view types use the same layout and differ only in what is visible.
 * Taps on the content area report the position and the record to OnLeaveClickListener.
 */
package com.elbevik.app.child.modules.attendance.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.modules.attendance.model.Leave;

import java.util.List;

/**
 * desc   :请假记录列表
 */
public class LeaveListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private OnLeaveClickListener listener;
    private Context context;
    /**
     * The list passed in is kept by reference, so the caller's later changes show after a notify.
     */
    private List<Leave> leaves;
    private static final int TYPE_WITH_DATE = 1;
    private static final int TYPE_PLAIN = 2;
    /**
     * When false, every row is TYPE_PLAIN with no date label or divider.
     */
    private boolean showDateHeaders;
    /**
     * Shared between getItemViewType, which writes it, and onBindViewHolder, which reads it.
     */
    private int currentViewType = TYPE_WITH_DATE;
    public interface OnLeaveClickListener{
        void onLeaveClick(int position,Leave leave);
    }

    public LeaveListAdapter(Context context, List<Leave> typeList, boolean showDateHeaders) {
        this.context = context;
        leaves = typeList;
        this.showDateHeaders = showDateHeaders;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A single layout serves both types; onBindViewHolder toggles the date and divider views.
        View view = inflater.inflate(R.layout.recycler_item_leave, parent, false);
        return new LeaveViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final LeaveViewHolder viewHolder = (LeaveViewHolder) holder;
        final Leave leave = leaves.get(position);

        if (currentViewType == TYPE_WITH_DATE) {
            viewHolder.dateView.setText(leave.getCreateDateString());
            // The divider is hidden above the very first row and shown above each later date
            // group.
            viewHolder.dividerView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            viewHolder.dateView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.dateView.setVisibility(View.GONE);
            viewHolder.dividerView.setVisibility(View.GONE);
        }
        viewHolder.nameView.setText(leave.getTruename());
        viewHolder.classNameView.setText(leave.getClassName());
        // Only an ifhaveLunch value of 1 picks the dinner text; any other value gives the
        // no-dinner text.
        String isLunch = leave.getIfhaveLunch() == 1 ? context.getString(R.string.attendance_leave_dinner) : context.getString(R.string.attendance_leave_no_dinner);
        viewHolder.contentView.setText(context.getString(R.string.attendance_leave_content, leave.getReason(), leave.getLeaveDayStr(), isLunch));
        viewHolder.timeView.setText(context.getString(R.string.attendance_leave_statr_end_time, leave.getLvStartDateString2(),leave.getLvEndDateString2()));
        viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the position captured when the row was bound.
                    listener.onLeaveClick(position, leave);
                }
            }
        });



    }

    @Override
    public int getItemViewType(int position) {
        // A row starts a new group at position 0, or when its creation date string differs from
        // the row before it; checking position 0 first avoids reading index -1. For example, dates
        // A, A, B give WITH_DATE, PLAIN, WITH_DATE.
        if (showDateHeaders && (position == 0 || !leaves.get(position).getCreateDateString().
                equals(leaves.get(position - 1).getCreateDateString()))) {
            currentViewType = TYPE_WITH_DATE;
        } else {
            currentViewType = TYPE_PLAIN;
        }
        return currentViewType;
    }

    @Override
    public int getItemCount() {
        return leaves.size();
    }

    class LeaveViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView dateView;
        private TextView contentView;
        private TextView classNameView, timeView;
        private View contentLayout;
        private View dividerView;

        public LeaveViewHolder(View itemView) {
            super(itemView);
            dividerView = itemView.findViewById(R.id.view_space);
            dateView = itemView.findViewById(R.id.tv_date);
            nameView = itemView.findViewById(R.id.tv_name);
            classNameView = itemView.findViewById(R.id.tv_class_name);
            contentView = itemView.findViewById(R.id.tv_leave_content);
            timeView = itemView.findViewById(R.id.tv_leave_time);
            contentLayout = itemView.findViewById(R.id.layout_content);

        }
    }


    /**
     * Listener may stay null, in which case taps do nothing.
     */
    public void setOnLeaveClickListener(OnLeaveClickListener listener) {
        this.listener = listener;
    }
}
