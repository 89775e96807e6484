/*
 * Lists invited family members in a swipeable RecyclerView, with a footer row after the last
 * member. Each member row shows avatar, relationship and phone; a swipe reveals a delete area, and
 * taps on edit or the row go to the InviteFamilyListener. The constructor reads the current user's
 * code and a view-only flag from AccountPreferences once. Together with each member's master and
 * manager flags, these decide the name label, whether edit is offered and whether swiping is
 * allowed. The swipe item manager tracks open rows so closeAllItems can shut them after a delete.
 */
package com.elbevik.app.child.modules.account.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.daimajia.swipe.implments.SwipeItemMangerImpl;
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;
import com.elbevik.app.child.R;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.modules.account.model.InviteFamily;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.library.support.util.ResourceUtil;
import com.elbevik.app.library.support.util.image.ImageLoader;

import java.util.List;

public class InviteFamilyAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {


    private Context context;
    private List<InviteFamily> families;
    /**
     * Member rows use type 1. footerType below stays at the int default 0, so the two types never
     * collide.
     */
    private static int itemType = 1;
    // The row after the last family member is the footer
    private static int footerType;

    /**
     * Tracks which swipe layouts are open; each bound row registers with it.
     */
    protected SwipeItemMangerImpl itemManager = new SwipeItemRecyclerMangerImpl(this);
    private InviteFamilyListener listener;
    private String currentUserId;
    private boolean viewOnly;

    public InviteFamilyAdapter(Context context, List<InviteFamily> list) {
        this.context = context;
        families = list;

        // Both values are read once here, so later preference changes do not affect this adapter.
        currentUserId = AccountPreferences.getUserCode(context);
        viewOnly = AccountPreferences.isIdentitySeven(context);
    }

    public static class InviteFooterViewHolder extends RecyclerView.ViewHolder {
        public InviteFooterViewHolder(View itemView) {
            super(itemView);
        }

    }

    public class InviteFamilyViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView nameText;
        TextView phoneText;
        Button editButton;
        LinearLayout deleteLayout;
        LinearLayout itemLayout;

        SwipeLayout swipeLayout;


        public InviteFamilyViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.iv_family_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_family_name);
            phoneText = (TextView) itemView.findViewById(R.id.tv_family_phone);
            editButton = (Button) itemView.findViewById(R.id.btn_family_edit);
            deleteLayout = (LinearLayout) itemView.findViewById(R.id.ll_invite_del);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.layout_item);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);

        }
    }

    @Override
    public int getItemCount() {
        // Adds one row for the footer, so a null or empty list still shows the footer.
        return (families == null ? 0 : families.size()) + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (position < families.size()) {
            InviteFamilyViewHolder itemViewHolder = (InviteFamilyViewHolder) holder;
            final InviteFamily family = families.get(position);
            // Each bind resets the swipe state: pull-out mode, swiping enabled and closed, so a
            // recycled row does not keep a previous row's open state or lock.
            itemViewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            itemViewHolder.swipeLayout.setSwipeEnabled(true);//设置是否可以滑动

            itemViewHolder.swipeLayout.close();

            ImageLoader.displayImage(context, family.getAvatar(), itemViewHolder.avatar,ImageGlideOptionsUtil.optImageUserHead());

            // The current user's own row uses the "my relation" format string; other rows show the
            // bare relationship.
            if (family.getId().equals(currentUserId)) {
                itemViewHolder.nameText.setText(context.getString(R.string.invitefamily_my_relation, family.getRelatioship()));
            } else {
                itemViewHolder.nameText.setText(family.getRelatioship());
            }

            // Edit starts visible on every bind and the rules below may hide or show it again, so
            // recycled rows never keep a stale state.
            itemViewHolder.editButton.setVisibility(View.VISIBLE);
            // A member who is both manager and master also gets the "my relation" label, even when
            // it is not the current user.
            if (family.getIsManager() == 1 && family.getIsMaster() == 1) {
                itemViewHolder.nameText.setText(context.getString(R.string.invitefamily_my_relation, family.getRelatioship()));
            }

            // A null drawable clears any master icon left on a recycled row.
            Drawable rightDrawable = null;
            if (family.getIsMaster() == 1) {
                rightDrawable = ResourceUtil.getDrawable(context, R.mipmap.stat_supermanager);
            }

            itemViewHolder.nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);

            // Hidden when isOnlyLookUserFamily is false or the user is view-only. For example,
            // when it is false and the user is not view-only, only the current user's own row
            // shows edit again through the next check.
            if (!AccountPreferences.isOnlyLookUserFamily(context) || viewOnly) {
                itemViewHolder.editButton.setVisibility(View.GONE);
            }
            //自己编辑不隐藏
            if (family.getId().equals(currentUserId) && !viewOnly) {
                itemViewHolder.editButton.setVisibility(View.VISIBLE);
            }
            itemViewHolder.phoneText.setText(family.getTel());

            // Registers the row with the swipe manager before the swipe lock below is applied.
            itemManager.bindView(itemViewHolder.itemView, position);
            // No swipe, and so no delete, for the master's row, for non-manager rows or for
            // view-only users.
            if (family.getIsMaster() == 1 || family.getIsManager() == 0 || viewOnly) {
                itemViewHolder.swipeLayout.setSwipeEnabled(false);
            }
            itemViewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes by the position captured when the row was bound, before the listener
                    // is told which family was deleted.
                    families.remove(position);

                    if (listener != null) {
                        listener.onFamilyDelete(family);
                    }
                    // Closes every open swipe row after a delete.
                    itemManager.closeAllItems();
                }
            });

            itemViewHolder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onFamilyClick(family);
                    }
                }
            });
            itemViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // View-only users get no reaction to row taps.
                    if (viewOnly) {
                        return;
                    }
                    if (listener != null) {
                        listener.onFamilyClick(family);
                    }
                }
            });
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == itemType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_invite_family, parent, false);
            return new InviteFamilyViewHolder(itemView);
        } else if (viewType == footerType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_include_invite_family_footer, parent, false);
            return new InviteFooterViewHolder(itemView);
        }
        // Returned only for view types other than the two that getItemViewType produces.
        return null;

    }

    @Override
    public void closeAllItems() {
        // Closes each layout the manager reports as open, leaving closed ones as they are.
        for (SwipeLayout s : itemManager.getOpenLayouts()) {
            s.close();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below the list size are members and the next position is the footer; with two
        // members, position 2 is the footer.
        return position < families.size() ? itemType : footerType;
    }


    public void setListener(InviteFamilyListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the id of the SwipeLayout inside each item.
     *
     * @param position
     * @return
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    public interface InviteFamilyListener {
        void onFamilyClick(InviteFamily family);

        void onFamilyDelete(InviteFamily family);
    }
}
