/*
 * Binds a like and comment block inside a host view: it shows the like count, up to three liker
 * avatars and a comment list, and sends comment, reply, like and delete requests through FindApi.
 * Click handlers and reply() store the text, target comment id and receiver name in fields, and
 * sendRequest reads them. Comments, likes and deletions change the screen first: a local comment
 * is appended, or the like count bumped, or the row removed, before the request goes out. A
 * successful comment or reply then writes the server id into the last appended comment. A failure
 * only shows a toast.
 */
package com.elbevik.app.child.modules.find.view.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.listener.OnAdapterSyncListener;
import com.elbevik.app.child.common.popup.dialog.DialogView;
import com.elbevik.app.child.common.popup.inputbox.CommentDialog;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.DialogItemInfo;
import com.elbevik.app.child.modules.common.model.Comment;
import com.elbevik.app.child.modules.find.manager.AccountPrefs;
import com.elbevik.app.child.modules.find.manager.FindApi;
import com.elbevik.app.child.modules.find.manager.OperateType;
import com.elbevik.app.child.modules.find.model.CommonComment;
import com.elbevik.app.child.modules.find.view.adapter.CommonCommentAdapter;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.app.library.support.widget.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentView2 {

    /**
     * Passed as the first argument of every FindApi call made here.
     */
    private static final String MODULE_TAG = "CommentView";

    // 请求类型
    private static final int REQUEST_ZAN = 290;
    /**
     * Each request code selects, in sendRequest, which API call is made, which error toast is
     * shown and what the success handler does. REQUEST_ZAN is also handed to the sync listener as
     * its operation code.
     */
    private static final int REQUEST_REPLY = 291;
    private static final int REQUEST_DEL = 292;
    private static final int REQUEST_COMMENT = 293;

    /**
     * Passed to praiseTopicDebate as its index argument; the constructor sets it to 6 in reply
     * mode and 1 otherwise.
     */
    private int mStartIndex;
    private Activity mActivity;
    private Context mContext;
    private View mRootView;
    private String mUserId;
    private String mTargetId;
    private String mObjectId;
    /**
     * mContent, mReceiverName and mCommentId are the inputs of sendRequest. A click handler or
     * reply() must set them before the request type that reads them is sent.
     */
    private String mContent;
    private String mReceiverName;
    private String mCommentId;
    /**
     * Chooses the API used for replies and the values of mPageSize and mStartIndex.
     */
    private boolean mIsReplyMode;
    /**
     * Once true, the like button only shows a toast, so each instance sends at most one like
     * request.
     */
    private boolean mIsZanned;
    private int mPosition;
    private int mZanCount;
    private FindApi mManager;
    private List<String> mAvatarUrls;
    private List<CommonComment> mComments;
    private OnAdapterSyncListener mSyncListener;
    private CommonCommentAdapter mCommentAdapter;

    private CustomListView mListView;
    private GridView mGridView;
    private TextView mZanText;
    private TextView mZanNumText;
    private LinearLayout mZanAvatarLayout;
    private CircleImageView mZanAvatar1;
    private CircleImageView mZanAvatar2;
    private CircleImageView mZanAvatar3;
    private ImageView mCommentButton;
    private ImageView mZanButton;
    // 评论对象：对数据进行操作
    private CommonComment mPendingComment;
    /**
     * Overwritten in the constructor: 6 in reply mode, 2 otherwise. Sent as the page size of
     * comment and reply requests.
     */
    private int mPageSize = 2;

    /**
     * One dialog is shared by new comments and replies; its send listener is replaced on each
     * open, so the last opener decides which request type is sent.
     */
    private CommentDialog mCommentDialog;
    private CommonFragmentDialog mOptionsDialog;

    public CommentView2(Activity context, Context fromContext, View rootView, String userId, String targetId, int position, int zanCount, boolean isZanned, boolean isReplyMode,
                        List<String> avatarUrls, List<CommonComment> comments, OnAdapterSyncListener syncListener) {
        this.mActivity = context;
        this.mContext = fromContext;
        this.mRootView = rootView;
        this.mObjectId = userId;
        this.mTargetId = targetId;
        this.mPosition = position;
        this.mZanCount = zanCount;
        this.mIsZanned = isZanned;
        this.mIsReplyMode = isReplyMode;
        this.mAvatarUrls = avatarUrls;
        this.mComments = comments;
        this.mSyncListener = syncListener;
        this.mManager = new FindApi();
        // Requests carry the account id read from preferences, not the userId argument, which is
        // stored in mObjectId.
        this.mUserId = AccountPrefs.getUserId(fromContext);
        // Example: reply mode gives page size 6 and index 6, while normal mode gives 2 and 1.
        if (isReplyMode) {
            mPageSize = 6;
            mStartIndex = 6;
        } else {
            mPageSize = 2;
            mStartIndex = 1;
        }

        // initViews must run first, because bindListeners attaches to the list and buttons that
        // initViews looks up.
        initViews();
        bindListeners();
    }

    /**
     * Entry point for hosts that collect the text themselves. method should be one of the REQUEST_
     * codes; any other value builds a callback but sends nothing.
     */
    public void reply(final int method, String content, String commentId, String receiverName) {
        // content must be non-null, because trim() is called on it directly.
        this.mContent = content.trim();
        // An empty commentId or receiverName keeps the value from the previous tap or call, so a
        // reply can reuse the last target.
        if (!StringUtil.isEmpty(commentId)) {
            mCommentId = commentId;
        }
        if (!StringUtil.isEmpty(receiverName)) {
            mReceiverName = receiverName;
        }
        sendRequest(method);
    }

    private void initViews() {
        if (mRootView != null) {
            mZanNumText = (TextView) mRootView.findViewById(R.id.tv_zan_num);
            mZanText = (TextView) mRootView.findViewById(R.id.tv_zan);
            mZanAvatarLayout = (LinearLayout) mRootView.findViewById(R.id.layout_zan_avatar);
            mZanAvatar1 = (CircleImageView) mRootView.findViewById(R.id.civ_zan_avatar1);
            mZanAvatar2 = (CircleImageView) mRootView.findViewById(R.id.civ_zan_avatar2);
            mZanAvatar3 = (CircleImageView) mRootView.findViewById(R.id.civ_zan_avatar3);
            mGridView = (GridView) mRootView.findViewById(R.id.gridView);
            mListView = (CustomListView) mRootView.findViewById(R.id.listView);
            mCommentButton = (ImageView) mRootView.findViewById(R.id.iv_comment);
            mZanButton = (ImageView) mRootView.findViewById(R.id.iv_zan);

            // The button starts in the liked or unliked state passed to the constructor.
            mZanButton.setImageResource(mIsZanned ? R.mipmap.state_redlove : R.mipmap.state_love);
            updateZanView();

            mCommentAdapter = new CommonCommentAdapter(mActivity, mComments, mPosition);
            mListView.setAdapter(mCommentAdapter);
        }
    }

    /**
     * 更新点赞成员头像图标样式
     */
    private void updateZanView() {
        // Zero likes hides the avatar row and the counter and shows the zero-like text instead.
        if (mZanCount == 0) {
            mZanAvatarLayout.setVisibility(View.GONE);
            mZanNumText.setVisibility(View.GONE);
            mZanText.setText("0人赞了TA");
        } else {
            mZanAvatarLayout.setVisibility(View.VISIBLE);
            mZanNumText.setVisibility(View.VISIBLE);
            // The counter is capped: 7 shows "+7", while 150 shows "+99".
            mZanNumText.setText(mZanCount > 99 ? "+99" : "+" + mZanCount);
            mZanText.setText("赞了TA");
            // At most three avatars are shown. With 5 URLs max is 3, and with 2 URLs it is 2.
            int max = mAvatarUrls.size() <= 3 ? mAvatarUrls.size() : 3;
            showZanAvatars(max);
        }
    }

    /**
     * 显示头像(1-3个)
     */
    private void showZanAvatars(int groupSize) {
        // A size of 0 or less matches no branch and leaves the avatar views as they were. Each
        // shown avatar loads with the default-head options built from the account id.
        if (groupSize == 1) {
            mZanAvatar1.setVisibility(View.VISIBLE);
            mZanAvatar2.setVisibility(View.GONE);
            mZanAvatar3.setVisibility(View.GONE);
            ImageLoader.displayImage(mContext, mAvatarUrls.get(0), mZanAvatar1, ImageGlideOptionsUtil.optDefaultUserHead(mUserId));
        } else if (groupSize == 2) {
            mZanAvatar1.setVisibility(View.VISIBLE);
            mZanAvatar2.setVisibility(View.VISIBLE);
            mZanAvatar3.setVisibility(View.GONE);
            ImageLoader.displayImage(mContext, mAvatarUrls.get(0), mZanAvatar1, ImageGlideOptionsUtil.optDefaultUserHead(mUserId));
            ImageLoader.displayImage(mContext, mAvatarUrls.get(1), mZanAvatar2, ImageGlideOptionsUtil.optDefaultUserHead(mUserId));
        } else if (groupSize >= 3) {
            mZanAvatar1.setVisibility(View.VISIBLE);
            mZanAvatar2.setVisibility(View.VISIBLE);
            mZanAvatar3.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(mContext, mAvatarUrls.get(0), mZanAvatar1, ImageGlideOptionsUtil.optDefaultUserHead(mUserId));
            ImageLoader.displayImage(mContext, mAvatarUrls.get(1), mZanAvatar2, ImageGlideOptionsUtil.optDefaultUserHead(mUserId));
            ImageLoader.displayImage(mContext, mAvatarUrls.get(2), mZanAvatar3, ImageGlideOptionsUtil.optDefaultUserHead(mUserId));
        }
    }

    /**
     * ListView条目点击、长按及评论、点赞按钮
     */
    private void bindListeners() {
        // Tapping a row starts a reply to that comment's sender and records the comment id as the
        // parent for REQUEST_REPLY.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                CommonComment comment = mComments.get(position);
                mReceiverName = comment.getSendusername();
                final String reciveusername = comment.getReciveusername();
                mCommentId = comment.getId();
                if (mCommentDialog == null) {
                    mCommentDialog = new CommentDialog(mActivity);
                }
                // A tap while the dialog is open does nothing, so a pending send listener is not
                // replaced mid-input.
                if (!mCommentDialog.isShowing()) {
                    mCommentDialog.setOnClickSendListener(new CommentDialog.OnClickSendListener() {
                        @Override
                        public void onClickSend(String text) {
                            mContent = text.trim();
                            sendRequest(REQUEST_REPLY);
                        }
                    });
                    // When the tapped comment's receiver equals its sender, the plain comment hint
                    // is shown. Otherwise the hint names the person being replied to.
                    mCommentDialog.setTextHint(reciveusername.equals(mReceiverName) ? "评论内容" : "回复：" + mReceiverName);
                    mCommentDialog.show();
                }
            }
        });

        // A long press offers copy, plus delete when the row's del flag is "1". It records the
        // comment id that REQUEST_DEL will send.
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                List<DialogItemInfo> types = new ArrayList<>();
                CommonComment comment = mComments.get(position);
                mCommentId = comment.getId();
                if (comment.getDel().equals("1")) {    // "1"表示自己发的评论，可以删除；否则只能复制
                    types.add(new DialogItemInfo(R.color.common_color_333333, "复制", 0, 0));
                    types.add(new DialogItemInfo(R.color.red, "删除", 0, 0));
                    showCommentMenu(comment, null, types);
                } else {
                    types.add(new DialogItemInfo(R.color.common_color_333333, "复制", 0, 0));
                    showCommentMenu(comment, null, types);
                }
                // Returning true consumes the long press, so the item click listener does not also
                // fire.
                return true;
            }
        });

        // Opens the shared dialog for a top-level comment; without a network connection it only
        // shows an error toast.
        mCommentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DeviceUtils.isNetworkAvailable(mContext)) {
                    CommonToast.showToast(mContext, CommonToast.ToastType.ERROR, mContext.getString(R.string.network_not_connected));
                    return;
                }
                if (mCommentDialog == null) {
                    mCommentDialog = new CommentDialog(mActivity);
                }
                if (!mCommentDialog.isShowing()) {
                    mCommentDialog.setOnClickSendListener(new CommentDialog.OnClickSendListener() {
                        @Override
                        public void onClickSend(String text) {
                            mContent = text.trim();
                            sendRequest(REQUEST_COMMENT);
                        }
                    });
                    mCommentDialog.setTextHint("评论内容");
                    mCommentDialog.show();
                }
            }
        });
        // The like button updates the screen and then sends the request; duplicate likes and fast
        // repeat taps are rejected first.
        mZanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quick repeat taps are dropped so that one tap cannot send two like requests.
                if (ClickUtil.isFastClick()) {
                    return;
                }

                if (mIsZanned) {
                    CommonToast.showToast(mContext, CommonToast.ToastType.ERROR, "你已经赞过了");
                } else {
                    if (!DeviceUtils.isNetworkAvailable(mContext)) {
                        ToastUtil.showToast(mContext, mContext.getString(R.string.network_not_connected), false);
                    } else {
                        // addZan runs first so the count, icon and avatar change at once; a failed
                        // request leaves them changed and only shows a toast.
                        addZan();
                        sendRequest(REQUEST_ZAN);
                    }
                }
            }
        });
    }

    /**
     * 发送各类请求
     */
    private void sendRequest(final int requestType) {
        // Each request gets its own callback, which captures requestType to pick the toast or
        // handler when the response arrives.
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onResponse(Object response) {
                // The response is assumed to carry a String value, such as the new comment id for
                // comments and replies.
                handleResponse((ApiResponse<String>) response);
            }

            @Override
            public void onError(int errorCode, String message, String rawData) {
                // Comments and replies share one failure message; deletes and likes each have
                // their own.
                if (requestType == REQUEST_COMMENT) {
                    CommonToast.showToast(mContext, CommonToast.ToastType.ERROR, mContext.getString(R.string.comment_failure));
                } else if (requestType == REQUEST_REPLY) {
                    CommonToast.showToast(mContext, CommonToast.ToastType.ERROR, mContext.getString(R.string.comment_failure));
                } else if (requestType == REQUEST_ZAN) {
                    CommonToast.showToast(mContext, CommonToast.ToastType.ERROR, mContext.getString(R.string.praise_failure));
                } else if (requestType == REQUEST_DEL) {
                    CommonToast.showToast(mContext, CommonToast.ToastType.ERROR, mContext.getString(R.string.del_data_failure));
                }
            }

            @Override
            public void onStart() {
            }

            public void handleResponse(ApiResponse<String> response) {
                // Comment and reply success write the returned id into mPendingComment. A like
                // success tells the host which list position changed, passing the position as a
                // string under the key "position".
                if (requestType == REQUEST_COMMENT) {
                    // 评论成功后回填服务端返回的id
                    setPendingCommentId(response.getValue());
                } else if (requestType == REQUEST_REPLY) {
                    CommonToast.showToast(mContext, CommonToast.ToastType.SUCCESS, mContext.getString(R.string.reply_success));  //回复
                    setPendingCommentId(response.getValue());
                } else if (requestType == REQUEST_ZAN) {
                    HashMap<String, String> param = new HashMap<>();
                    param.put("position", "" + mPosition);
                    mSyncListener.onSyncOptions(requestType, param);
                } else if (requestType == REQUEST_DEL) {
                    CommonToast.showToast(mContext, CommonToast.ToastType.SUCCESS, mContext.getString(R.string.del_data_success));
                }
            }
        };
        // Comments and replies append the local comment before the call, so it shows even while
        // the request is in flight. A top-level comment sends empty strings for the receiver and
        // the parent id.
        if (requestType == REQUEST_COMMENT) {
            addPendingComment(mContent, "");
            mManager.addMicroblogReply(MODULE_TAG, mUserId, mContent, mTargetId, "", mPageSize, callback);  //评论
        } else if (requestType == REQUEST_REPLY) {
            addPendingComment(mContent, mReceiverName);
            // The two reply APIs take their arguments in different orders (target and user ids
            // swapped, content and page size moved), so check each signature when editing.
            if (mIsReplyMode) {
                mManager.addMicroblogReply(MODULE_TAG, mUserId, mContent, mTargetId, mCommentId, mPageSize, callback); // 回复
            } else {
                mManager.addTopicMicroblog(MODULE_TAG, mTargetId, mUserId, mCommentId, mPageSize, mContent, callback); // 回复
            }
        } else if (requestType == REQUEST_ZAN) {
            mManager.praiseTopicDebate(MODULE_TAG, mTargetId, mUserId, mStartIndex, callback); // 点赞
        } else if (requestType == REQUEST_DEL) {
            mManager.deleteMicroblog(MODULE_TAG, mCommentId, callback);
        }
    }

    /**
     * 添加临时评论对象、添加成功回调数据后---拿到对应的id值
     */
    private void addPendingComment(String content, String receiver) {
        // The local comment uses the account's display name as sender and is marked deletable. Its
        // id stays empty until a response sets it.
        mPendingComment = new CommonComment();
        mPendingComment.setSendusername(AccountPrefs.getTrueName(mContext));
        mPendingComment.setReciveusername(receiver);
        mPendingComment.setContent(content);
        mPendingComment.setDel("1");// 设置可删除
        mPendingComment.setId("");
        // The comment is added to the shared list the adapter reads, and notifyDataSetChanged
        // redraws the rows.
        mComments.add(mPendingComment);
        mCommentAdapter.notifyDataSetChanged();
    }

    private void setPendingCommentId(String id) {
        // Only the comment appended last can receive an id. An empty or null value from the server
        // leaves the id empty.
        if (!StringUtil.isEmpty(id)) {
            mPendingComment.setId(id);
        }
    }

    /**
     * 点赞
     */
    private void addZan() {
        // Like bookkeeping happens locally here. Example: 99 likes become 100 and the counter
        // still shows "+99".
        mZanCount++;
        mZanButton.setImageResource(R.mipmap.state_redlove);

        mIsZanned = true;
        mZanAvatarLayout.setVisibility(View.VISIBLE);
        mZanNumText.setVisibility(View.VISIBLE);
        mZanNumText.setText(mZanCount > 99 ? "+99" : "+" + mZanCount);
        mZanText.setText("赞了TA");
        // With 2 likes before, the count becomes 3 and the new avatar is added third. With 5 likes
        // it goes to the front, so it is among the three shown. Any count above 3 shows three
        // avatars, or as many as there are URLs if fewer.
        if (mZanCount <= 3) {
            mAvatarUrls.add(AccountPrefs.getBabyPic(mContext));
        } else {
            mAvatarUrls.add(0, AccountPrefs.getBabyPic(mContext));
        }
        // The avatar count never exceeds the number of URLs: with 4 likes but 2 URLs, 2 avatars
        // are shown.
        showZanAvatars(Math.min(mZanCount, mAvatarUrls.size()));
    }

    /**
     * 删除自己发布的评论
     */
    private void removeComment(int position) {
        // position must be a valid index into mComments. The list is shared with the adapter, so
        // the row disappears before the server confirms.
        mComments.remove(position);
        mCommentAdapter.notifyDataSetChanged();
    }

    /**
     * 复制操作
     */
    public static void showCopyMenu(final Activity activity, final View anchor, final String content) {
        // Builds a one-item popup of 70 by 36 dp holding only COPY. A tap on any item copies
        // content to the clipboard and closes the popup.
        List<OperateType> operate = new ArrayList<>();
        operate.add(OperateType.COPY);
        final SelectMenuPopup popup = new SelectMenuPopup(activity,
                DeviceUtils.dip2px(activity, 70.0F), DeviceUtils.dip2px(activity, 36.0F), operate);
        popup.showMenu(anchor, new SelectMenuPopup.MenuClickListener() {

            @Override
            public void onClick(int resId) {
                DeviceUtils.copyToClipboard(activity, content);
                popup.dismiss();
            }
        });
        // update() is called after showing so the popup applies its current size and position.
        popup.update();
    }

    private void showDeleteConfirm(final int position) {
        // On confirm, the long-pressed comment (position in mComments) is removed locally before the delete request for
        // mCommentId is sent.
        View contentView = new DialogView(mContext).getContentView(mContext.getString(R.string.comment_del_my_comment), false);
        View headView = new DialogView(mContext).getHeaderView(false, mContext.getString(R.string.prompt), false, -1);
        View footView = new DialogView(mContext).getFooterView(false, false, mContext.getString(R.string.cancel), mContext.getString(R.string.sure), "");
        // The dialog is shown through the activity's support fragment manager, so mActivity must
        // be a FragmentActivity.
        CommonFragmentDialog.newInstance().setContentView(contentView)
                .setHeadView(headView)
                .setFooterView(footView).setOnClickListener(new BaseFragmentDialog.OnClickListener() {
            @Override
            public void onClick(BaseFragmentDialog dialog, View view) {
                // Buttons are told apart by view id; ids other than cancel and confirm leave the
                // dialog open.
                int i = view.getId();
                if (i == R.id.cancel_btn) {
                    dialog.dismiss();
                } else if (i == R.id.confirm_btn) {
                    removeComment(position);
                    sendRequest(REQUEST_DEL);
                    dialog.dismiss();
                }
            }
        }).show(((FragmentActivity) mActivity).getSupportFragmentManager());
    }

    /**
     * 评论删除/复制菜单
     */
    private void showCommentMenu(final CommonComment comment, Comment comment2, List<DialogItemInfo> datas) {

        // One options dialog is kept and reused across long presses.
        if (mOptionsDialog == null) {
            mOptionsDialog = CommonFragmentDialog.newInstance();
        }
        // A long press while the menu is showing only closes it; the next long press opens it with
        // fresh items.
        if (mOptionsDialog.isShowing()) {
            mOptionsDialog.dismiss();
        } else {
            // A null or empty item list opens nothing.
            if (datas == null || datas.size() <= 0) {
                return;
            }
            CommonFragmentDialog.DefulItemClickListener defulItemClickListener = new CommonFragmentDialog.DefulItemClickListener() {
                @Override
                public void onItemClick(int position, Object entity, BaseFragmentDialog dialog) {
                    // Items are matched by their label text, so these cases must use the same
                    // strings as the labels added in the long-press handler.
                    String type = ((DialogItemInfo) entity).getText();
                    switch (type) {
                        case "删除":
                            // The index is looked up when delete is chosen, not at long-press
                            // time, so a list changed in between still yields this comment's
                            // current row.
                            showDeleteConfirm(mComments.indexOf(comment));
                            break;
                        case "复制":
                            DeviceUtils.copyToClipboard(mContext, comment.getContent());
                            break;
                    }
                    dialog.dismiss();
                }
            };
            mOptionsDialog.setIsListHolder(true).setData(datas).setDefulItemClickListener(defulItemClickListener)
                    .setGravity(Gravity.CENTER)
                    .show(((FragmentActivity) mActivity).getSupportFragmentManager());
        }
    }
}
