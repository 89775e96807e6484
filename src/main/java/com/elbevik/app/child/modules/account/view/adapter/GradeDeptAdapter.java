/*
 * Lists departments as clickable rows, each showing the department name, a badge with the first
 * letter of that name and one of three icons chosen by row position. It builds on
 * RecyclerBaseAdapter: onCreateViewHolder delegates to createItemViewHolder, and convert casts the
 * holder and item before handing them to bindDept. A tap on a row reports its Department to the
 * GradeDeptClickListener given to setListener.
 */
package com.elbevik.app.child.modules.account.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.RecyclerBaseAdapter;
import com.elbevik.app.child.modules.account.model.Department;
import com.elbevik.app.library.support.util.StringUtil;

import java.util.List;

public class GradeDeptAdapter extends RecyclerBaseAdapter {

    private Context context;
    private GradeDeptClickListener listener;

    public interface GradeDeptClickListener {
        void onDeptClick(View view, Department dept);
    }

    public static class GradeDeptViewHolder extends BaseViewHolder {
        private LinearLayout container;
        private TextView name;
        private TextView classBadge;
        private ImageView badgeIcon;

        public GradeDeptViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.layout_grade_dept);
            name = view.findViewById(R.id.tv_grade_name);
            classBadge = view.findViewById(R.id.tv_grade_bj);
            badgeIcon = view.findViewById(R.id.icon_grade_bj);
        }
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, Object itemData) {
        // Relies on every holder coming from createItemViewHolder and every item being a
        // Department, because both casts are unchecked.
        bindDept((GradeDeptViewHolder) viewHolder, (Department) itemData);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public GradeDeptAdapter(Context context, List<Department> items) {
        super(items);
        this.context = context;
        // The base constructor also receives the list; this assignment sets the items field that
        // getItemCount reads.
        this.items = items;
    }

    @NonNull
    public GradeDeptAdapter.GradeDeptViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so the row gets the parent's layout
        // params and RecyclerView adds it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_grade_dept, parent, false);
        return new GradeDeptAdapter.GradeDeptViewHolder(view);
    }

    protected void bindDept(final GradeDeptViewHolder holder, final Department dept) {
        holder.name.setText(dept.getName());
        // The badge shows the first character of the trimmed name, so "  Grade 2" gives "G". For
        // an empty name the badge keeps whatever text it already had.
        if (!StringUtil.isEmpty(dept.getName())) {
            holder.classBadge.setText(dept.getName().trim().substring(0, 1));
        }
        // Cycle through three badge icons by position
        final int position = holder.getAdapterPosition();
        // Uses the adapter position modulo 3: positions 0 and 3 get icon_menu2, 4 gets icon_menu3
        // and 5 gets icon_menu4. When the holder has no position, getAdapterPosition returns -1,
        // and -1 % 3 is -1 in Java, so the icon stays unchanged.
        if (position % 3 == 0) {
            holder.badgeIcon.setImageResource(R.mipmap.icon_menu2);
        } else if (position % 3 == 1) {
            holder.badgeIcon.setImageResource(R.mipmap.icon_menu3);
        } else if (position % 3 == 2) {
            holder.badgeIcon.setImageResource(R.mipmap.icon_menu4);
        }
        // The listener is replaced on every bind, so a recycled row reports the department it
        // currently shows.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDeptClick(holder.container, dept);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Gives the size of the list passed to the constructor, with no extra rows.
        return items.size();
    }

    public void setListener(GradeDeptClickListener listener) {
        this.listener = listener;
    }
}
