/*
 * A Video whose setStored also reports its vid and new stored state to the game through
 * GameActivity.sendCollectionResult.
 */
package com.elbevik.app.child.modules.game.activity;

import com.elbevik.app.child.modules.common.model.Video;

class MyVideo extends Video {
    public MyVideo() {}

    @Override
    public void setStored(boolean stored){
        super.setStored(stored);
        GameActivity.sendCollectionResult(getVid(),isStored());
    }
}
