/* Stand-in for the EZVIZ Open SDK's RemoteFileInfo (no registry serves the SDK): a recording on the
   device's card. */
package com.videogo.remoteplayback;

import java.util.Calendar;

public class RemoteFileInfo {

    private Calendar startTime;
    private Calendar stopTime;

    public Calendar getStartTime() {
        return startTime;
    }

    public Calendar getStopTime() {
        return stopTime;
    }
}
