/*
 * Handles three actions inside a timeline item's comment list. A tap opens the holder's dialog to
 * reply to that comment, a long press opens a copy/delete menu, and a tap on a name span redirects
 * to that user's space. The fields capture the adapter, the holder, the item and the item's
 * position at bind time. The reply path ends in a ReplySendListener, which carries the tapped
 * comment as the parent.
 */
package com.elbevik.app.child.modules.frame.view.adapter;

import android.text.SpannableString;

import com.elbevik.app.library.support.util.ClickUtil;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.R;
import com.elbevik.app.child.common.constant.enums.TimeLineRedirectEnum;
import com.elbevik.app.child.common.widget.dialogfrag.DialogItemInfo;
import com.elbevik.app.child.modules.common.model.Comment;
import com.elbevik.app.child.modules.timeline.model.TimeLineItem;

import com.elbevik.app.child.modules.timeline.view.adapter.CommentAdapter;

import java.util.ArrayList;
import java.util.List;

import com.elbevik.app.child.modules.common.cache.AccountPreferences;

public class CommentItemListener implements CommentAdapter.CommentActionListener {

    public final TimeLineRecyclerAdapter adapter;
    public final TimeLineRecyclerAdapter.ViewHolder holder;
    public final int position;
    public final TimeLineItem item;

    public CommentItemListener(TimeLineRecyclerAdapter adapter, TimeLineRecyclerAdapter.ViewHolder holder, int position, TimeLineItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onItemClick(int commentPos, final Comment commentInfo, CommentAdapter commentAdapter) {
        // do reply
        if (ClickUtil.isFastClick()) {
            return;
        }

        // Replies are offered only once the adapter has a permission listener.
        if (TimeLineRecyclerAdapter.getPermissionListener(adapter) != null) {
            // The author's code is the family user id when the account type is 1, and the user id
            // otherwise. That code is compared with the signed-in user's code, and a match opens
            // no dialog.
            String userCode = commentInfo.getUserAccountType() == 1 ? commentInfo.getFamilyUserId() : commentInfo.getUserId();
            if (!AccountPreferences.getUserCode(TimeLineRecyclerAdapter.getContext(adapter)).equals(userCode)) { //自己不能评论自己
                if (!holder.commentDialog.isShowing()) {
                    holder.commentDialog.setOnClickSendListener(new ReplySendListener(this, commentInfo));
                    // The hint prefixes the author's true name. The dialog opens only if it is not
                    // already showing.
                    holder.commentDialog.setTextHint("回复 " + commentInfo.getTrueName() + "：");
                    holder.commentDialog.show();
                }
            }
        }
    }

    @Override
    public void onItemLongClick(int commentPos, Comment commentInfo, CommentAdapter commentAdapter) {
        // do menu
        List<DialogItemInfo> menuList = new ArrayList<>();

        // Copy is always offered, and delete only when the comment reports that it can be deleted.
        // These labels must match the cases in showCommentMenu, which switches on the text.
        menuList.add(new DialogItemInfo(R.color.common_color_333333, "复制", 0, 0));
        if (commentInfo.isCanDelete()) {
            menuList.add(new DialogItemInfo(R.color.common_yello_color_ff5e32, "删除", 0, 0));
        }
        // position is the item's index and commentPos is the index inside its comment list; the
        // delete branch removes comments by that index.
        TimeLineRecyclerAdapter.openCommentMenu(adapter, holder, position, commentPos, item, commentInfo, menuList);
    }

    @Override
    public void onSpanClick(SpannableString text, String userCode, String studentUserId, int userAccountType, CommentAdapter commentAdapter) {
        // do userSpace
        if (TimeLineRecyclerAdapter.getListener(adapter) != null) {
            // Uses the same keys as the praise-name redirect in bindPraise, so the user-space
            // handler receives one shape.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userCode", userCode);
            jsonObject.put("userAccountType", userAccountType);
            jsonObject.put("studentUserId", studentUserId);
            TimeLineRecyclerAdapter.getListener(adapter).redirect(position, jsonObject, TimeLineRedirectEnum.REDIRECT_USER_SPACE);
        }
    }
}
