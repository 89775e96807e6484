/*
 * Binds each Comment to a list row with an optional avatar, the author name, an optional formatted
 * date and HTML content with an optional reply prefix. Taps and long presses are forwarded to one
 * OnCommentActionListener. The three flags are read on every bind, so changing them takes effect
 * on the next refresh of the list.
 */
package com.elbevik.app.child.modules.common.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppAdapter;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.modules.common.model.Comment;
import com.elbevik.app.library.support.util.DateUtil;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.util.image.ImageLoader;

import java.util.List;

public class CommentAdapter extends BaseAppAdapter<Comment> {

	private boolean showAvatar = true;
	private boolean showDate = true;
	private boolean editable = true;
	
	/**
	 * Read when a row is tapped, not when it is bound, so a listener set after the list is shown
	 * still receives events; while null, events are ignored.
	 */
	private OnCommentActionListener listener;

	public interface OnCommentActionListener {

		void onCommentClick(int position, Comment comment);
		void onCommentLongClick(int position, Comment comment);
	}

	public CommentAdapter(Context context, List<Comment> list) {
		super(context, list);
	}

	public void setShowAvatar(boolean showAvatar) {
		this.showAvatar = showAvatar;
	}

	/** false: 长按不再交给监听 (不能删评论)。 */
	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public void setShowDate(boolean showDate) {
		this.showDate = showDate;
	}

	@Override
	public int getContentView(int position) {
		return R.layout.list_item_comment_avatar;
	}

	@Override
	public void onInitView(View convertView, final int position) {
		ImageView ivCommonIcon = get(convertView, R.id.iv_common_icon);
		ImageView ivUserIcon = get(convertView, R.id.iv_user_icon);
		TextView tvUserName = get(convertView, R.id.tv_user_name);
		TextView tvCommonDate = get(convertView, R.id.tv_common_date);
		TextView tvCommonContent = get(convertView, R.id.tv_common_content);

		final Comment comment = getItem(position);
		// Only the first row shows the leading icon. Other rows keep its space with INVISIBLE so
		// their content stays aligned.
		ivCommonIcon.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
		if (showAvatar) {
			ivUserIcon.setVisibility(View.VISIBLE);
			ImageLoader.displayImage(context, comment.getUserAvatar(), ivUserIcon, ImageGlideOptionsUtil.optImageUserHead());
		} else {
			ivUserIcon.setVisibility(View.GONE);
		}
		tvUserName.setText(comment.getTrueName());
		if (showDate) {
			tvCommonDate.setVisibility(View.VISIBLE);
			// If parsing or formatting throws, the exception is swallowed and the date shows blank
			// rather than the raw value.
			String dateStr = "";
			try {
				dateStr = DateUtil.formatDate(DateUtil.parseDate(comment.getCreateDate()), "yyyy-MM-dd HH:mm");
			} catch (Exception e) {
			}
			
			tvCommonDate.setText(dateStr);
		} else {
			tvCommonDate.setVisibility(View.GONE);			
		}
		// A fixed prefix, the target user's name and a colon are put before the text only when
		// getTargetUserId is non-empty; otherwise no prefix is added.
		String targetUserName = !StringUtil.isEmpty(comment.getTargetUserId()) ? "\u56de\u590d" + comment.getTargetUserName() + ":" : "";
		// The body comes from getContent, falling back to getContext when content is empty per
		// StringUtil.isEmpty.
		AppUtil.setTextByHtml(context, tvCommonContent, targetUserName, StringUtil.isEmpty(comment.getContent()) ? comment.getContext() : comment.getContent());
		
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if (listener != null && editable) {
					listener.onCommentLongClick(position, comment);
				}
				// Returning false leaves the long press unconsumed, so Android still delivers the
				// tap to the click listener on release.
				return false;
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCommentClick(position, comment);
				}
				
			}
		});
	}

	public void setOnCommentActionListener(OnCommentActionListener listener) {
		this.listener =  listener;
	}
}
