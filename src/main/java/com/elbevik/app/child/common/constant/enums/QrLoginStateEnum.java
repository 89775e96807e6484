/*
 * Lists the states of a QR-code login; each constant stores its own identifier text as its name.
 */
package com.elbevik.app.child.common.constant.enums;

public enum QrLoginStateEnum {
    /**
    * 扫码登录结果状态
    * */
    Waiting("Waiting"),
    ScanComplete("ScanComplete"),
    Confirm("Confirm"),
    Cancel("Cancel"),
    HaveEntered("HaveEntered");

    private String name ;

    private QrLoginStateEnum( String name ){
        this.name = name ;
    }

    public String getName() {
        return name;
    }
}
