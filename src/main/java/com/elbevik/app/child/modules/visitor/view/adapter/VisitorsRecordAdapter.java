/*
 * Binds each Visitors record to a list row: the name with the visitor type in parentheses, a
 * status icon chosen from getIfLeave, and a line with the end time, type and reason. Tapping a row
 * opens VisitorsDetailsAct for that record with request code 99. The click handler casts context
 * to Activity, so the adapter needs an Activity context. searchMode is handed to
 * AppUtil.setVisitorsTextByHtml together with the name.
 */
package com.elbevik.app.child.modules.visitor.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.elbevik.app.library.support.util.DateUtil;
import com.elbevik.app.library.support.util.ClickUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbevik.app.child.R;
import com.elbevik.app.child.common.constant.enums.VisitorsReasonEnum;
import com.elbevik.app.child.common.constant.enums.VisitorsTypeEnum;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.modules.visitor.model.Visitors;
import com.elbevik.app.child.modules.visitor.view.activity.VisitorsDetailsAct;

import java.util.List;

public class VisitorsRecordAdapter extends BaseQuickAdapter<Visitors, BaseViewHolder> {

    public Context context;
    public boolean searchMode;

    public VisitorsRecordAdapter(Context context, @Nullable List<Visitors> data, boolean isSearch) {
        super(R.layout.list_item_visitors, data);
        this.context = context;
        this.searchMode = isSearch;
    }

    @Override
    public void convert(BaseViewHolder helper, final Visitors item) {
        TextView textView = helper.getView(R.id.tv_name);
        AppUtil.setVisitorsTextByHtml(context, textView, item.getXM(), "(" + VisitorsTypeEnum.getItemName(item.getType()) + ")", searchMode);
        int imageRid;
        // A getIfLeave of 0 shows the pending icon and 1 shows the accepted icon. Any other value,
        // such as 2 or -1, shows the refused icon.
        if (item.getIfLeave() == 0) {
            imageRid = R.mipmap.icon_pendingapproval;
        } else if (item.getIfLeave() == 1) {
            imageRid = R.mipmap.icon_accept;
        } else {
            imageRid = R.mipmap.icon_refuse;
        }
        // The status icon sits in the right slot (left, top, right, bottom) of the name text,
        // drawn at its intrinsic size.
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, imageRid), null);
        // The row text is the end time reformatted to "yyyy-MM-dd HH:mm", then the type name, then
        // the reason name, joined by single spaces.
        helper.setText(R.id.tv_reason,
                DateUtil.formatDate(DateUtil.parseDate(item.getETime()), "yyyy-MM-dd HH:mm") + " "
                        + VisitorsTypeEnum.getItemName(item.getType()) + " "
                        + VisitorsReasonEnum.getItemName(item.getReason()));
        LinearLayout layoutLine = helper.getView(R.id.layout_root);
        layoutLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When ClickUtil.isFastClick reports true, the tap returns early and opens
                // nothing.
                if (ClickUtil.isFastClick()) {
                    return;
                }
                // Request code 99 comes back through the hosting Activity's onActivityResult. The
                // cast below throws ClassCastException if context is not an Activity.
                Intent intent = new Intent(context, VisitorsDetailsAct.class);
                // The listener captures this row's final item, so each row opens its own record.
                intent.putExtra("visitor", item);
                ((Activity) context).startActivityForResult(intent, 99);
            }
        });
    }
}
