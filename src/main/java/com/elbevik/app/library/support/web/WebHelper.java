package com.elbevik.app.library.support.web;

/**
 * H5 页面辅助对象：web-view 基类各持有一个（调用方只创建它）。
 */
public class WebHelper {
}
