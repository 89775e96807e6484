package com.elbevik.app.library.image.activity;

import android.os.Bundle;

/**
 * 各模块使用的选图界面：即通用选图界面（相同的参数与结果），另在控件初始化后给子类一个 initView 钩子
 */
public class ImageSelectorAct extends com.elbevik.android.app.ui.common.activity.ImageSelectorAct {

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        if (!isFinishing()) {
            initView();
        }
    }

    /**
     * 控件初始化完成后调用，子类在此追加界面设置
     */
    protected void initView() {
    }
}
