/* Stand-in for Fast Android Networking 1.0.x (not served by any registry): timing and sizes of a response. */
package com.androidnetworking.interfaces;

public interface AnalyticsListener {

    void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache);
}
