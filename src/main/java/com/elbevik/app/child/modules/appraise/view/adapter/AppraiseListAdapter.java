/*
 * Shows a grid of users, each with an avatar, a name and a half-transparent mask over the avatar.
 * Whether the mask shows depends on the user's status and remind status.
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

/***********************************************************************
 * Module:评价列表 Adapter
 **********************************************************************/

public class AppraiseListAdapter extends BaseAppAdapter<AppraiseList> {

    public AppraiseListAdapter(Context context, List<AppraiseList> mDatas) {
        super(context, mDatas);
    }

    @Override
    public void onInitView(View view, int position) {
        CircleImageView ivUserHead = get(view, R.id.iv_user_head);
        CircleImageView ivUserHeadMask = get(view, R.id.iv_user_head_mask);
        TextView tvTrueName = get(view, R.id.tv_true_name);

        AppraiseList appraiseList = getItem(position);
        tvTrueName.setText(appraiseList.getTrueName());
        String avatar = appraiseList.getAvatar();
        // The placeholder options are built from the user id.
        ImageLoader.load(context, avatar, ivUserHead, ImageGlideOptionsUtil.optDefaultUserHead(appraiseList.getUserId()));
        // At alpha 0.5 the mask dims the avatar, but only while it is visible.
        ivUserHeadMask.setAlpha(0.5f);
        // Status must parse as an integer. Status 1 always hides the mask. For any other status
        // the mask shows only when remindStatus is 0: status "0" with remindStatus 0 is masked,
        // while remindStatus 1 is not.
        if (Integer.parseInt(appraiseList.getStatus()) == 1) {
            ivUserHeadMask.setVisibility(View.GONE);
        } else {
            ivUserHeadMask.setVisibility(appraiseList.getRemindStatus() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getContentView(int position) {
        return R.layout.grid_item_appraise_list;
    }
}
