/*
 * Shows Account rows in a RecyclerView, each with an avatar, a title, the school and class, and a
 * check mark. onCreateViewHolder inflates a row, and AccountViewHolder caches its child views.
 * onBindViewHolder fills those views from the Account at that position and reports clicks on the
 * row's content to the OnItemClickListener, with that position. The adapter reads the list it was
 * given directly, so the rows and their checked state come from the caller's own list.
 */
package com.elbevik.app.child.modules.account.password.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.elbevik.app.child.R;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.widget.CircleImageView;

import java.util.List;

public class AccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Account> accounts;
    private OnItemClickListener listener;

    /**
     * Receives the clicked content view and the adapter position the row was bound at.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public AccountAdapter(Context context, List<Account> accounts, OnItemClickListener listener) {
        this.accounts = accounts;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return accounts.size();
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AccountViewHolder accountViewHolder = (AccountViewHolder) holder;
        final Account account = accounts.get(position);
        // Swiping is turned off on every bind, so the SwipeLayout row behaves as a plain row here.
        accountViewHolder.swipeLayout.setSwipeEnabled(false);
        ImageLoader.loadImage(context, account.getAvatar(), accountViewHolder.avatarView, ImageGlideOptionsUtil.optImageUserHead());

        // When AccountPreferences.isOn accepts the school type and a relationship is set, the
        // title shows the relationship in brackets and no icon: "Lin" and "Mother" give "Lin
        // (Mother)". Otherwise it shows only the name, with the role icon on the right when
        // AppUtil.getUserRoleIcon returns an id above 0.
        if (AccountPreferences.isOn(account.getSchoolType()) && !StringUtil.isEmpty(account.getRelationship())) {
            accountViewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            accountViewHolder.titleView.setText(account.getTrueName() + " (" + account.getRelationship() + ")");
        } else {
            int res = AppUtil.getUserRoleIcon(account.getUserType());
            if (res > 0) {
                Drawable drawable = ContextCompat.getDrawable(context, res);
                accountViewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            } else {
                // Drawables are cleared explicitly, because a recycled row may still carry the
                // icon of an earlier account.
                accountViewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            accountViewHolder.titleView.setText(account.getTrueName());
        }
        accountViewHolder.descriptionView.setText(account.getSchoolName() + " " + account.getClassName());
        // The checked state is read from the Account itself, so a change only shows after the row
        // is bound again.
        accountViewHolder.checkedView.setVisibility(account.isChecked() ?
                View.VISIBLE : View.GONE);

        //触发点击的方法
        accountViewHolder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the position captured when this row was bound.
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_account_manager, null);
        AccountViewHolder viewHolder = new AccountViewHolder(view);
        return viewHolder;
    }

    /**
     * Finds the row's child views once, so binding does not search the layout again.
     */
    class AccountViewHolder extends RecyclerView.ViewHolder {

        private View contentView;
        private TextView titleView;
        private TextView descriptionView;
        private CircleImageView avatarView;
        private LinearLayout checkedView;
        private SwipeLayout swipeLayout;

        public AccountViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.layout_content);
            avatarView = (CircleImageView) itemView.findViewById(R.id.iv_account_icon);
            titleView = (TextView) itemView.findViewById(R.id.tv_account_title);
            descriptionView = (TextView) itemView.findViewById(R.id.tv_account_description);
            checkedView = (LinearLayout) itemView.findViewById(R.id.layout_checked);
            swipeLayout = (SwipeLayout)itemView.findViewById(R.id.swipe);
        }
    }
}
