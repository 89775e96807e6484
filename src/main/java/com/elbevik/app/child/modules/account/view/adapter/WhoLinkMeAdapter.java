/*
 * Lists people linked to the current account, each with an avatar, a name line, an optional role
 * icon, school and class text, and a "set link" action. It builds on RecyclerBaseAdapter:
 * onCreateViewHolder delegates to createItemViewHolder, and convert hands each item to
 * bindWhoLinkMe. A tap on the action reports the item and its list index to the
 * WhoLinkMeClickListener given to setListener.
 */
package com.elbevik.app.child.modules.account.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.RecyclerBaseAdapter;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.modules.account.model.WhoLinkMe;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;

import java.util.List;

public class WhoLinkMeAdapter extends RecyclerBaseAdapter {

    private Context context;
    private WhoLinkMeClickListener listener;

    public interface WhoLinkMeClickListener {
        void onLinkClick(WhoLinkMe whoLinkMe, int position);
    }

    public static class WhoLinkMeViewHolder extends BaseViewHolder {
        private CircleImageView avatar;
        private TextView nameText;
        private ImageView identityIcon;
        private TextView classInfo;
        private TextView setLinkText;

        public WhoLinkMeViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.iv_head);
            nameText = view.findViewById(R.id.tv_name);
            identityIcon = view.findViewById(R.id.iv_identity);
            classInfo = view.findViewById(R.id.tv_school_class);
            setLinkText = view.findViewById(R.id.tv_set_link);
        }
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, Object itemData) {
        // Unchecked casts; holders must come from createItemViewHolder and items must be WhoLinkMe
        // objects.
        bindWhoLinkMe((WhoLinkMeViewHolder) viewHolder, (WhoLinkMe) itemData);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public WhoLinkMeAdapter(Context context, List<WhoLinkMe> items) {
        super(items);
        this.context = context;
    }

    protected void bindWhoLinkMe(final WhoLinkMeViewHolder holder, final WhoLinkMe whoLinkMe) {
        // The position is looked up in the list rather than taken from the holder. indexOf gives
        // the first equal element, or -1 if the item is not in the list.
        final int position = items.indexOf(whoLinkMe);

        ImageLoader.displayImage(context, whoLinkMe.getAvatar(), holder.avatar,
                ImageGlideOptionsUtil.optImageUserHead());

        // With a relationship the name reads as name plus relationship in parentheses, for example
        // "Lee (Mother)", and no role icon is shown.
        if (!StringUtil.isEmpty(whoLinkMe.getRelatioship())) {
            holder.identityIcon.setVisibility(View.GONE);
            holder.nameText.setText(whoLinkMe.getTrueName() + " (" + whoLinkMe.getRelatioship() + ")");
        } else {
            // An id that AccountPreferences accepts as a phone number gets no role icon.
            if (AccountPreferences.isPhoneNumberValid(whoLinkMe.getUserId())) {
                holder.identityIcon.setVisibility(View.GONE);
            } else {
                // The first digit of the user id selects the role icon
                int type = AppUtil.getUserRoleIcon(Integer.parseInt(whoLinkMe.getUserId().substring(0, 1)));

                // The id's first character must be a digit, or Integer.parseInt throws. An id
                // starting with 2, for example, asks getUserRoleIcon(2) for a drawable; a result
                // of 0 or less hides the icon.
                if (type > 0) {
                    holder.identityIcon.setVisibility(View.VISIBLE);
                    holder.identityIcon.setImageResource(type);
                } else {
                    holder.identityIcon.setVisibility(View.GONE);
                }
            }

            holder.nameText.setText(whoLinkMe.getTrueName());
        }

        // School and class are joined with a space. With both set this gives "North 3B", a class
        // alone gives " 3B" with a leading space, and neither gives an empty line.
        String classInfo = "";
        if (!StringUtil.isEmpty(whoLinkMe.getSchoolName())) {
            classInfo = whoLinkMe.getSchoolName();
        }

        if (!StringUtil.isEmpty(whoLinkMe.getClassName())) {
            classInfo = classInfo + " " + whoLinkMe.getClassName();
        }
        holder.classInfo.setText(classInfo);

        // The listener is replaced on every bind, so the index it reports is the one found for
        // this item at bind time.
        holder.setLinkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLinkClick(whoLinkMe, position);
                }
            }
        });
    }

    @NonNull
    public WhoLinkMeAdapter.WhoLinkMeViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so RecyclerView adds the row and the
        // parent's layout params apply.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_who_link_me, parent, false);
        return new WhoLinkMeAdapter.WhoLinkMeViewHolder(view);
    }

    public void setListener(WhoLinkMeClickListener listener) {
        this.listener = listener;
    }
}
