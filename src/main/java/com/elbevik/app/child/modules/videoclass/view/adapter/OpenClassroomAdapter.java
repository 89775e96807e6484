/*
 * Lists open classroom sessions in a RecyclerView, each row showing the video name with an audit
 * status icon at its right, plus the start-to-end period. Tapping a row opens OpenDateDetailsAct
 * for that session through startActivityForResult, so the hosting activity hears back through its
 * own result callback.
 */
package com.elbevik.app.child.modules.videoclass.view.adapter;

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
import com.elbevik.app.child.modules.videoclass.model.OpenClassroom;
import com.elbevik.app.child.modules.videoclass.view.activity.OpenDateDetailsAct;
import com.elbevik.app.library.support.util.DateUtil;

import java.util.List;

public class OpenClassroomAdapter extends RecyclerBaseAdapter {

	private Context context;
	/**
	 * The context must be an Activity, because the click handler casts it to Activity to start the
	 * details screen for a result.
	 */
	public OpenClassroomAdapter(Context context, List<OpenClassroom> items) {
		super(items);
		this.context = context;
	}

	@Override
	@NonNull
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup container, int viewType) {
		return createItemViewHolder(container, viewType);
	}

	@NonNull
	public OpenClassroomViewHolder createItemViewHolder(@NonNull ViewGroup container, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.list_item_open_data, container, false);
		return new OpenClassroomViewHolder(view);
	}

	@Override
	protected void bindViewHolder(BaseViewHolder2 holder, Object data) {
		bindClassroom((OpenClassroomViewHolder) holder, (OpenClassroom) data);
	}

	protected void bindClassroom(OpenClassroomViewHolder holder, final OpenClassroom classroom) {
		holder.titleView.setText(classroom.getVideoName());

		int drawableId;
		// The audit state picks the trailing icon: 0, 1 and 2 each map to their own icon, and any
		// other value leaves drawableId at 0.
		switch(classroom.getIfAudit()){
			case 0:
				drawableId = R.mipmap.icon_pending;
				break;
			case 1:
				drawableId = R.mipmap.icon_pending_auditthrough;
				break;
			case 2:
				drawableId = R.mipmap.icon_pending_auditthrough_no;
				break;
			default:
				drawableId = 0;
				break;
		}

		Drawable drawable = ContextCompat.getDrawable(context, drawableId);
		// Only the right-hand slot is filled, and the icon is drawn at its intrinsic size.
		holder.titleView.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);

		// Both dates are reparsed and reformatted to minute precision, then joined by the
		// separator with two spaces on each side, so any seconds in the stored strings are
		// dropped.
		String startTime = DateUtil.format( DateUtil.parseDate(classroom.getStartDate()),"yyyy-MM-dd HH:mm");
		String endTime = DateUtil.format(DateUtil.parseDate(classroom.getEndDate()),"yyyy-MM-dd HH:mm");
		String period = startTime + "  至  " +  endTime;
		holder.dateView.setText(period);

		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, OpenDateDetailsAct.class);
				// The whole session goes in as a Serializable extra under the key openDate, with
				// its camera list included, and 99 is the request code that the activity's result
				// callback receives.
				intent.putExtra("openDate", classroom);
				((Activity) context).startActivityForResult(intent,99);
			}
		});
	}

	public static class OpenClassroomViewHolder extends BaseViewHolder2 {
		LinearLayout itemLayout;
		TextView titleView;
		TextView dateView;

		public OpenClassroomViewHolder(View itemView) {
			super(itemView);
			itemLayout = (LinearLayout) itemView.findViewById(R.id.opendate_layout);
			titleView = (TextView) itemView.findViewById(R.id.tv_visit_name);
			dateView = (TextView) itemView.findViewById(R.id.tv_visit_date);
		}
	}

}
