/*
 * Lists attendance card numbers followed by one footer row whose button activates or deactivates
 * attendance. getItemCount adds one to the list size for the footer, and both getItemViewType and
 * onBindViewHolder apply the same position-versus-size test to tell card rows from the footer. The
 * caller sets state through setState. The button label reflects the state only when the footer is
 * bound, while a tap passes the state read at that moment to the OnSingleClickListener.
 */
package com.elbevik.app.child.modules.account.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.listener.OnSingleClickListener;

import java.util.List;

/**
 * 描述：绑定考勤卡列表Adapter
 */
public class BindAttendanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes. Every position past the card list is the footer, type 0.
     */
    public static int TYPE_ITEM = 1;
    public static int TYPE_FOOTER = 0;

    public Context context;
    public List<String> cardNumbers;
    public OnSingleClickListener clickListener;

    /**
     * A value of 0 shows the activate label; any other value shows the deactivate label.
     */
    public int state = 0;
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setClickListener(OnSingleClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public BindAttendanceAdapter(Context mContext, List<String> mStrLists) {
        this.context = mContext;
        this.cardNumbers = mStrLists;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so there is always at least the footer. With 3 cards there
        // are 4 rows: positions 0 to 2 are cards and 3 is the footer. With null, the footer is the
        // only row.
        int count = (cardNumbers == null ? 0 : cardNumbers.size());
        count++;
        return count;
    }

    @Override
    public int getItemViewType(int position) {

        if (cardNumbers != null && position < cardNumbers.size()) {
            return TYPE_ITEM;
        } else {
            return TYPE_FOOTER;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (cardNumbers != null && position < cardNumbers.size()) {
            CardViewHolder cHolder = (CardViewHolder) holder;
            CardViewHolder.getCardNumberView(cHolder).setText(cardNumbers.get(position));
            // The last card hides its divider so no line sits directly above the footer. INVISIBLE
            // keeps the line's space, so row heights stay equal.
            if (position == cardNumbers.size() - 1) {
                CardViewHolder.getLineView(cHolder).setVisibility(View.INVISIBLE);
            } else {
                CardViewHolder.getLineView(cHolder).setVisibility(View.VISIBLE);
            }
        } else {
            FooterViewHolder foot = (FooterViewHolder) holder;
            FooterViewHolder.getAttendanceButton(foot).setBackgroundResource(R.mipmap.btn_bg_orange);
            // The label is chosen from state at bind time, so a changed state shows only after the
            // footer is bound again.
            FooterViewHolder.getAttendanceButton(foot).setText(state == 0 ? context.getString(R.string.account_activate_attendance) : context.getString(R.string.account_deactivate_attendance));
            FooterViewHolder.getAttendanceButton(foot).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // getState is read when the tap happens, not when the row was bound, so
                        // the listener gets the current value.
                        clickListener.onClick(v, getState());
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stays null if viewType matches neither code. getItemViewType only ever returns these
        // two.
        RecyclerView.ViewHolder recyclerViewHolder = null;
        if (viewType == TYPE_ITEM) {
            // Card rows are inflated with a null root, so their root layout_ attributes are
            // dropped. The footer uses the parent with attachToRoot false, so the footer keeps its
            // layout params.
            View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_bind_attendance, null);
            recyclerViewHolder = new CardViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_include_bind_attendance_footer, parent, false);
            recyclerViewHolder = new FooterViewHolder(view);
        }
        return recyclerViewHolder;
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        public TextView attendanceButton;

        public FooterViewHolder(View itemView) {
            super(itemView);
            attendanceButton = (TextView) itemView.findViewById(R.id.attendance_card_activation);
        }

        /**
         * A static accessor taking the holder, so callers reach the button without touching the
         * field directly.
         */
        public static TextView getAttendanceButton(FooterViewHolder holder) {
            return holder.attendanceButton;
        }

    }



    public static class CardViewHolder extends RecyclerView.ViewHolder {

        public TextView cardNumberView;
        public View lineView;


        public CardViewHolder(View itemView) {
            super(itemView);

            cardNumberView = (TextView) itemView.findViewById(R.id.card_number);
            lineView = itemView.findViewById(R.id.view_line);
        }

        public static TextView getCardNumberView(CardViewHolder holder) {
            return holder.cardNumberView;
        }

        public static View getLineView(CardViewHolder holder) {
            return holder.lineView;
        }
    }
}
