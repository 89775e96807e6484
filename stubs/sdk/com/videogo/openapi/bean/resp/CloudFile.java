/* Stand-in for the EZVIZ Open SDK's CloudFile bean (no registry serves the SDK): a cloud recording,
   times as "yyyy-MM-dd HH:mm:ss". */
package com.videogo.openapi.bean.resp;

public class CloudFile {

    private String startTime;
    private String endTime;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
