/*
 * Lists classes in a RecyclerView, either as plain names or as checkboxes depending on checkMode.
 * It keeps a separate selectedClasses list that callers maintain with selectClass, deselectClass,
 * selectClasses and selectAll. Row taps only report the class and its index to the
 * OnClassSelectListener. The adapter toggles nothing itself, so any change to an item's check flag
 * or to the selected list must come from the listener or other callers.
 */
package com.elbevik.app.child.modules.common.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.RecyclerBaseAdapter;
import com.elbevik.app.child.modules.timeline.model.GrowPathSelectClass;

import java.util.ArrayList;
import java.util.List;

public class SelectClassAdapter extends RecyclerBaseAdapter {
    private Context context;
    private OnClassSelectListener listener;
    /**
     * Kept apart from each item's isCheck flag. Only selectAll updates both; the other select
     * methods change this list alone.
     */
    private List<GrowPathSelectClass> selectedClasses = new ArrayList<GrowPathSelectClass>();
    private boolean checkMode;

    public SelectClassAdapter(Context context, List<GrowPathSelectClass> list, boolean check) {
        super(list);
        this.context = context;
        this.checkMode = check;
    }

    protected void bindClassItem(ClassViewHolder holder, final GrowPathSelectClass classItem) {
        // The index is found with indexOf at bind time, so it scans the items and, for equal
        // duplicates, gives the first match.
        final int position = items.indexOf(classItem);
        if (!checkMode) {
            holder.classNameView.setVisibility(View.VISIBLE);
            holder.classNameView.setText(classItem.getName());
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.checkBox.setText(classItem.getName());
            holder.checkBox.setVisibility(View.VISIBLE);
        }
        // The checkbox state is set in both modes, even while the checkbox is hidden in list mode.
        holder.checkBox.setChecked(classItem.isCheck());
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClassClick(classItem, position);
                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder2 holder, Object item) {
        bindClassItem((ClassViewHolder) holder, (GrowPathSelectClass) item);
    }

    @NonNull
    public ClassViewHolder createClassViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_growpath_select_class, parent, false);
        return new ClassViewHolder(view);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every viewType gets the same holder and layout.
        return createClassViewHolder(parent, viewType);
    }

    public void setOnItemClickListener(OnClassSelectListener listener) {
        this.listener = listener;
    }

    public List<GrowPathSelectClass> getSelectedClasses() {
        return selectedClasses;
    }

    public void setSelectedClasses(List<GrowPathSelectClass> checkedClasses) {
        // The given list is kept by reference, so later selectClass and deselectClass calls change
        // the caller's list too.
        this.selectedClasses = checkedClasses;
    }

    public void selectClass(int position) {
        // There is no duplicate check: selecting the same position twice adds the item twice, and
        // deselectClass removes one occurrence per call.
        selectedClasses.add((GrowPathSelectClass) items.get(position));
    }

    public void selectClasses(List<GrowPathSelectClass> listClasses) {
        selectedClasses.addAll(listClasses);
    }

    public void deselectClass(int position) {
        selectedClasses.remove(items.get(position));
    }

    /**
     * Sets every item's check flag, then clears selectedClasses and, when checking, refills it
     * with all items, so repeated calls leave no duplicates. No notify call is made, so rows
     * redraw only when the caller refreshes them.
     */
    public void selectAll(boolean check) {
        if (check) {
            for (int i = 0; i < items.size(); i++) {
                ((GrowPathSelectClass) items.get(i)).setCheck(check);
            }
            selectedClasses.clear();
            selectedClasses.addAll(items);
        } else {
            for (int i = 0; i < items.size(); i++) {
                ((GrowPathSelectClass) items.get(i)).setCheck(check);
            }
            selectedClasses.clear();
        }
    }

    public class ClassViewHolder extends BaseViewHolder2 {
        RelativeLayout rootLayout;
        TextView classNameView;
        CheckBox checkBox;

        public ClassViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.layout_root);
            classNameView = (TextView) itemView.findViewById(R.id.tvClass);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
        }
    }

    public interface OnClassSelectListener {
        void onClassClick(GrowPathSelectClass classItem, int position);
    }
}
