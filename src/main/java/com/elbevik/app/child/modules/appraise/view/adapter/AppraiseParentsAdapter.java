/*
 * A RecyclerView adapter with one row per school-year key. Each row shows the year's name and a
 * grid of month cells built by AppraiseMonthAdapter from that year's list in yearParentsMap.
 * Clicking a month cell copies its fields into a string map and hands the map to the registered
 * OnAppraiseSelectListener. The schoolYears list is passed to RecyclerBaseAdapter as the row items
 * and is also kept here for the click check.
 */
package com.elbevik.app.child.modules.appraise.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.RecyclerBaseAdapter;
import com.elbevik.app.child.modules.appraise.model.AppraiseParents;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.widget.CustomGridView;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppraiseParentsAdapter extends RecyclerBaseAdapter {

    private Context context;
    /**
     * Keys are the year strings found in schoolYears. Each value holds the month entries shown in
     * that row's grid, in display order.
     */
    private Map<String, List<AppraiseParents>> yearParentsMap;
    private OnAppraiseSelectListener onSelectListener;
    private List<String> schoolYears;

    @Override
    protected void bindViewHolder(BaseViewHolder2 holder, Object o) {
        // The casts assume every row item is a String year and every holder was made by
        // createItemViewHolder.
        bindYear((ParentsViewHolder) holder, (String) o);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public AppraiseParentsAdapter(Context context, Map<String, List<AppraiseParents>> yearParentsMap, List<String> schoolYears) {
        super(schoolYears);
        this.context = context;
        this.yearParentsMap = yearParentsMap;
        this.schoolYears = schoolYears;
    }

    public ParentsViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is not attached to the parent here, because RecyclerView attaches item views
        // itself. The parent only supplies layout parameters.
        final View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_appraise_parents, parent, false);
        ParentsViewHolder viewHolder = new ParentsViewHolder(view);
        return viewHolder;
    }

    protected void bindYear(ParentsViewHolder holder, final String year) {
        // If a year has no map entry, or its list is empty, the row's label and grid are left
        // untouched.
        final List<AppraiseParents> yearParents = yearParentsMap.get(year);
        if (!StringUtil.isEmpty((Collection<?>) yearParents)) {
            // The row title is taken from the first entry, so every entry in the list is expected
            // to share the same school year.
            holder.termView.setText(yearParents.get(0).getSchoolYearName());
            // A new month adapter and a new click listener are created on every bind of the row.
            AppraiseMonthAdapter adapter = new AppraiseMonthAdapter(context, yearParents);
            holder.gridView.setAdapter(adapter);

            holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The listener is read at click time, so one registered after binding is still
                    // used. Clicks are dropped while no listener is set or while either collection
                    // is empty.
                    if (yearParentsMap.size() != 0 && schoolYears.size() != 0 && onSelectListener!=null ){
                        // The grid position indexes the same list that backs the month adapter.
                        AppraiseParents appraiseParents = yearParents.get(position);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("status", appraiseParents.getStatus());
                        map.put("dateTime", appraiseParents.getDateTime());
                        map.put("month", appraiseParents.getMonth());
                        map.put("type", appraiseParents.getType());
                        map.put("gradeCodeGBK", appraiseParents.getGradeCodeGBK());
                        // Concatenating with an empty string turns the title type into its String
                        // form.
                        map.put("titleType", "" + appraiseParents.getTitleType());
                        onSelectListener.onSelected(map);
                    }
                }
            });
        }
    }

    public static class ParentsViewHolder extends BaseViewHolder2 {
        TextView termView;
        CustomGridView gridView;

        public ParentsViewHolder(View itemView) {
            super(itemView);
            termView = itemView.findViewById(R.id.tv_term);
            gridView = itemView.findViewById(R.id.gridView);
        }
    }

    /**
     * Replaces any earlier listener. Passing null makes month clicks do nothing.
     */
    public void setOnAppraiseSelectListener(OnAppraiseSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public interface OnAppraiseSelectListener {
        void onSelected(HashMap<String, String> map);
    }

}
