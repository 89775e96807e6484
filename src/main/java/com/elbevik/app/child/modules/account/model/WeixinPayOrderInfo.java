/*
 * Carries the values of one payment order in a Serializable bean, all as strings apart from the
 * int IsVip. Each setter stores its value as given, including null, and each getter returns it
 * unchanged.
 */
package com.elbevik.app.child.modules.account.model;

import java.io.Serializable;

public class WeixinPayOrderInfo implements Serializable {

    private String AppId;
    private String PartnerId;
    private String Prepayid;
    /**
     * Timestamp is a String, so it is passed along exactly as the setter's caller formatted it,
     * with no numeric conversion.
     */
    private String Timestamp;
    private String Package;
    private String NonceStr;
    /**
     * Sign is stored as given; nothing in this class computes it from the other fields or checks
     * it against them.
     */
    private String Sign;
    private String EExpDate;
    /**
     * VIP (a String) and IsVip (an int, 0 when unset) are separate fields. Setting one leaves the
     * other unchanged, so a reader must know which one was filled.
     */
    private String VIP;
    private String AppScert;
    private String AppKey;
    private int IsVip;

    public String getAppId() {
        return AppId;
    }

    public void setAppId(String AppId) {
        this.AppId = AppId;
    }

    public String getPartnerId() {
        return PartnerId;
    }

    public void setPartnerId(String PartnerId) {
        this.PartnerId = PartnerId;
    }

    public String getPackage() {
        return Package;
    }

    public void setPackage(String Package) {
        this.Package = Package;
    }

    public String getAppScert() {
        return AppScert;
    }

    public void setAppScert(String AppScert) {
        this.AppScert = AppScert;
    }

    public String getAppKey() {
        return AppKey;
    }

    public void setAppKey(String AppKey) {
        this.AppKey = AppKey;
    }

    public String getPrepayid() {
        return Prepayid;
    }

    public void setPrepayid(String Prepayid) {
        this.Prepayid = Prepayid;
    }

    public String getTimestamp() {
        return Timestamp;
    }

    public void setTimestamp(String Timestamp) {
        this.Timestamp = Timestamp;
    }

    public String getNonceStr() {
        return NonceStr;
    }

    public void setNonceStr(String NonceStr) {
        this.NonceStr = NonceStr;
    }

    public String getSign() {
        return Sign;
    }

    public void setSign(String Sign) {
        this.Sign = Sign;
    }

    public String getEExpDate() {
        return EExpDate;
    }

    public void setEExpDate(String EExpDate) {
        this.EExpDate = EExpDate;
    }

    public String getVIP() {
        return VIP;
    }

    public void setVIP(String VIP) {
        this.VIP = VIP;
    }

    public int getIsVip() {
        return IsVip;
    }

    public void setIsVip(int IsVip) {
        this.IsVip = IsVip;
    }
}
