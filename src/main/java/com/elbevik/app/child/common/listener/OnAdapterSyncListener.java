package com.elbevik.app.child.common.listener;

import java.util.HashMap;

/**
 * Delivers an item's string options map together with its adapter position.
 */
public interface OnAdapterSyncListener {

    /**
     * 同步选项
     *
     * @param position   位置
     * @param mapOptions 选项数据
     */
    void onSyncOptions(int position, HashMap<String, String> mapOptions);

}
