package com.elbevik.app.child.modules.attendance.listener;

import android.view.View;

import com.elbevik.app.child.modules.attendance.model.LogList;

import java.util.ArrayList;

/**
 * 签到记录列表的点击回调
 */
public interface AttendanceCallback {

	/**
	 * 点击某条记录
	 * 
	 * @param view
	 * @param item
	 * @param mPosition
	 */
	public void onLogClick(View view, LogList item, int mPosition);

	/**
	 * 点击查看照片
	 * 
	 * @param view
	 * @param list
	 */
	public void onPhotosClick(View view, ArrayList<String> list);

}
