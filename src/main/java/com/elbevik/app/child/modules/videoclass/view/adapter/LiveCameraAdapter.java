/*
 * Shows cameras in a RecyclerView as rows with a name and a checkbox that mirrors each camera's
 * isCheck flag. A row click does not change the flag itself. Instead it reports the camera's
 * position in the item list to the registered listener, so the checkbox only follows a change to
 * isCheck when the row is bound again.
 */
package com.elbevik.app.child.modules.videoclass.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.RecyclerBaseAdapter;
import com.elbevik.app.child.modules.videoclass.model.LiveCameraInfo;

import java.util.List;

public class LiveCameraAdapter extends RecyclerBaseAdapter {

	private Context context;
	private OnCameraClickListener listener;

	public LiveCameraAdapter(Context context, List<LiveCameraInfo> items) {
		super(items);
		this.context = context;
	}

	@Override
	@NonNull
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup container, int viewType) {
		return createItemViewHolder(container, viewType);
	}

	@NonNull
	public LiveCameraViewHolder createItemViewHolder(@NonNull ViewGroup container, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.list_item_live_cameras, container, false);
		return new LiveCameraViewHolder(view);
	}

	@Override
	protected void bindViewHolder(BaseViewHolder2 holder, Object data) {
		bindCamera((LiveCameraViewHolder) holder, (LiveCameraInfo) data);
	}

	protected void bindCamera(LiveCameraViewHolder holder, LiveCameraInfo camera) {
		// The position is found by indexOf at bind time, and LiveCameraInfo does not override
		// equals, so this is the first slot holding this same object, or -1 if it is not in items.
		// setListener must be called before rows can be clicked, because the handler calls
		// listener without a null check.
		final int index = items.indexOf(camera);
		holder.checkBox.setChecked(camera.isCheck());
		holder.nameView.setText(camera.getCameraName());
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onCameraClick(index);
			}
		});
	}

	public void setListener(OnCameraClickListener listener) {
		this.listener = listener;
	}

	public static class LiveCameraViewHolder extends BaseViewHolder2 {
		LinearLayout itemLayout;
		TextView nameView;
		CheckBox checkBox;

		public LiveCameraViewHolder(View itemView) {
			super(itemView);
			itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
			nameView = (TextView) itemView.findViewById(R.id.tv_camerasName);
			checkBox = (CheckBox) itemView.findViewById(R.id.cb_cameras);
		}
	}

	public interface OnCameraClickListener {
		void onCameraClick(int index);
	}

}
