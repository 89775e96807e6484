/*
 * Shows attendance card numbers as rows in a RecyclerView, followed by one footer row with a
 * button that activates or deactivates attendance. getItemCount adds the footer to the list size,
 * and getItemViewType splits positions at that size. onCreateViewHolder and onBindViewHolder use
 * the same split to choose the card or footer holder. The footer's label and the value it reports
 * on click both come from attendanceState, which callers set with setAttendanceState. Clicks go to
 * the OnSingleClickListener given to setListener.
 */
package com.elbevik.app.child.modules.account.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.listener.OnSingleClickListener;

import java.util.List;

public class AttendanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<String> items;
    /**
     * Card rows use type 1. footerType below is never assigned, so it keeps the int default 0,
     * which keeps the two view types distinct.
     */
    private static int itemType = 1;
    // The row after the last card is the footer with the activation button
    private static int footerType;
    private OnSingleClickListener listener;
    /**
     * 0 makes the footer offer activation and any other value offers deactivation. The same value
     * is passed to the listener on click.
     */
    private int attendanceState = 0;

    public AttendanceAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to size-1 are cards and position size is the footer. With three cards,
        // positions 0, 1 and 2 are cards and position 3 is the footer.
        return position < items.size() ? itemType : footerType;
    }

    @Override
    public int getItemCount() {
        // Adds one to the card count for the footer, so a null or empty list still yields one
        // footer row.
        return (items == null ? 0 : items.size()) + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (position < items.size()) {
            AttendanceAdapter.CardViewHolder cardViewHolder = (AttendanceAdapter.CardViewHolder) holder;
            cardViewHolder.cardNumber.setText(items.get(position));
            // The last card hides its divider so no line is drawn between it and the footer.
            if (position == items.size() - 1) {
                cardViewHolder.divider.setVisibility(View.INVISIBLE);
            }
        } else {
            AttendanceFooterHolder footerHolder = (AttendanceFooterHolder) holder;
            // Background and label are set on every bind, so a rebind after setAttendanceState
            // shows the current state.
            footerHolder.activationText.setBackgroundResource(R.mipmap.btn_bg_orange);
            footerHolder.activationText.setText(attendanceState == 0 ? context.getString(R.string.account_activate_attendance) : context.getString(R.string.account_deactivate_attendance));
            // The listener field is read at click time, so a listener set after binding still
            // receives the click.
            footerHolder.activationText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v, attendanceState);
                    }
                }
            });
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == itemType) {
            View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_bind_attendance, null);
            return new AttendanceAdapter.CardViewHolder(view);
        } else if (viewType == footerType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_include_bind_attendance_footer, parent, false);
            return new AttendanceFooterHolder(view);
        }
        // Returned only for view types other than the two that getItemViewType produces.
        return null;
    }

    public void setListener(OnSingleClickListener listener) {
        this.listener = listener;
    }

    public int getAttendanceState() {
        return attendanceState;
    }

    /**
     * Only stores the value; the footer label changes once the footer is bound again.
     */
    public void setAttendanceState(int attendanceState) {
        this.attendanceState = attendanceState;
    }

    public static class AttendanceFooterHolder extends RecyclerView.ViewHolder {
        private TextView activationText;

        public AttendanceFooterHolder(View itemView) {
            super(itemView);
            activationText = itemView.findViewById(R.id.attendance_card_activation);
        }
    }

    class CardViewHolder extends RecyclerView.ViewHolder {
        private TextView cardNumber;
        private View divider;

        public CardViewHolder(View itemView) {
            super(itemView);
            cardNumber = itemView.findViewById(R.id.card_number);
            divider = itemView.findViewById(R.id.view_line);
        }
    }
}
