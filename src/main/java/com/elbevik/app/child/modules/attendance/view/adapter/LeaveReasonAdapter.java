/*
 * Shows leave reasons as single-choice tags. The checked state lives in each LeaveReasonInfo
 * object. Tapping a tag unchecks every reason, checks the tapped one and redraws the whole list,
 * and getSelectedReason reads the choice back. A checked tag gets the red background with white
 * text; the others get the plain background with grey text.
 */
package com.elbevik.app.child.modules.attendance.view.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.modules.attendance.model.LeaveReasonInfo;

import java.util.List;

public class LeaveReasonAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Kept by reference; selectReason writes checked flags into these same objects, so the
     * caller's list reflects the choice.
     */
    private List<LeaveReasonInfo> reasons;


    public LeaveReasonAdapter(Context context, List<LeaveReasonInfo> reasons) {
        this.reasons = reasons;
        this.context = context;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindReason((ReasonViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createReasonViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return reasons.size();
    }

    /**
     * Sets the text and checked styling, then binds a tap handler for this position. Both branches
     * set the background and the color, so a recycled holder never keeps the other state's look.
     */
    public void bindReason(@NonNull final ReasonViewHolder holder, final int position) {
        holder.reasonView.setText(reasons.get(position).getReason());
        if (reasons.get(position).isChecked()) {
            holder.reasonView.setBackgroundResource(R.drawable.rect_corner_red_radius_sel);
            holder.reasonView.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            holder.reasonView.setBackgroundResource(R.drawable.rect_corner_radius_15_change_color);
            holder.reasonView.setTextColor(ContextCompat.getColor(context, R.color.common_color_666666));
        }
        holder.container.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {
                // The position is captured at bind time; the full refresh after each selection
                // re-binds every row with current positions.
                selectReason(position);
            }
        });
    }

    @NonNull
    public ReasonViewHolder createReasonViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the item root's layout_ attributes are not resolved against
        // the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_leave_reason, null);
        return new ReasonViewHolder(view);
    }

    class ReasonViewHolder extends RecyclerView.ViewHolder {
        private View container;
        private TextView reasonView;

        public ReasonViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.layout_reason);
            reasonView = itemView.findViewById(R.id.tv_leave_reason);
        }
    }

    //重新选择
    private void selectReason(int position) {
        // Clearing all flags first keeps at most one reason checked after a tap.
        for (LeaveReasonInfo info : reasons) {
            info.setChecked(false);
        }
        reasons.get(position).setChecked(true);
        notifyDataSetChanged();
    }

    /**
     * Returns an empty string when nothing is checked. If several reasons arrive already checked,
     * the last one in the list wins.
     */
    public String getSelectedReason() {
        String reason = "";
        for (LeaveReasonInfo info : reasons) {
            if (info.isChecked()) {
                reason = info.getReason();
            }
        }
        return reason;
    }

}
