/*
 * Declares the view for the image preview page, adding nothing to the base view.
 */
package com.elbevik.app.child.modules.common.presenter;

import com.elbevik.app.child.base.MvpContract;

public interface ImageContract {

    /**
     * 图片预览页：保存图片的结果以 toast 提示
     */
    interface ImageView2 extends MvpContract.View2 {
    }
}
