/*
 * Fills one grid cell per AppraiseList item with the person's name, an avatar, an optional
 * selection badge and an optional half-transparent mask. The avatar goes through ImageLoader, and
 * its default head image is picked from the item's user id. The badge is touched only when the
 * adapter was built in select mode. The mask is set on every bind.
 */
package com.elbevik.app.child.modules.appraise.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppAdapter;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.modules.appraise.model.AppraiseList;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;

import java.util.List;

public class AppraiseListAdapter2 extends BaseAppAdapter<AppraiseList> {

    /**
     * Fixed at construction. When false, onInitView never changes the badge's visibility, so the
     * badge keeps whatever visibility the layout gives it.
     */
    private boolean selectMode;

    public AppraiseListAdapter2(Context context,List<AppraiseList> mListData, boolean selectMode) {
        super(context,mListData);
        this.selectMode = selectMode;
    }

    @Override
    public int getContentView(int type) {
        return R.layout.grid_item_appraise_list;
    }

    @Override
    public void onInitView(View v, int i) {
        CircleImageView iv_head = get(v, R.id.iv_user_head);
        CircleImageView iv_select = get(v, R.id.iv_user_head_select);
        CircleImageView iv_mask = get(v, R.id.iv_user_head_mask);
        TextView tv_trueName = get(v, R.id.tv_true_name);

        AppraiseList appraiseList = getItem(i);
        tv_trueName.setText(appraiseList.getTrueName());
        String userAvart = appraiseList.getAvatar();
        ImageLoader.displayImage(context, userAvart, iv_head, ImageGlideOptionsUtil.optDefaultUserHead(appraiseList.getUserId()));
        if (selectMode) {
            // The badge is visible exactly when the item is selected.
            if (!appraiseList.isSelect()) {
                iv_select.setVisibility(View.GONE);
            } else {
                iv_select.setVisibility(View.VISIBLE);
            }
        }
        // Alpha is reapplied on each bind, and visibility then follows the item's isShowMask flag.
        iv_mask.setAlpha((float) 0.5);
        iv_mask.setVisibility(appraiseList.isShowMask() ? View.VISIBLE : View.GONE);
    }

}
