/*
 * Binds Notice items to notice list rows, choosing the background, avatar, sender name, cover
 * image and a read or sign counter from each notice's fields. Rows differ depending on whether the
 * notice's sender mail equals the mailNum given to the constructor: notices from other senders may
 * show a sign button, matching ones never do. Taps on the sign button and on the row change the
 * Notice object in place and then report it through the optional NoticeItemListener, so listeners
 * see the already changed state. ViewHolder finds the row's child views once for each inflated
 * row.
 */
package com.elbevik.app.child.modules.notice.view.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.ResourceUtil;
import com.elbevik.app.library.support.util.StringUtil;

import com.elbevik.app.library.support.util.image.ImageLoader;

import com.elbevik.app.child.modules.common.cache.AccountPreferences;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseRecyclerViewAdapter;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.modules.notice.model.Notice;

import java.util.List;

public class NoticeListRecyclerAdapter extends BaseRecyclerViewAdapter<Notice, NoticeListRecyclerAdapter.ViewHolder> {
    public Context context;
    public NoticeItemListener onItemListener;
    /**
     * Compared with each notice's sender mail to decide which branch a row takes.
     */
    public String mailNum;

    public NoticeListRecyclerAdapter(Context context, List<Notice> stores,String mNum) {
        super(stores);
        this.context = context;
        this.mailNum=mNum;
    }



    @Override
    public void convertItem(final ViewHolder holder, final Notice entity) {
        // The position comes from an equality search in dataList, so with equal entries the first
        // match's index is used, and both click listeners below capture it.
        final int position = dataList.indexOf(entity);
      // A getIsViewNote value of 1 gives the white background, and any other value gives the
      // unread background.
      if(entity.getIsViewNote()==1){
              holder.layout.setBackgroundResource(R.drawable.rect_corner_white);
          }else {
              holder.layout.setBackgroundResource(R.drawable.rect_corner_notice_no_read);
          }
        ImageLoader.display(context, entity.getSendAvater(), holder.avatarImage, ImageGlideOptionsUtil.optImageUserHead());
        String name=entity.getSendTrueName();
        // Falls back to the title when the sender name is empty.
        if(StringUtil.isEmpty(name)){
            name= entity.getTitle();
        }
        holder.nameText.setText(name);
        holder.contentText.setText(entity.getContext());
        holder.dateText.setText(entity.getSendDateStr("MM月dd日 HH:mm"));
        String fileUrl=entity.getFileUrl();
        if(StringUtil.isEmpty(fileUrl)){
            holder.coverImage.setVisibility(View.GONE);
        }else{
            holder.coverImage.setVisibility(View.VISIBLE);
            // Only the first "|"-separated entry is shown, so "a.jpg|b.jpg" shows a.jpg. The
            // length check matters for input like "|", which split turns into an empty array
            // because trailing empty strings are dropped.
            String[] urls=fileUrl.split("\\|");
            if(urls.length>0){
                ImageLoader.display(context,urls[0]   , holder.coverImage, ImageGlideOptionsUtil.optImageBig());
            }
        }
        int dp15=DeviceUtils.dp2px(context,15.0F);
        // For notices from other senders, a getUserMustSign of 1 shows an enabled sign button, 2
        // shows a disabled one with the notice_signed text, and any other value hides the button
        // and shows the read counter.
        if(!entity.getSenderUserMail().equals(mailNum)){
            if(entity.getUserMustSign()==1) {
                holder.signText.setText(context.getString(R.string.notice_sign));
                holder.signText.setTextColor(ResourceUtil.getColor(context, R.color.white));
                // dp15 is 15dp converted to pixels, computed once above for both button
                // backgrounds.
                StateListDrawable stateListDrawable=ClickUtil.createStateListDrawable
                        (context,2,dp15,R.color.common_color_eff1f3,
                        R.color.common_color_eff1f3,R.color.nav_action_color
                        ,R.color.nav_action_color);
                ResourceUtil.setBackground(holder.signText, stateListDrawable);
                holder.signText.setVisibility(View.VISIBLE);
                holder.signText.setEnabled(true); //可点击
                // The counter is filled with the viewed count and the total count, for example 3
                // and 10.
                holder.numText.setText(context.getString(R.string.notice_already_sign
                        ,+entity.getTotalViewUserCount(),entity.getTotalUserCount()));
            }else if(entity.getUserMustSign()==2) {
                holder.signText.setText(context.getString(R.string.notice_signed));
                holder.signText.setTextColor(ResourceUtil.getColor(context, R.color.common_color_cccccc));
                GradientDrawable  gradientDrawable=ClickUtil.createShapeDrawable
                        (context,2,dp15,R.color.common_color_eff1f3,
                                R.color.common_color_eff1f3);
                ResourceUtil.setBackground(holder.signText, gradientDrawable);
                holder.signText.setVisibility(View.VISIBLE);
                holder.signText.setEnabled(false); //不可点击
                holder.numText.setText(context.getString(R.string.notice_already_sign
                        ,+entity.getTotalViewUserCount(),entity.getTotalUserCount()));
            }else{
                // The text is cleared and the view hidden so that a recycled holder does not keep
                // the sign button of a previous row.
                holder.signText.setText("");
                holder.signText.setVisibility(View.GONE);
                holder.numText.setText(context.getString(R.string.notice_already_read,
                        +entity.getTotalViewUserCount(),entity.getTotalUserCount()));
            }
        }else{
            // The notice's own sender never sees the sign button, and the counter uses the read
            // string only when getUserMustSign is 0.
            holder.signText.setText("");
            holder.signText.setVisibility(View.GONE);
            if(entity.getUserMustSign()==0) {
                holder.numText.setText(context.getString(R.string.notice_already_read
                        ,+entity.getTotalViewUserCount(),entity.getTotalUserCount()));
            }else{
                holder.numText.setText(context.getString(R.string.notice_already_sign
                        ,+entity.getTotalViewUserCount(),entity.getTotalUserCount()));
            }
        }

        // Counter visibility depends only on the account check, not on the notice.
        if(AccountPreferences.isIdentityThreeOrSeven(context)) {
            holder.numText.setVisibility(View.VISIBLE);
        }else{
            holder.numText.setVisibility(View.GONE);
        }

        // The bottom section shows only when getNewNoteId is non-empty.
        if(StringUtil.isEmpty(entity.getNewNoteId())){
            holder.bottomLayout.setVisibility(View.GONE);
        }else{
            holder.bottomLayout.setVisibility(View.VISIBLE);
        }
        // Listeners are set on every bind, replacing those of the notice previously shown in a
        // recycled holder.
        holder.signText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only state 1 reacts: it becomes 2, is marked viewed and its count rises by one,
                // so 3 of 10 becomes 4 of 10. notifyItemChanged then rebinds the row into the
                // disabled branch, so later taps do nothing.
                if(entity.getUserMustSign()==1) {
                    entity.setUserMustSign(2);
                    entity.setIsViewNote(1);
                    int signCount=entity.getTotalViewUserCount()+1;
                    entity.setTotalViewUserCount(signCount);
                    notifyItemChanged(position);
                    if (onItemListener != null) {
                        onItemListener.onSignClick(entity);
                    }
                }
            }
        });

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the notice viewed and whitens the background directly, without
                // notifyItemChanged.
                if(entity.getIsViewNote()==0) {
                    entity.setIsViewNote(1);
                }
                holder.layout.setBackgroundResource(R.drawable.rect_corner_white);
                if (onItemListener != null) {
                    onItemListener.onItemClick(entity,position);
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated without attaching to the parent because RecyclerView attaches them
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_notice, parent, false);
        return new ViewHolder(view, viewType);
    }

    public static class ViewHolder extends BaseRecyclerViewAdapter.SparseArrayViewHolder {
        public TextView nameText;
        public TextView dateText;
        public TextView contentText;
        public ImageView coverImage;
        public ImageView thumbnail;
        public ImageView avatarImage;
        public TextView numText;
        public TextView signText;
        public View layout;
        public View bottomLayout;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            // Each child view is looked up once here and reused on every bind of this holder.
            nameText = (TextView) getView(R.id.tv_name);
            dateText = (TextView) getView(R.id.tv_date);
            contentText = (TextView) getView(R.id.tv_content);
            coverImage = (ImageView) getView(R.id.iv_cover);
            avatarImage = (ImageView) getView(R.id.iv_avatar);
            numText=(TextView)getView(R.id.tv_num);
            signText=(TextView)getView(R.id.tv_sign);
            layout=getView(R.id.ll_layout);
            bottomLayout=getView(R.id.layout_notice_bottom);
        }
    }

    public void setOnItemListener(NoticeItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    /**
     * Both callbacks fire after the adapter has changed the Notice, and onItemClick also receives
     * the position captured at bind time.
     */
    public interface NoticeItemListener {
        void onSignClick(Notice entity);
        void onItemClick(Notice entity,int position);

    }

}
