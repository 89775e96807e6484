/*
 * Shows a list of Account entries in a RecyclerView, one row per account, with an avatar, a name
 * line, a school and class line, and a checked marker. The adapter keeps the caller's list
 * reference, so whatever that list holds when a row is bound is what gets shown. A tap on a row's
 * content area is passed to the OnItemClickListener together with that row's position. Swiping is
 * turned off on every row.
 */
package com.elbevik.app.child.modules.account.password.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elbevik.app.library.support.util.StringUtil;

import com.daimajia.swipe.SwipeLayout;
import com.elbevik.app.child.R;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.library.support.widget.CircleImageView;

import com.elbevik.app.library.support.util.image.ImageLoader;

import java.util.List;

public class ForgetPwdListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<Account> accounts;
    public OnItemClickListener clickListener;

    public ForgetPwdListAdapter(Context context, List<Account> mAccountLists,
                                OnItemClickListener mOnMyClickListener) {
        this.accounts = mAccountLists;
        this.context = context;
        this.clickListener = mOnMyClickListener;
    }

    @Override
    public int getItemCount() {
        // The list must not be null, because size() is called on it directly.
        return accounts.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the same value, the current list size. onCreateViewHolder ignores
        // viewType, so every row gets an AccountViewHolder.
        return accounts.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        AccountViewHolder holder = (AccountViewHolder) viewHolder;
        final Account account = accounts.get(position);
        SwipeLayout swipeLayout = holder.swipeLayout;
        // The row layout is a SwipeLayout, but swiping is disabled so the row behaves as a plain
        // list item.
        swipeLayout.setSwipeEnabled(false);

        ImageLoader.display(context, account.getAvatar(), holder.avatarView, ImageGlideOptionsUtil.optImageUserHead());
        // With a relationship, the title reads "<name> (<relationship>)" with no side icon.
        // Without one, it is the name alone, with a role icon on the right only when
        // getUserRoleIcon returns a positive id.
        if (!StringUtil.isEmpty(account.getRelationship())) {
            // Drawables are cleared explicitly because a recycled holder may still carry the role
            // icon from an earlier row.
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.titleView.setText(account.getTrueName() + " (" + account.getRelationship() + ")");
        } else {
            int iconId = AppUtil.getUserRoleIcon(account.getUserType());
            if (iconId > 0) {
                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, iconId), null);
            } else {
                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            holder.titleView.setText(account.getTrueName());
        }

        // School and class are joined with one space. Java string concatenation prints a null
        // value as "null".
        holder.descriptionView.setText(account.getSchoolName() + " " + account.getClassName());
        // GONE rather than INVISIBLE, so an unchecked row gives up the marker's space.
        holder.checkedLayout.setVisibility(account.isChecked() ? View.VISIBLE : View.GONE);

        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The position is the one captured when this row was bound.
                    clickListener.onItemClick(v, position);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null root means the layout_ attributes on the XML root are not applied
        // to the row.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_account_manager, null);
        return new AccountViewHolder(view);
    }
    /**
     * Looks up the row's child views once per inflated row so that binding can reuse them.
     */
    public static class AccountViewHolder extends RecyclerView.ViewHolder {
        public SwipeLayout swipeLayout;
        public CircleImageView avatarView;
        public TextView titleView;
        public TextView descriptionView;
        public LinearLayout checkedLayout;
        public View contentView;

        public AccountViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.layout_content);
            avatarView = (CircleImageView) itemView.findViewById(R.id.iv_account_icon);
            titleView = (TextView) itemView.findViewById(R.id.tv_account_title);
            descriptionView = (TextView) itemView.findViewById(R.id.tv_account_description);
            checkedLayout = (LinearLayout) itemView.findViewById(R.id.layout_checked);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
        }
    }
    /**
     * Receives the tapped view and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, final int position);
    }
}
