/*
 * RecyclerView adapter for choosing people to sync to. Each row is a checkbox with a person's
 * name, ticked from the person's select flag. Row taps are reported to an optional
 * OnItemSelectListener. Within this adapter, selection changes only in selectByCodes, which sets
 * the flags from a |-separated code string. The getters read the flags back as a count, a |-joined
 * code string or a space-joined name string.
 */
package com.elbevik.app.child.modules.timeline.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.RecyclerBaseAdapter;
import com.elbevik.app.child.modules.common.model.SingleClassPersonal;
import com.elbevik.app.library.support.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SyncObjectAdapter extends RecyclerBaseAdapter<SyncObjectAdapter.SyncViewHolder, SingleClassPersonal> {

    public interface OnItemSelectListener {
        public void onItemSelect(SingleClassPersonal curStudent, int position);
    }

    public static class SyncViewHolder extends RecyclerBaseAdapter.BaseViewHolder2 {

        RelativeLayout rootLayout;
        CheckBox checkBox;

        public SyncViewHolder(View view) {
            super(view);
            rootLayout = (RelativeLayout) view.findViewById(R.id.layout_root);
            checkBox = (CheckBox) view.findViewById(R.id.cb_select);
        }
    }

    private Context context;
    private OnItemSelectListener listener;

    public SyncObjectAdapter(Context context, List<SingleClassPersonal> personals) {
        super(personals);
        this.context = context;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    protected void convert(SyncViewHolder vh, SingleClassPersonal bean) {
        bindItem((SyncViewHolder) vh, (SingleClassPersonal) bean);
    }

    @NonNull
    public SyncViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View itemLayout = LayoutInflater.from(context).inflate(R.layout.list_item_sync_object, parent, false);
        SyncViewHolder holder = new SyncViewHolder(itemLayout);
        return holder;
    }

    protected void bindItem(SyncViewHolder holder, final SingleClassPersonal personal) {
        // First index of this person in items, or -1 if absent, captured for the click below.
        final int pos = items.indexOf(personal);
        holder.checkBox.setChecked(personal.isSelect());
        holder.checkBox.setText(personal.getTrueName());
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemSelect(personal, pos);
                }
            }
        });
    }

    public void setOnItemSelectListener(OnItemSelectListener l) {
        this.listener = l;
    }

    /**
     * Joins selected user codes with |, then drops the trailing separator, so codes a and b give
     * a|b| and return a|b. At least one item must be selected. With none, the builder is empty and
     * substring(0, -1) throws StringIndexOutOfBoundsException.
     */
    public String getSelectedUserCodes() {
        StringBuilder usersbBuilder = new StringBuilder();
        for (SingleClassPersonal i : items) {
            if (i.isSelect()) {
                usersbBuilder.append(i.getUserCode());
                usersbBuilder.append("|");
            }
        }
        return usersbBuilder.toString().substring(0, usersbBuilder.toString().length() - 1);
    }

    /**
     * Uses the same scheme as getSelectedUserCodes with a space as the separator, and it needs at
     * least one selected item in the same way.
     */
    public String getSelectedNames() {
        StringBuilder usersbBuilder = new StringBuilder();
        for (SingleClassPersonal i : items) {
            if (i.isSelect()) {
                usersbBuilder.append(i.getTrueName());
                usersbBuilder.append(" ");
            }
        }
        return usersbBuilder.toString().substring(0, usersbBuilder.toString().length() - 1);
    }

    public int getSelectedCount() {
        int count = 0;
        for (SingleClassPersonal i : items) {
            if (i.isSelect()) {
                count++;
            }
        }
        return count;
    }

    public void selectByCodes(final String selectedCodes) {
        // Returns with every flag unchanged when the code string is empty or there are no items.
        if (StringUtil.isEmpty(selectedCodes) || items.size() <= 0) {
            return;
        }

        List<String> codes = new ArrayList<>();
        // Pipes are turned into commas and the string is split on commas, so u1|u2 gives [u1, u2].
        // A string with no pipe is kept whole as one code, even if it contains a comma.
        if (selectedCodes.contains("|")) {
            String codesStr = selectedCodes.replace("|", ",");
            List<String> codeList = StringUtil.splitToList(codesStr, ",");
            if (codeList != null && codeList.size() > 0) {
                codes.addAll(codeList);
            }
        } else {
            codes.add(selectedCodes);
        }

        // Every item is cleared first, and only exact code matches are selected. The beans change
        // but no notify call is made here, so the caller must refresh the list.
        for (SingleClassPersonal i : items) {
            i.setSelect(false);
            if (codes.contains(i.getUserCode())) {
                i.setSelect(true);
            }
        }
    }
}
