/*
 * Builds the cells of a calendar-style attendance grid for an AdapterView from a list of
 * Attendance days. setItems swaps in the day list and selectItem marks one cell selected, and both
 * notify the view so getView runs again. getView hides filler cells whose day is "0" and labels
 * today with a fixed character. It shows a state icon only when the adapter was built with
 * showState and the day is not a holiday, then picks text color and background in the order
 * selected, today, holiday, normal.
 */
package com.elbevik.app.child.modules.attendance.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.modules.attendance.model.Attendance;

import java.util.ArrayList;
import java.util.List;

public class AttendanceGridAdapter extends BaseAdapter {
    private Context context;
    /**
     * Fixed at construction; when false every state icon stays invisible, today's included.
     */
    private boolean showState;
    /**
     * Starts as an empty list so getCount returns 0 before setItems is called.
     */
    private List<Attendance> items = new ArrayList<>();

    public AttendanceGridAdapter(Context context, boolean showState) {
        this.context = context;
        this.showState = showState;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent; recycled views skip this and are rebound below.
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_attendance, null);
        }
        TextView tvDay = (TextView) convertView.findViewById(R.id.tv_day);
        ImageView ivState = (ImageView) convertView.findViewById(R.id.iv_state);
        Attendance item = items.get(position);

        // Day "0" marks a filler cell; INVISIBLE hides its label but keeps its space in the grid.
        if ("0".equals(item.getDay())) {
            tvDay.setText("0");
            tvDay.setVisibility(View.INVISIBLE);
        } else {
            tvDay.setVisibility(View.VISIBLE);
            ivState.setBackgroundResource(item.getDayBackground());

            if (item.getIsToday()) {
                tvDay.setText("今");
                if (showState) {
                    ivState.setVisibility(item.getIsHoliday() ? View.INVISIBLE : View.VISIBLE);
                } else {
                    ivState.setVisibility(View.INVISIBLE);
                }
            } else {
                tvDay.setText(item.getDay());
                if (showState) {
                    if (item.getIsHoliday()) {
                        ivState.setVisibility(View.INVISIBLE);
                    } else {
                        ivState.setVisibility(View.VISIBLE);
                    }
                } else {
                    ivState.setVisibility(View.INVISIBLE);
                }
            }

            // Selection wins over every other style: a selected today cell gets the selected
            // background, not the today one.
            if (item.getIsSelect()) {
                tvDay.setTextColor(ContextCompat.getColor(context, R.color.white));
                tvDay.setBackgroundResource(R.drawable.attendance_3bcaee_round_bg);
            } else {
                if (item.getIsToday()) {
                    tvDay.setTextColor(ContextCompat.getColor(context, R.color.common_color_000000));
                    tvDay.setBackgroundResource(R.drawable.attendance_ebeff2_round_bg);
                } else {
                    if (item.getIsHoliday()) {
                        tvDay.setTextColor(ContextCompat.getColor(context, R.color.common_color_cccccc));
                        tvDay.setBackgroundResource(R.drawable.attendance_white_round_bg);
                    } else {
                        tvDay.setTextColor(ContextCompat.getColor(context, R.color.common_color_000000));
                        tvDay.setBackgroundResource(R.drawable.attendance_white_round_bg);
                    }
                }
            }
        }
        return convertView;
    }

    public void setItems(List<Attendance> items) {
        // A non-empty list is held by reference, not copied, so later selectItem calls change the
        // caller's Attendance objects. Null or empty input clears the list held now, which may be
        // a list passed in by an earlier call.
        if (items != null && items.size() > 0) {
            this.items = items;
        } else {
            this.items.clear();
        }
        notifyDataSetChanged();
    }

    public void selectItem(int position) {
        // Example: with five items and position 2, only index 2 ends up selected; a position
        // outside 0..4 leaves every item unselected.
        for (int i = 0; i < items.size(); i++) {
            if (i == position) {
                items.get(i).setSelect(true);
            } else {
                items.get(i).setSelect(false);
            }
        }
        notifyDataSetChanged();
    }
}
