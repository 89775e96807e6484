/*
 * Shows a focusable drop-down list of portal modules, each with its icon and name. init builds the
 * list and the PopupWindow and must run before showMoreWindow, which otherwise does nothing. A tap
 * on a row starts the activity for that module's type, named by string, and closes the popup.
 */
package com.elbevik.app.child.common.widget.popmenu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elbevik.app.child.modules.portal.model.PortalModule;

import java.util.ArrayList;
import java.util.List;

/**
 * 门户首页 "更多" 菜单: 列出全部模块 (图标 + 名称), 点一项按模块类型打开列表 (1/2)、单页 (3) 或图片墙 (4)。
 */
public class MenuPopupWindow {

    private static final String PORTAL_SCREENS = "com.elbevik.app.child.modules.portal.view.activity.";

    private final Activity activity;
    /**
     * Filled by copying in init, so later changes to the caller's list do not reach the menu.
     */
    private final List<PortalModule> modules = new ArrayList<>();
    private PopupWindow popup;

    public MenuPopupWindow(Activity activity) {
        this.activity = activity;
    }

    public void init(List<PortalModule> list) {
        modules.clear();
        modules.addAll(list);
        ListView listView = new ListView(activity);
        listView.setAdapter(new ArrayAdapter<PortalModule>(activity, android.R.layout.simple_list_item_1, modules) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // simple_list_item_1 is a single TextView, so the cast holds. The name and left
                // icon replace the adapter's default text.
                TextView view = (TextView) super.getView(position, convertView, parent);
                PortalModule module = getItem(position);
                view.setText(module.getModuleName());
                view.setCompoundDrawablesWithIntrinsicBounds(module.getModuleIcon(), 0, 0, 0);
                return view;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(modules.get(position));
                // Runs after open even when open returned early for an unknown type, so the menu
                // always closes.
                popup.dismiss();
            }
        });
        // The last argument makes the popup focusable, so it takes key and touch input while it is
        // shown.
        popup = new PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        // With the background set above, a tap outside the popup dismisses it.
        popup.setOutsideTouchable(true);
    }

    public void showMoreWindow(View anchor) {
        // Does nothing before init, after destroy, or while the popup is already shown.
        if (popup != null && !popup.isShowing()) {
            popup.showAsDropDown(anchor);
        }
    }

    public void destroy() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        popup = null;
    }

    private void open(PortalModule module) {
        String screen;
        String type = module.getModuleType();
        // For example, type "2" opens PORTAL_SCREENS + "PortalListAct". Types other than "1" to
        // "4", and a null type, open nothing.
        if ("1".equals(type) || "2".equals(type)) {
            screen = "PortalListAct";
        } else if ("3".equals(type)) {
            screen = "PortalDetailAct";
        } else if ("4".equals(type)) {
            screen = "PortalImageGridAct";
        } else {
            return;
        }
        // 门户各页在 modules/portal/view/activity (按名字打开, 与 PortalMainAct.openModule 同一路由)
        Intent intent = new Intent().setClassName(activity, PORTAL_SCREENS + screen);
        intent.putExtra("type", 1);
        intent.putExtra("ModuleType", type);
        intent.putExtra("ModuleName", module.getModuleName());
        intent.putExtra("DataId", module.getDataId());
        activity.startActivity(intent);
    }
}
