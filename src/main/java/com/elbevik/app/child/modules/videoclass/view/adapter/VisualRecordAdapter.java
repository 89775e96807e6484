/*
 * Lists recorded sessions in a RecyclerView, using OpenClassroom as the row data; each row shows
 * the video name followed by the start time of day. A click on a row's control area passes that
 * row's position in the item list to the registered listener.
 */
package com.elbevik.app.child.modules.videoclass.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.RecyclerBaseAdapter;
import com.elbevik.app.child.modules.videoclass.model.OpenClassroom;
import com.elbevik.app.library.support.util.DateUtil;

import java.util.List;

public class VisualRecordAdapter extends RecyclerBaseAdapter {

	private Context context;
	private OnVisualRecordClickListener listener;

	public VisualRecordAdapter(Context context, List<OpenClassroom> items) {
		super(items);
		this.context = context;
	}

	@Override
	@NonNull
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup container, int viewType) {
		return createItemViewHolder(container, viewType);
	}

	@NonNull
	public VisualRecordViewHolder createItemViewHolder(@NonNull ViewGroup container, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.list_item_visual_record, container, false);
		return new VisualRecordViewHolder(view);
	}

	@Override
	protected void bindViewHolder(BaseViewHolder2 holder, Object data) {
		bindRecord((VisualRecordViewHolder) holder, (OpenClassroom) data);
	}

	protected void bindRecord(VisualRecordViewHolder holder, OpenClassroom data) {
		// The position is captured once per bind through indexOf, so it is the first slot where
		// items holds an object equal to data, or -1 if there is none. The listener must be set
		// before any click, because it is called without a null check.
		final int index = items.indexOf(data);
		// Only hours and minutes are kept, so a session named Art starting at 09:30 shows as "Art
		// 09:30", with the date part dropped.
		String startTime = DateUtil.format(DateUtil.toDate(data.getStartDate()), "HH:mm");
		holder.recordView.setText(data.getVideoName() + " " + startTime);
		holder.controlLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onRecordClick(index);
			}
		});
	}

	public void setListener(OnVisualRecordClickListener listener) {
		this.listener = listener;
	}

	public static class VisualRecordViewHolder extends BaseViewHolder2 {

		LinearLayout controlLayout;
		TextView recordView;

		public VisualRecordViewHolder(View itemView) {
			super(itemView);
			controlLayout = (LinearLayout)itemView.findViewById(R.id.control_layout);
			recordView = (TextView)itemView.findViewById(R.id.tv_record);
		}
	}

	public interface OnVisualRecordClickListener {
		void onRecordClick(int index);
	}

}
