/*
 * Renders appraisal detail rows in a list. Position 0 is a header showing its item's title after a
 * teacher or parent label, chosen by teacherComment. Every other position shows an icon, the
 * title, a time plus message, and a rating bar. The rating icons depend on the account identity
 * and on the score type stored in AppSpUtil, which the two mapping methods turn into small
 * drawables.
 */
package com.elbevik.app.child.modules.appraise.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppAdapter;
import com.elbevik.app.child.common.util.AppSpUtil;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.modules.appraise.model.AppraiseDetail;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.library.support.util.BitmapUtil;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.willy.ratingbar.BaseRatingBar;

import java.util.List;

/***********************************************************************
 * Module:评分详情 Adapter
 **********************************************************************/
public class AppraiseDetailAdapter extends BaseAppAdapter<AppraiseDetail> {

    /**
     * Only decides which label prefix the header row uses.
     */
    private boolean teacherComment;

    public AppraiseDetailAdapter(Context context, List<AppraiseDetail> list, boolean teacherComment) {
        super(context, list);
        this.teacherComment = teacherComment;
    }

    @Override
    public void onInitView(View view, int position) {
        AppraiseDetail appraiseDetail = getItem(position);

        TextView tvAppraise = get(view, R.id.tv_appraise);
        RelativeLayout layoutChild = get(view, R.id.layout_child);
        CircleImageView ivIconBg = get(view, R.id.iv_icon_bg);
        TextView tvContent = get(view, R.id.tv_content);
        TextView tvMessage = get(view, R.id.tv_message);
        BaseRatingBar ratingBar = get(view, R.id.rating_bar);
        View viewLine = get(view, R.id.view_line);

        // Accounts matched by isIdentityThreeOrSeven always get the fixed gray and yellow stars.
        // All others get icons for the stored score type.
        if (AccountPreferences.isIdentityThreeOrSeven(context)) {
            ratingBar.setEmptyDrawableRes(R.mipmap.star_gray_state);
            ratingBar.setFilledDrawableRes(R.mipmap.star_yellow_state);
        } else {
            ratingBar.setEmptyDrawableRes(getEmptyDrawableRes(AppSpUtil.getAppraiseScoreType(context)));
            ratingBar.setFilledDrawableRes(getFilledDrawableRes(AppSpUtil.getAppraiseScoreType(context)));
        }

        // The first list element is treated as a header record: only its title is shown, and the
        // child layout, the divider line and the rating are hidden.
        if (position == 0) {
            tvAppraise.setVisibility(View.VISIBLE);
            tvAppraise.setText(teacherComment ? "教师评语:" + appraiseDetail.getTitle() : "家长评语:" + appraiseDetail.getTitle());
            layoutChild.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
            ratingBar.setVisibility(View.GONE);
        } else {
            tvAppraise.setVisibility(View.GONE);
            layoutChild.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
            ratingBar.setVisibility(View.VISIBLE);

            ImageLoader.load(context, appraiseDetail.getBgImg(), ivIconBg, ImageGlideOptionsUtil.optImageUserHead());
            tvContent.setText(appraiseDetail.getTitle());
            String dateTime = appraiseDetail.getCreateDate();
            // Keeps the text from after the first space up to the last colon, so a createDate like
            // "day 08:30:15" becomes "08:30", followed by a space and the message. With no space
            // the text starts at index 0; with no colon, substring throws.
            tvMessage.setText(dateTime.substring(dateTime.indexOf(" ") + 1, dateTime.lastIndexOf(":")) + " " + appraiseDetail.getMessage());
            // starCount is a string and must parse as an integer, otherwise NumberFormatException
            // is thrown.
            ratingBar.setRating(Integer.parseInt(appraiseDetail.getStarCount()));
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ratingBar.getLayoutParams();
            // The rating bar's height is set to the height, size[1], of the filled icon for the
            // stored score type.
            int[] size = BitmapUtil.getImageSize(context, getFilledDrawableRes(AppSpUtil.getAppraiseScoreType(context)));
            layoutParams.height = size[1];
            ratingBar.setLayoutParams(layoutParams);
        }
    }

    public boolean isTeacherComment() {
        return teacherComment;
    }

    public void setTeacherComment(boolean teacherComment) {
        this.teacherComment = teacherComment;
    }

    @Override
    public int getContentView(int position) {
        return R.layout.list_item_appraise_detail;
    }

    /**
     * Score type 2 gives hearts, 3 gives smiles and 4 gives flowers; every other value falls back
     * to stars. These are the small variants.
     */
    public int getEmptyDrawableRes(int scoreType) {
        int emptyRes = R.mipmap.icon_appraise_star_def_small;
        switch (scoreType) {
            case 2:
                emptyRes = R.mipmap.icon_appraise_heart_def_small;
                break;
            case 3:
                emptyRes = R.mipmap.icon_appraise_smile_def_small;
                break;
            case 4:
                emptyRes = R.mipmap.icon_appraise_flower_def_small;
                break;
            default:
                break;
        }
        return emptyRes;
    }

    /**
     * Uses the same type-to-shape mapping as getEmptyDrawableRes, but returns the selected
     * (filled) icons.
     */
    public int getFilledDrawableRes(int scoreType) {
        int filledRes = R.mipmap.icon_appraise_star_sel_small;
        switch (scoreType) {
            case 2:
                filledRes = R.mipmap.icon_appraise_heart_sel_small;
                break;
            case 3:
                filledRes = R.mipmap.icon_appraise_smile_sel_small;
                break;
            case 4:
                filledRes = R.mipmap.icon_appraise_flower_sel_small;
                break;
            default:
                break;
        }
        return filledRes;
    }
}
