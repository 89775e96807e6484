/*
 * Renders each camera as a list row on an adapter base that supplies item and view lookup, showing
 * its thumbnail, its name and, for the selected camera only, a playing marker.
 */
package com.elbevik.app.child.modules.videoclass.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppAdapter;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.modules.videoclass.model.LiveCameraInfo;
import com.elbevik.app.library.support.util.image.ImageLoader;

import java.util.List;

public class CameraListAdapter extends BaseAppAdapter<LiveCameraInfo> {

	public CameraListAdapter(Context context, List<LiveCameraInfo> items) {
		super(context, items);
	}

	@Override
	public void onInitView(View convertView, int position) {
		LiveCameraInfo info = getItem(position);

		ImageView iv_camera_poster = get(convertView, R.id.iv_camera_poster);
		TextView tv_camera_name = get(convertView, R.id.tv_camera_name);
		LinearLayout ly_item_playing = get(convertView, R.id.ly_item_playing);

		ImageLoader.displayImage(context, info.getVideoPicURL(), iv_camera_poster,
				ImageGlideOptionsUtil.optImageSmallNoLoading());

		tv_camera_name.setText(info.getCameraName());

		// Both branches set visibility because the convertView may be reused; without the GONE
		// branch a row could keep the marker left by an earlier selected camera.
		if (info.isCheck()) {
			ly_item_playing.setVisibility(View.VISIBLE);
		} else {
			ly_item_playing.setVisibility(View.GONE);
		}

	}

	@Override
	public int getContentView(int position) {
		// Every position uses the same row layout.
		return R.layout.list_item_class_camera;
	}

}
