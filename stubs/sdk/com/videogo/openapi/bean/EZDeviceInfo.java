/* Stand-in for the EZVIZ Open SDK's EZDeviceInfo bean (no registry serves the SDK): what a device
   supports. */
package com.videogo.openapi.bean;

public class EZDeviceInfo {

    private boolean supportPTZ;
    private boolean supportZoom;

    public boolean isSupportPTZ() {
        return supportPTZ;
    }

    public boolean isSupportZoom() {
        return supportZoom;
    }
}
