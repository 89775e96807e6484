/*
 * Shows live cameras as rows, each with a name and a check box, and reports row taps by index to a
 * listener. convertItem binds each row. setItemListener must be called before any row is tapped,
 * because the click calls the listener directly. The listener decides what a tap does, since
 * nothing here changes the check state.
 */
package com.elbevik.app.child.modules.videoclass.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseRecyclerViewAdapter;
import com.elbevik.app.child.modules.videoclass.model.LiveCameraInfo;

import java.util.List;

public class LiveCamerasAdapter extends
        BaseRecyclerViewAdapter<LiveCameraInfo, LiveCamerasAdapter.ViewHolder> {
    /**
     * Used to inflate the row layouts in onCreateViewHolder.
     */
    public Context context;

    public LiveCamerasAdapter(Context context, List<LiveCameraInfo> dataList) {
        super(dataList);
        this.context = context;
    }

    @Override
    public void convertItem(ViewHolder viewHolder, final LiveCameraInfo item) {
        // The index is looked up once, at bind time, with indexOf. That finds the first equal
        // element, so two equal items would both report the first one's index.
        final int position = dataList.indexOf(item);
        viewHolder.checkBox.setChecked(item.isCheck());
        viewHolder.nameView.setText(item.getCameraName());
        viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemListener.onItemClick(position);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_live_cameras, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends SparseArrayViewHolder {
        public LinearLayout contentLayout;
        public TextView nameView;
        public CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            // View ids come from list_item_live_cameras. The whole content row, not only the box,
            // takes the click.
            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
            nameView = (TextView) itemView.findViewById(R.id.tv_camerasName);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_cameras);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public OnItemClickListener itemListener;


    public void setItemListener(OnItemClickListener itemListener) {
        this.itemListener = itemListener;
    }
}
