/*
 * Serializable settings for the course page's top-right button: an int btnType, a title and an
 * action name, each with plain getters and setters. btnType reads as 0 when never set.
 */
package com.elbevik.app.child.modules.gardencourse.model;

import java.io.Serializable;

/**
 * 课程页右上角按钮（页面 updateBtnInfo 传入）：btnType 0 隐藏，1 打开发布弹窗，2 执行页面脚本 actionName
 */
public class RightBtnInfo implements Serializable {
    private int btnType;
    private String btnTitle;
    private String actionName;

    public int getBtnType() {
        return btnType;
    }

    public void setBtnType(int btnType) {
        this.btnType = btnType;
    }

    public String getBtnTitle() {
        return btnTitle;
    }

    public void setBtnTitle(String btnTitle) {
        this.btnTitle = btnTitle;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }
}
