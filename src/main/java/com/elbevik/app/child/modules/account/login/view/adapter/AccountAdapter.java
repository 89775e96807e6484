/*
 * RecyclerView adapter with swipe-to-delete for account rows. It works directly on the account
 * list it is given, so rows deleted here are removed from the caller's list too. Each row shows
 * the avatar, name, and school and class, and marks the current account (matched by user id and
 * account type) as checked. Taps on a row and confirmed deletions are reported through
 * OnAccountActionListener. itemManager tracks each row's SwipeLayout so that open rows can be
 * closed after a removal.
 */
package com.elbevik.app.child.modules.account.login.view.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.daimajia.swipe.implments.SwipeItemMangerImpl;
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.elbevik.app.child.R;
import com.elbevik.app.child.common.popup.dialog.DialogView;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;

import java.util.List;

public class AccountAdapter extends RecyclerSwipeAdapter implements SwipeAdapterInterface {

    /**
     * Swipe state manager for this adapter. bindItem registers each row with it, and the delete
     * path closes its open layouts.
     */
    protected SwipeItemMangerImpl itemManager = new SwipeItemRecyclerMangerImpl(this);

    private Activity activity;
    private List<Account> accounts;
    private String userId;
    private int accountType;
    /**
     * Swiping only works when this is true and the row is a relation account.
     */
    private boolean swipeEnabled;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((AccountViewHolder) holder, position);
    }

    /**
     * The list is kept by reference, so the caller and this adapter share one list.
     */
    public AccountAdapter(Activity activity, List<Account> accountList, String currentAccountId, int currentAccountType, boolean swipeEnabled) {
        this.accounts = accountList;
        this.activity = activity;
        this.userId = currentAccountId;
        this.accountType = currentAccountType;
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    /**
     * The Activity is used both as a context and, when the delete dialog is shown, as a
     * FragmentActivity, so it must be one.
     */
    public void bindItem(@NonNull final AccountViewHolder holder, final int position) {
        final Account account = accounts.get(position);

        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        holder.swipeLayout.setClickToClose(true);

        boolean isRelation = AccountPreferences.isOn(accounts.get(position).getIsRelationAccount());
        // Example: with swipeEnabled true, only rows whose getIsRelationAccount value passes
        // AccountPreferences.isOn can be swiped; with swipeEnabled false, no row can.
        if (swipeEnabled) {
            holder.swipeLayout.setSwipeEnabled(isRelation);  //关联账号才能显示侧滑菜单
        } else {
            holder.swipeLayout.setSwipeEnabled(false);
        }

        holder.descriptionText.setText(account.getSchoolName() + " " + account.getClassName());

        ImageLoader.display(activity, account.getAvatar(), holder.avatarView, ImageGlideOptionsUtil.optImageUserHead());

        // 关联关系(简称：亲属关系）
        if (AccountPreferences.isOn(account.getSchoolType())) {
            if (!StringUtil.isEmpty(account.getRelationship())) {
                holder.titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                holder.titleText.setText(account.getTrueName() + " (" + account.getRelationship() + ")");
            } else {
                int iconRes = AppUtil.getUserRoleIcon(account.getUserType());
                if (iconRes > 0) {
                    holder.titleText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(activity, iconRes), null);
                } else {
                    holder.titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                holder.titleText.setText(account.getTrueName());
            }
        } else {
            int iconRes = AppUtil.getUserRoleIcon(account.getUserType());
            if (iconRes > 0) {
                holder.titleText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        ContextCompat.getDrawable(activity, iconRes), null);
            } else {
                holder.titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            holder.titleText.setText(account.getTrueName());
        }

        // Both the user id and the account type must match the current account. This only sets the
        // flag and never clears it.
        if (account.getUserId().equals(userId) &&
                account.getUserAccountType() == accountType) {
            account.setChecked(true);
        }

        holder.checkedLayout.setVisibility(account.isChecked()?View.VISIBLE:View.GONE);
        // Tapping the check area toggles the flag on the account itself and redraws every row.
        holder.checkedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                account.setChecked(!account.isChecked());
                notifyDataSetChanged();
            }
        });

        // With no listener set, row taps are ignored.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAccountSelected(account);
                }
            }
        });

        // The delete dialog has cancel and confirm buttons, and only confirm removes the row.
        holder.menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                View headerView = new DialogView(activity).getHeaderView(true,
                        null, false, R.mipmap.img_layer1);
                View contentView = new DialogView(activity)
                        .getContentView(activity.getString(R.string.account_delete_relation_tip), true);
                View footerView = new DialogView(activity)
                        .getFooterView(true, false, activity.getString(R.string.cancel), activity.getString(R.string.sure), "");
                CommonFragmentDialog.newInstance().setHeadView(headerView)
                        .setFooterView(footerView).setContentView(contentView)
                        .setBackgroundResource(R.mipmap.bg_elastic)
                        .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                            @Override
                            public void onClick(BaseFragmentDialog dialog, View v) {
                                int id = v.getId();
                                if (id == R.id.cancel_btn) {
                                    dialog.dismiss();
                                } else if (id == R.id.confirm_btn) {
                                    dialog.dismiss();
                                    // Steps on confirm: unregister this row's swipe layout, remove
                                    // the account at the position captured when the row was bound,
                                    // notify the removal, rebind the rows after it so their
                                    // positions match again, and close all open swipes. The
                                    // listener is told last.
                                    itemManager.removeShownLayouts(holder.swipeLayout);
                                    accounts.remove(position);
                                    notifyItemRemoved(position);
                                    notifyItemRangeChanged(position, accounts.size());
                                    itemManager.closeAllItems();

                                    if (listener != null) {
                                        listener.onAccountDeleted(account);
                                    }
                                }
                            }
                        }).setMargin(15)
                        .setGravity(Gravity.CENTER)
                        .show(((FragmentActivity) activity).getSupportFragmentManager());

            }
        });

        // Registers this row's swipe layout with the manager under its position.
        itemManager.bindView(holder.itemView, position);
    }

    @NonNull
    public AccountViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent.
        View view = LayoutInflater.from(activity).inflate( R.layout.list_item_account_manager, null);
        return new AccountViewHolder(view);
    }

    /**
     * Holds the row views that bindItem fills. swipeLayout must be the view with id R.id.swipe,
     * which getSwipeLayoutResourceId reports.
     */
    class AccountViewHolder extends RecyclerView.ViewHolder {
        private View contentLayout;
        private CircleImageView avatarView;
        private TextView titleText, descriptionText;
        private LinearLayout checkedLayout;
        private SwipeLayout swipeLayout;
        private View menuLayout;

        public AccountViewHolder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.layout_content);
            avatarView = itemView.findViewById(R.id.iv_account_icon);
            titleText = itemView.findViewById(R.id.tv_account_title);
            descriptionText = itemView.findViewById(R.id.tv_account_description);
            checkedLayout = itemView.findViewById(R.id.layout_checked);
            swipeLayout = itemView.findViewById(R.id.swipe);
            menuLayout = itemView.findViewById(R.id.layout_menu_oper);
        }
    }

    private OnAccountActionListener listener;

    public void setOnAccountActionListener(OnAccountActionListener listener) {
        this.listener = listener;
    }

    /**
     * onAccountSelected fires on a row tap; onAccountDeleted fires after the account has already
     * been removed from the list.
     */
    public interface OnAccountActionListener {
        void onAccountSelected(Account selectedAccount);

        void onAccountDeleted(Account deletedAccount);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }
}
