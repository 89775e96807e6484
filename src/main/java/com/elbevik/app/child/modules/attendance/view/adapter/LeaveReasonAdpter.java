/*
 * Shows leave reasons as selectable tags whose checked state is stored on the list items
 * themselves. A tap calls selectItem, which clears every checked flag, checks the tapped entry and
 * redraws all rows, so afterwards only that entry is checked. onBindViewHolder styles each tag
 * from its flag, and getSelectedReason reads the chosen reason back from the same list. The items
 * of the list passed in are therefore changed in place.
 */
package com.elbevik.app.child.modules.attendance.view.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.modules.attendance.model.LeaveReasonInfo;

import java.util.List;

public class LeaveReasonAdpter extends RecyclerView.Adapter<LeaveReasonAdpter.ReasonViewHolder> {

    public Context context;
    public List<LeaveReasonInfo> reasons;

    public LeaveReasonAdpter(Context context, List<LeaveReasonInfo> reasons) {
        this.reasons = reasons;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The reasons list must not be null, because its size is read directly.
        return reasons.size();
    }

    /**
     * Returns the reason of the last checked entry in list order, or an empty string when no entry
     * is checked.
     */
    public String getSelectedReason() {
        String reason = "";
        for (LeaveReasonInfo infI : reasons) {
            if (infI.isChecked()) {
                reason = infI.getReason();
            }
        }
        return reason;
    }


    public static class ReasonViewHolder extends RecyclerView.ViewHolder {
        public TextView tvReason;
        public View layoutReason;

        public ReasonViewHolder(View itemView) {
            super(itemView);
            layoutReason = itemView.findViewById(R.id.layout_reason);
            tvReason = (TextView) itemView.findViewById(R.id.tv_leave_reason);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final ReasonViewHolder holder, final int position) {
        holder.tvReason.setText(reasons.get(position).getReason());
        // A checked reason gets the red selected background with white text, and any other reason
        // gets the plain background with grey text. Both branches set both values, so a reused
        // view is always fully restyled.
        if (reasons.get(position).isChecked()) {
            holder.tvReason.setBackgroundResource(R.drawable.rect_corner_red_radius_sel);
            holder.tvReason.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            holder.tvReason.setBackgroundResource(R.drawable.rect_corner_radius_15_change_color);
            holder.tvReason.setTextColor(ContextCompat.getColor(context, R.color.common_color_666666));
        }

        holder.layoutReason.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {
                selectItem(position);
            }
        });
    }

    @NonNull
    @Override
    public ReasonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_leave_reason, null);
        return new ReasonViewHolder(view);
    }

    /**
     * position must be a valid index in reasons. The whole list is redrawn because the row that
     * was checked before can be anywhere.
     */
    public final void selectItem(int position) {
        for (LeaveReasonInfo infI : reasons) {
            infI.setChecked(false);
        }
        reasons.get(position).setChecked(true);
        notifyDataSetChanged();
    }
}
