/*
 * RecyclerView adapter for a points ranking, where each row shows a name and three counts from
 * IntrgralRankInfo. The signed-in user's row gets a different background from the others. It is
 * found by comparing the stored user code with the rank's user id.
 */
package com.elbevik.app.child.modules.timeline.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.timeline.model.IntrgralRankInfo;

import java.util.List;

public class IntegralRankAdapter extends RecyclerView.Adapter {
    public static class IntegralViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView trendsView;
        private TextView photoView;
        private TextView praiseView;
        private View contentLayout;

        public IntegralViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_integral_name);
            trendsView = (TextView) view.findViewById(R.id.tv_integral_trends);
            photoView = (TextView) view.findViewById(R.id.tv_integral_photo);
            praiseView = (TextView) view.findViewById(R.id.tv_integral_praise);
            contentLayout = view.findViewById(R.id.layout_content);
        }
    }

    private Context context;
    /**
     * Held by reference, and a null list gives zero items.
     */
    private List<IntrgralRankInfo> ranks;

    public IntegralRankAdapter(Context context, List<IntrgralRankInfo> items) {
        this.context = context;
        this.ranks = items;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only source of holders here.
        bindItem((IntegralViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return ranks == null ? 0 : ranks.size();
    }

    @NonNull
    public IntegralViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View itemLayout = LayoutInflater.from(context).inflate(R.layout.list_item_integral_rank, parent, false);
        IntegralViewHolder holder = new IntegralViewHolder(itemLayout);
        return holder;
    }

    public void bindItem(@NonNull IntegralViewHolder holder, final int position) {
        final IntrgralRankInfo rank = ranks.get(position);
        // A null entry returns before any view is touched, so a recycled row keeps the previous
        // entry's text and background.
        if (rank == null) {
            return;
        }

        String myCode = AccountPreferences.getUserCode(context);
        String userCode = rank.getUserId();
        // Both branches set a background because holders are recycled. Without the else branch, a
        // highlighted row reused for another user would stay highlighted.
        if (myCode.equals(userCode)) {
            holder.contentLayout.setBackgroundColor(context.getResources().getColor(R.color.common_color_faf8f4));

        } else {
            holder.contentLayout.setBackgroundColor(context.getResources().getColor(R.color.list_item_normal));
        }
        holder.nameView.setText(rank.getTrueName());
        // Each count is turned into a string before setText, so an int count is shown as text
        // rather than looked up as a resource id.
        holder.trendsView.setText(rank.getCount() + "");
        holder.photoView.setText(rank.getPhotoCount() + "");
        holder.praiseView.setText(rank.getGoodCount() + "");
    }
}
