package com.elbevik.app.component.share.listener;

import com.elbevik.app.component.share.enums.SharePlatformEnums;

/**
 * 分享面板与分享结果的回调
 */
public interface ShareListener {

    void onPlatformSelected(int recource);

    void onSuccess(SharePlatformEnums type);

    void onFailure(SharePlatformEnums type);

    void onCancel(SharePlatformEnums type);
}
