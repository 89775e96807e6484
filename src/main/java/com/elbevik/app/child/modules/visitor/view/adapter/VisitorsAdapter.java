/*
 * Renders visitor records as list rows and opens the details screen for a tapped row. Each row
 * shows the name with an optional type label, a status icon, and a line with entry time, type and
 * reason. A tap starts VisitorsDetailsAct for a result with request code 99, which the record
 * screen watches in order to refresh its lists. The context must be an Activity, because it is
 * cast for startActivityForResult.
 */
package com.elbevik.app.child.modules.visitor.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.RecyclerBaseAdapter;
import com.elbevik.app.child.common.constant.enums.VisitorsReasonEnum;
import com.elbevik.app.child.common.constant.enums.VisitorsTypeEnum;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.modules.visitor.model.Visitors;
import com.elbevik.app.child.modules.visitor.view.activity.VisitorsDetailsAct;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DateUtil;

import java.util.List;

public class VisitorsAdapter extends RecyclerBaseAdapter {
    private Context context;
    /**
     * Handed to AppUtil.setVisitorsTextByHtml together with the bracketed type label for the name
     * line.
     */
    private boolean showVisitType;

    public VisitorsAdapter(Context context, List<Visitors> datas, boolean showVisitType) {
        super(datas);
        this.context = context;
        this.showVisitType = showVisitType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Routes through createItemViewHolder, which returns the concrete ViewHolder type that
        // bindViewHolder later casts to.
        return createItemViewHolder(parent, viewType);
    }

    @NonNull
    public ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_visitors, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindViewHolder(BaseViewHolder2 holder, Object item) {
        // Both casts assume the base adapter passes back a holder made here and an item from the
        // Visitors list given to the constructor.
        ViewHolder vh = (ViewHolder) holder;
        Visitors visitor = (Visitors) item;
        bindVisitor(vh, visitor);
    }

    /**
     * Fills one row; visitor is final because the click listener below captures it.
     */
    protected void bindVisitor(ViewHolder vh, final Visitors visitor) {
        AppUtil.setVisitorsTextByHtml(context, vh.nameView, visitor.getXM(), "(" + VisitorsTypeEnum.getItemName(visitor.getType()) + ")", showVisitType);

        // 0：待审批，1：已接受，其它：已拒绝
        int iconId;
        if (visitor.getIfLeave() == 0) {
            iconId = R.mipmap.icon_pendingapproval;
        } else if (visitor.getIfLeave() == 1) {
            iconId = R.mipmap.icon_accept;
        } else {
            iconId = R.mipmap.icon_refuse;
        }

        // The status icon goes on the right of the name text.
        Drawable drawable = ContextCompat.getDrawable(context, iconId);
        vh.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        // Entry time, type label and reason label are joined by single spaces, as in "yyyy-MM-dd
        // HH:mm Type Reason".
        vh.reasonView.setText(DateUtil.formatDate(DateUtil.parseDate(visitor.getETime()), "yyyy-MM-dd HH:mm")
                + " " + VisitorsTypeEnum.getItemName(visitor.getType()) + " " + VisitorsReasonEnum.getItemName(visitor.getReason()));
        // A new listener is set on every bind and replaces the one from the row's previous item,
        // so a recycled row opens the record it now shows.
        vh.layoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quick repeat taps are dropped, so one tap opens one details screen.
                if (ClickUtil.isFastClick()) return;
                Intent intent = new Intent(context, VisitorsDetailsAct.class);
                // Stored under the "visitor" key, which the details screen reads back with
                // getSerializableExtra.
                intent.putExtra("visitor", visitor);
                ((Activity)context).startActivityForResult(intent, 99);
            }
        });
    }

    public static class ViewHolder extends BaseViewHolder2 {
        LinearLayout layoutRoot;
        TextView nameView;
        TextView reasonView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Each view is looked up once per holder, so every later bind reuses these references.
            layoutRoot = (LinearLayout) itemView.findViewById(R.id.visitors_layout);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            reasonView = (TextView) itemView.findViewById(R.id.tv_reason);
        }
    }
}
