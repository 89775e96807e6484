package com.elbevik.app.child.base;

/**
 * Js交互基类
 */
public class BaseAppJs {
}
