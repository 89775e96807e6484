/*
 * A focusable popup window showing a grid of OperateType items, sized by the caller. showMenu
 * places it relative to an anchor view and passes the tapped grid position to a MenuClickListener.
 */
package com.elbevik.app.child.modules.find.view.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.elbevik.app.child.R;
import com.elbevik.app.child.modules.find.manager.OperateType;
import com.elbevik.app.child.modules.find.view.adapter.FindSelectAdapter;
import com.elbevik.app.library.support.util.DeviceUtils;

import java.util.List;

/**
 * 选择操作的弹出菜单
 */
@SuppressLint("InflateParams")
public class SelectMenuPopup extends PopupWindow {

    private Activity mActivity;
    private GridView mGridView;
    private FindSelectAdapter mAdapter;
    private LinearLayout mContainer;
    private List<OperateType> mItems;

    /**
     * @param activity 上下文
     * @param width    菜单宽度
     * @param height   菜单高度
     * @param items    菜单项
     */
    public SelectMenuPopup(Activity activity, int width, int height, List<OperateType> items) {
        mActivity = activity;
        mItems = items;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setWidth(width);
        setHeight(height);
        // A non-null background combined with outside touchability lets a touch outside the popup
        // dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        mContainer = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.popup_find_select_menu, null);
        setContentView(mContainer);
        initMenuGrid();
    }

    private void initMenuGrid() {
        mGridView = (GridView) mContainer.findViewById(R.id.gv_select_menu);
        mAdapter = new FindSelectAdapter(mActivity, mItems);
        mGridView.setAdapter(mAdapter);
    }

    /**
     * 显示菜单
     *
     * @param v        依据的View
     * @param listener 点击回调
     */
    public void showMenu(View v, final MenuClickListener listener) {
        // The popup is shifted right by its own width and up by the anchor height plus 56 dp.
        // Example: a 100 px anchor at density 2 gives a y offset of -(100 + 112) = -212.
        showAsDropDown(v, getWidth(), -(v.getHeight() + DeviceUtils.dip2px(mActivity, 56)));
        // The item listener is set on each call, replacing the previous one. It reports the grid
        // position, which reaches the listener as menuId.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onClick(position);
            }
        });
    }


    public interface MenuClickListener {
        void onClick(int menuId);
    }
}
