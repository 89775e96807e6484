/*
 * Fills the rows of a ranked app list, each with a rank, icon, name, description and a state
 * image. The state image is an open or enter picture, depending on whether the app's package is
 * installed on the device. The install state is also written back to the item, so the list data
 * matches the latest check once a row is drawn.
 */
package com.elbevik.app.child.modules.frame.view.timeline;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppAdapter;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.modules.frame.model.XueQuApps;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;

import java.util.List;

public class XueQuAppsAdapter extends BaseAppAdapter<XueQuApps> {
    private Context context;
    /**
     * Icons for the top three ranks, indexed by positions 0 to 2.
     */
    private Integer[] rankIcons = {R.mipmap.state_ranking1, R.mipmap.state_ranking2, R.mipmap.state_ranking3};

    public XueQuAppsAdapter(Context aContext, List<XueQuApps> aList) {
        super(aContext, aList);
        this.context = aContext;
    }

    @Override
    public int getContentView(int position) {
        return R.layout.list_item_xuequ_apps;
    }

    @Override
    public void onInitView(View view, int position) {
        XueQuApps item = getItem(position);
        // Any exception while binding is swallowed, which can leave the row only partly filled.
        try {
            LinearLayout layout_rank = (LinearLayout) get(view, R.id.layout_rank);
            ImageView iv_rank = (ImageView) get(view, R.id.iv_rank);
            TextView tv_rank = (TextView) get(view, R.id.tv_rank);
            ImageView iv_icon = (ImageView) get(view, R.id.iv_icon);
            TextView tv_name = (TextView) get(view, R.id.tv_name);
            TextView tv_content = (TextView) get(view, R.id.tv_content);
            ImageView iv_state = (ImageView) get(view, R.id.iv_state);

            layout_rank.setVisibility(View.VISIBLE);
            // Positions 0 to 2 use rank icons; from position 3 on, the rank is shown as text,
            // position + 1, so position 3 shows "4".
            if (position <= 2) {
                iv_rank.setVisibility(View.VISIBLE);
                tv_rank.setVisibility(View.GONE);
                iv_rank.setImageResource(rankIcons[position]);
            } else {
                iv_rank.setVisibility(View.GONE);
                tv_rank.setVisibility(View.VISIBLE);
                tv_rank.setText((position + 1) + "");
            }

            ImageLoader.load(context, item.getLogo(), iv_icon, ImageGlideOptionsUtil.optImageSmall());
            tv_name.setText(item.getName());
            tv_content.setText(item.getContext());
            // The install check runs each time a row is bound, so an app installed meanwhile shows
            // its new state on the next redraw.
            boolean installed = DeviceUtils.isAppInstalled(context, item.getPagckageName());
            iv_state.setImageResource(installed ? R.mipmap.xuequ_apps_open : R.mipmap.xuequ_apps_enter);
            item.setInstalled(installed);
        } catch (Exception e) {
        }
    }

}
