/*
 * Lists open-classroom bookings, each row showing the video name, an audit-state icon and a time
 * span, and opens a detail screen on tap. convertItem binds each row from an OpenClassroom. The
 * context passed in must be an Activity, because the click casts it to start the detail screen for
 * a result.
 */
package com.elbevik.app.child.modules.videoclass.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.elbevik.app.library.support.util.DateUtil;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseRecyclerViewAdapter;
import com.elbevik.app.child.modules.videoclass.model.OpenClassroom;
import com.elbevik.app.child.modules.videoclass.view.activity.OpenDateDetailsAct;

import java.util.List;

public class OpenDateAdapter extends
        BaseRecyclerViewAdapter<OpenClassroom, OpenDateAdapter.ViewHolder> {

    public Context context;

    public OpenDateAdapter(Context context, List<OpenClassroom> dataList) {
        super(dataList);
        this.context = context;
    }

    @Override
    public void convertItem(ViewHolder viewHolder, final OpenClassroom item) {

        viewHolder.nameView.setText(item.getVideoName());
        // 按审核状态显示对应图标
        int icon = 0;
        // Each of the audit values 0, 1 and 2 selects its own icon resource.
        switch (item.getIfAudit()) {
            case 0:
                icon = R.mipmap.icon_pending;
                break;
            case 1:
                icon = R.mipmap.icon_pending_auditthrough;
                break;
            case 2:
                icon = R.mipmap.icon_pending_auditthrough_no;
                break;
        }
        Drawable top_drawable = ContextCompat.getDrawable(context, icon);
        // The third slot is the end-side drawable, so the icon sits after the name text.
        viewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, top_drawable, null);
        // The start and end times are each parsed and reformatted to the pattern yyyy-MM-dd HH:mm,
        // then joined with "  至  " between them.
        viewHolder.dateView.setText(DateUtil.format(DateUtil.parseDateTime(item.getStartDate()), "yyyy-MM-dd HH:mm") + "  至  " + DateUtil.format(DateUtil.parseDateTime(item.getEndDate()), "yyyy-MM-dd HH:mm"));
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OpenDateDetailsAct.class);
                // The whole item travels as the "openDate" extra, so OpenClassroom must be
                // Serializable or Parcelable for this call to compile. The hosting activity
                // receives the result under request code 99.
                intent.putExtra("openDate", item);
                ((Activity) context).startActivityForResult(intent, 99);
            }
        });

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_open_data, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends SparseArrayViewHolder {
        public LinearLayout layout;
        public TextView nameView;
        public TextView dateView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Ids come from list_item_open_data. The whole layout, not only the text, takes the
            // click.
            layout = (LinearLayout) itemView.findViewById(R.id.opendate_layout);
            nameView = (TextView) itemView.findViewById(R.id.tv_visit_name);
            dateView = (TextView) itemView.findViewById(R.id.tv_visit_date);
        }
    }
}
