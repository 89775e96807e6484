/*
 * Turns the raw body of the update check into an UpdateInfo; UpdateManager calls it on a
 * background thread.
 */
package com.elbevik.app.library.network.update.parser;

import com.elbevik.app.library.network.update.UpdateInfo;

/**
 * 把检查更新接口的返回内容解析为更新信息
 */
public interface UpdateParser {

    /**
     * Throwing or returning null both make UpdateManager show nothing.
     */
    UpdateInfo parse(String source) throws Exception;
}
