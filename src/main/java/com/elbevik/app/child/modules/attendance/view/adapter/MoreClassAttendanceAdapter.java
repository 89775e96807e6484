/*
 * Lists classes with their clocked and not-clocked counts in a RecyclerView, built on
 * RecyclerBaseAdapter. onCreateViewHolder delegates to newViewHolder, which inflates the row and
 * keeps its views in MoreClassViewHolder. convert casts the holder and item and passes them to
 * bindClassInfo. bindClassInfo fills the class name, formats both counts into one string resource,
 * and sets a row click that forwards the ClassInfo to the MoreClassItemClickListener.
 */
package com.elbevik.app.child.modules.attendance.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.RecyclerBaseAdapter;
import com.elbevik.app.child.modules.attendance.model.AttendanceClassInfo;
import com.elbevik.app.library.support.util.ClickUtil;

import java.util.List;

public class MoreClassAttendanceAdapter extends RecyclerBaseAdapter {

    private Context context;
    /**
     * May be null; row clicks are then ignored.
     */
    private MoreClassItemClickListener listener;

    public MoreClassAttendanceAdapter(Context context,
                                      List<AttendanceClassInfo.ClassInfo> dataList,
                                      MoreClassItemClickListener listener) {
        super(dataList);
        this.context = context;
        this.listener = listener;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @NonNull
    public MoreClassViewHolder newViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View viewItem = LayoutInflater.from(context).inflate(R.layout.recycler_item_atten_more_class, parent, false);
        return new MoreClassViewHolder(viewItem);
    }

    @Override
    protected void convert(BaseViewHolder2 helper, Object item) {
        // The casts assume holders from newViewHolder and a list of AttendanceClassInfo.ClassInfo;
        // other types throw ClassCastException.
        MoreClassViewHolder moreClassViewHolder = (MoreClassViewHolder) helper;
        AttendanceClassInfo.ClassInfo classInfo = (AttendanceClassInfo.ClassInfo) item;
        bindClassInfo(moreClassViewHolder, classInfo);
    }

    protected void bindClassInfo(MoreClassViewHolder holder, final AttendanceClassInfo.ClassInfo classInfo) {
        holder.classNameView.setText(classInfo.getClassName());
        // The two counts fill the format arguments of attendance_more_class_item_count in order:
        // clocked first, then not clocked.
        holder.stateView.setText(context.getString(R.string.attendance_more_class_item_count,
                classInfo.getKaoqingCount(),
                classInfo.getNoKaoqingCount()));
        // Rebinding replaces the listener, so a click always reports the ClassInfo now in this
        // row.
        holder.layoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 快速返回
                if (ClickUtil.isFastClick()) {
                    return;
                }
                if (listener != null) {
                    listener.onItemClick(v, classInfo);
                }
            }
        });
    }

    /**
     * Looks up the row root, the class name and the count text once, when the holder is created.
     */
    public static class MoreClassViewHolder extends BaseViewHolder2 {
        View layoutRoot;
        TextView classNameView;
        TextView stateView;

        public MoreClassViewHolder(View itemView) {
            super(itemView);
            layoutRoot = getView(R.id.layout_item_root);
            classNameView = (TextView) getView(R.id.tv_class_name);
            stateView = (TextView) getView(R.id.tv_atten_state);
        }
    }

    public interface MoreClassItemClickListener {
        void onItemClick(View view, AttendanceClassInfo.ClassInfo classInfo);
    }

}
