/*
 * Lists Appraise items for scoring, grouped by parent name. The first item in each run of equal
 * parent names also shows the parent name and a spacer. Each row's rating bar reports changes to
 * an optional ScoreChangeListener, giving the position, the item and the new integer score. The
 * icon shape comes from the score type stored in AppSpUtil, through the two mapping methods.
 */
package com.elbevik.app.child.modules.appraise.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbevik.app.child.R;
import com.elbevik.app.child.common.util.AppSpUtil;
import com.elbevik.app.child.modules.appraise.model.Appraise;
import com.willy.ratingbar.BaseRatingBar;

import java.util.List;

public class AppraiseEditAdapter extends BaseQuickAdapter<Appraise, AppraiseEditAdapter.EditViewHolder> {
    private Context context;
    private ScoreChangeListener scoreChangeListener;

    public AppraiseEditAdapter(Context context, List<Appraise> data) {
        super(R.layout.recycler_item_appraise_edit, data);
        this.context = context;
    }

    @Override
    protected void convert(EditViewHolder editViewHolder, Appraise appraise) {
        bindItem(editViewHolder, appraise);
    }

    protected void bindItem(EditViewHolder editViewHolder, final Appraise appraise) {
        // indexOf matches with equals, so two equal items would both get the first one's position.
        final int position = mData.indexOf(appraise);
        // Grouping assumes equal parent names sit next to each other: parent names A, A, B, A give
        // headers at positions 0, 2 and 3.
        if (isFirstInGroup(position)) {
            editViewHolder.parentNameView.setText(appraise.getParentName());
            editViewHolder.spaceView.setVisibility(View.VISIBLE);
            editViewHolder.parentNameView.setVisibility(View.VISIBLE);
        } else {
            editViewHolder.parentNameView.setVisibility(View.GONE);
            editViewHolder.spaceView.setVisibility(View.GONE);
        }

        editViewHolder.nameView.setText(appraise.getName());
        // The rating is set before this bind's listener is attached.
        editViewHolder.ratingBar.setRating(appraise.getStarCount());
        editViewHolder.ratingBar.setEmptyDrawableRes(getEmptyDrawableRes(AppSpUtil.getAppraiseScoreType(context)));
        editViewHolder.ratingBar.setFilledDrawableRes(getFilledDrawableRes(AppSpUtil.getAppraiseScoreType(context)));
        editViewHolder.ratingBar.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(BaseRatingBar ratingBar, float rating) {
                if (scoreChangeListener != null) {
                    // The position is reported 1-based, and the float rating is truncated, so 3.5
                    // is reported as 3. Nothing is reported while no listener is set.
                    scoreChangeListener.onScoreChanged(position + 1, appraise, (int) rating);
                }
            }
        });
    }

    /**
     * 检测当前位置是否为当前组中的第一个
     */
    private boolean isFirstInGroup(int position) {
        // Compares each item's parent name with the one before it, so a null parent name at any
        // position above 0 throws.
        return position == 0 ? true : !mData.get(position).getParentName().equals(mData.get(position - 1).getParentName());
    }

    public void setScoreChangeListener(ScoreChangeListener listener) {
        this.scoreChangeListener = listener;
    }

    public interface ScoreChangeListener {
        void onScoreChanged(int position, Appraise appraise, int score);
    }

    /**
     * Score type 2 gives hearts, 3 gives smiles and 4 gives flowers; any other value gives stars.
     * These are the full-size variants, unlike the small ones in the detail adapter.
     */
    public int getEmptyDrawableRes(int scoreType) {
        int emptyRes = R.mipmap.icon_appraise_star_def;
        switch (scoreType) {
            case 2:
                emptyRes = R.mipmap.icon_appraise_heart_def;
                break;
            case 3:
                emptyRes = R.mipmap.icon_appraise_smile_def;
                break;
            case 4:
                emptyRes = R.mipmap.icon_appraise_flower_def;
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
        int filledRes = R.mipmap.icon_appraise_star_sel;
        switch (scoreType) {
            case 2:
                filledRes = R.mipmap.icon_appraise_heart_sel;
                break;
            case 3:
                filledRes = R.mipmap.icon_appraise_smile_sel;
                break;
            case 4:
                filledRes = R.mipmap.icon_appraise_flower_sel;
                break;
            default:
                break;
        }
        return filledRes;
    }

    /**
     * The field initializers run after super(itemView), so getView can already find the child
     * views when the holder is built.
     */
    class EditViewHolder extends BaseViewHolder {
        private View spaceView = getView(R.id.view_space);
        private TextView parentNameView = (TextView) getView(R.id.tv_parent_name);
        private TextView nameView = (TextView) getView(R.id.tv_name);
        private BaseRatingBar ratingBar = (BaseRatingBar) getView(R.id.rating_bar);

        public EditViewHolder(View itemView) {
            super(itemView);
        }
    }
}
