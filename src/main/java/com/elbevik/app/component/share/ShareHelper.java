/*
 * Builds a share panel from the platforms a UmShareBean switches on, and shares a web page to the
 * chosen one through the Umeng ShareAction. The chained setters must run before show(), because
 * show() reads the bean and the activity. show() fills two parallel lists, icons and medias, with
 * one entry per shown platform, and the dialog reports the tapped platform by its icon resource.
 * The caller passes that resource back to shareTo(), which finds the matching media by position
 * and reports success, failure or cancel to the ShareListener.
 */
package com.elbevik.app.component.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.elbevik.app.component.share.enums.SharePlatformEnums;
import com.elbevik.app.component.share.listener.ShareListener;
import com.elbevik.app.component.share.model.UmShareBean;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享助手：按 UmShareBean 打开的平台弹出面板，选中的平台以其图标资源回调 onPlatformSelected，
 * shareTo(图标资源) 经友盟把网页分享到该平台，结果交给 ShareListener
 */
public class ShareHelper {
    private Activity activity;
    private UmShareBean shareBean;
    private ShareListener shareListener;
    /**
     * icons and medias are kept in step: entry i of each belongs to the same shown platform and to
     * dialog row i.
     */
    private final List<Integer> icons = new ArrayList<>();
    private final List<SHARE_MEDIA> medias = new ArrayList<>();

    public ShareHelper setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public ShareHelper setShareBean(UmShareBean shareBean) {
        this.shareBean = shareBean;
        return this;
    }

    public ShareHelper setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
        return this;
    }

    public void show() {
        // Cleared so that a second show() rebuilds the lists instead of appending to the earlier
        // ones.
        icons.clear();
        medias.clear();
        List<String> names = new ArrayList<>();
        addPlatform(shareBean.getIsShowWechat(), shareBean.getWeChatDrawable(), SHARE_MEDIA.WEIXIN, SharePlatformEnums.WEIXIN, names);
        addPlatform(shareBean.getIsShowWechatFriends(), shareBean.getWeChatFriendsDrawable(), SHARE_MEDIA.WEIXIN_CIRCLE, SharePlatformEnums.WEIXIN_CIRCLE, names);
        addPlatform(shareBean.getIsShowQq(), shareBean.getQqDrawable(), SHARE_MEDIA.QQ, SharePlatformEnums.QQ, names);
        addPlatform(shareBean.getIsShowQqzone(), shareBean.getQqZoneDrawable(), SHARE_MEDIA.QZONE, SharePlatformEnums.QZONE, names);
        new AlertDialog.Builder(activity).setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (shareListener != null) {
                    // which is the tapped row, and rows follow the add order; with only QQ and
                    // Qzone shown, which 1 gives the Qzone icon.
                    shareListener.onPlatformSelected(icons.get(which));
                }
            }
        }).show();
    }

    private void addPlatform(boolean show, int icon, SHARE_MEDIA media, SharePlatformEnums platform, List<String> names) {
        if (show) {
            icons.add(icon);
            medias.add(media);
            names.add(platform.getName());
        }
    }

    /** 分享到面板中图标为 recource 的平台 */
    public void shareTo(int recource) {
        // The icon resource is the lookup key, so if two shown platforms share one, indexOf picks
        // the earlier. An icon that was not in the last panel, or a call to shareTo before show(),
        // does nothing.
        int index = icons.indexOf(recource);
        if (index < 0) {
            return;
        }
        UMWeb web = new UMWeb(shareBean.getUrl());
        web.setTitle(shareBean.getTitle());
        web.setDescription(shareBean.getText());
        web.setThumb(shareBean.getUmImage());
        new ShareAction(activity).setPlatform(medias.get(index)).withMedia(web).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                if (shareListener != null) {
                    // The Umeng platform is mapped back to SharePlatformEnums for the listener,
                    // which is optional in every callback.
                    shareListener.onSuccess(SharePlatformEnums.parsePlatform(platform));
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                if (shareListener != null) {
                    shareListener.onFailure(SharePlatformEnums.parsePlatform(platform));
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                if (shareListener != null) {
                    shareListener.onCancel(SharePlatformEnums.parsePlatform(platform));
                }
            }
        }).share();
    }
}
