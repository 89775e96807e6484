/*
 * Holds the configuration reply: service addresses, a heartbeat rate, version info, an area
 * version, the user account and an upload server type code. Only the heartbeat getter adds logic,
 * falling back to a default.
 */
package com.elbevik.app.child.modules.common.model;

import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.account.model.Config;
import com.elbevik.app.child.modules.account.model.Version;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ConfigInfo implements Serializable {

    /**
     * URL : {"XXTApiUrl":"","WapUrl":"","APIUrl":"","ServiceTelphone":""}
     * HeartbeatRate : 120
     * version : {"tag":"", "tip":"","android":{"Version":"1.0","DownloadUrl":""},
     * "ios":{"Version":"1.0","DownloadUrl":""}}
     * AreaVersion : 10
     * <p>
     * thirdUploadServerType:1、七牛 2、天翼
     */

    private Config Url;
    private int HeartbeatRate;
    private Version version;
    private int AreaVersion;
    private Account UserInfo;
    private int thirdUploadServerType;              //第三方资源文件服务器（七牛或天翼）

    public Config getUrl() {
        return Url;
    }

    public void setUrl(Config Url) {
        this.Url = Url;
    }

    /**
     * Zero or a negative rate is replaced by 120 and written back to the field, so the default
     * sticks for later reads; a positive rate such as 30 is returned as it is.
     */
    public int getHeartbeatRate() {
        if (HeartbeatRate <= 0) {
            HeartbeatRate = 120;
        }
        return HeartbeatRate;
    }

    public void setHeartbeatRate(int HeartbeatRate) {
        this.HeartbeatRate = HeartbeatRate;
    }

    public Version getVersion() {
        return version;
    }

    public void setVersion(Version version) {
        this.version = version;
    }

    public int getAreaVersion() {
        return AreaVersion;
    }

    public void setAreaVersion(int AreaVersion) {
        this.AreaVersion = AreaVersion;
    }

    public Account getUserInfo() {
        return UserInfo;
    }

    public void setUserInfo(Account UserInfo) {
        this.UserInfo = UserInfo;
    }

    /**
     * Code 1 or 2 as listed above; other values are passed through unchecked.
     */
    public int getThirdUploadServerType() {
        return thirdUploadServerType;
    }

    public void setThirdUploadServerType(int thirdUploadServerType) {
        this.thirdUploadServerType = thirdUploadServerType;
    }
}
