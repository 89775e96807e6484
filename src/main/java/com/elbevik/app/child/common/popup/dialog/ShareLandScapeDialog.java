/*
 * Shows a full-screen dimmed share popup as soon as it is constructed, builds one UMWeb link card
 * from the given Video, and wires four buttons to send that card through an Umeng ShareAction. The
 * constructor stores the video before calling showPop, because showPop reads it right away.
 * showPop sizes and shows the window first, then finds the views and attaches the listeners. Every
 * share button, and a tap on the backdrop layout, dismisses the popup right after the share
 * starts. Results arrive later in one shared listener, which toasts only while the activity is
 * still alive.
 */
package com.elbevik.app.child.common.popup.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevik.app.library.support.util.StringUtil;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.common.model.Video;
import com.elbevik.app.library.support.util.BitmapUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareLandScapeDialog extends PopupWindow {
    private String shareTitle;
    private String shareUrl;
    private String imageUrl;
    private String shareText;
    private UMImage shareImage;
    /**
     * Must be non-null, because showPop calls its getters directly.
     */
    private Video video;

    public ShareLandScapeDialog(final Activity mActivity, View showView, Video video) {
        this.video = video;
        showPop(mActivity, showView);
    }

    private void showPop(final Activity mActivity, View showView) {
        View view = (LayoutInflater.from(mActivity)).inflate(R.layout.dialog_landscape_share, null);
        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // getMetrics can leave out the navigation bar, so the bar height is added to the width.
        // For example, 1920 plus a 126 pixel bar gives 2046, and the dim backdrop then reaches the
        // screen edge.
        this.setWidth(metrics.widthPixels + AppUtil.getNavigationBarHeight(mActivity));
        this.setHeight(metrics.heightPixels);
        this.setContentView(view);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // A background drawable lets outside touches close the PopupWindow. 0xb0000000 is black at
        // alpha 0xb0, which is 176 of 255, or about 69 percent opaque.
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        // A style of 0 shows and hides the popup with no animation.
        this.setAnimationStyle(0);
        showAtLocation(showView, Gravity.NO_GRAVITY, 0, 0);

        RelativeLayout rl_share = (RelativeLayout) view.findViewById(R.id.rl_landscape_share);
        TextView tv_share_chat = (TextView) view.findViewById(R.id.tv_share_chat);
        TextView tv_share_friends = (TextView) view.findViewById(R.id.tv_share_friends);
        TextView tv_share_sina = (TextView) view.findViewById(R.id.tv_share_sina);
        TextView tv_share_qq = (TextView) view.findViewById(R.id.tv_share_qq);
        // All four buttons share this listener. Its callbacks run after the popup is already
        // dismissed, so they toast through the activity and skip the toast once it is finishing.
        // onCancel does nothing in either case.
        UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                if (!mActivity.isFinishing()) {
                    CommonToast.showToast(mActivity, CommonToast.ToastType.SUCCESS, mActivity
                            .getString(R.string.share_success));
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                if (!mActivity.isFinishing()) {
                    CommonToast.showToast(mActivity, CommonToast.ToastType.WARNING, mActivity.getString(R.string
                            .share_fail));
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                if (!mActivity.isFinishing()) {
                }
            }
        };

        // The title is always the app name. The video title becomes the description, falling back
        // to the app name when it is empty.
        shareTitle = mActivity.getString(R.string.app_name);
        shareUrl = video.getShareurl();
        imageUrl = video.getImgUrl();
        shareText = video.getTitle();
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(shareTitle);
        web.setDescription(TextUtils.isEmpty(shareText) ? mActivity.getString(R.string.app_name) : shareText);
        // With no image URL, the launcher icon is decoded to a bitmap and used as the thumbnail.
        // Otherwise the UMImage is built straight from the URL.
        if (StringUtil.isEmpty(imageUrl)) {
            Bitmap shareBitmap = BitmapUtil.decodeResource(mActivity, R.mipmap.ic_launcher);
            shareImage = new UMImage(mActivity, shareBitmap);
        } else {
            shareImage = new UMImage(mActivity, imageUrl);
        }
        web.setThumb(shareImage);
        // Tapping the backdrop layout closes the popup without sharing.
        rl_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tv_share_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener)
                        .withMedia(web).share();
                // dismiss runs at once after share; the outcome comes back later through
                // umShareListener.
                dismiss();
            }
        });
        tv_share_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener)
                        .withMedia(web).share();
                dismiss();
            }
        });
        // Only the SINA share also attaches shareText as plain text next to the link card; the
        // other three send the card alone.
        tv_share_sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener)
                        .withText(shareText).withMedia(web).share();
                dismiss();
            }
        });
        tv_share_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener)
                        .withMedia(web).share();
                dismiss();
            }
        });
    }
}
