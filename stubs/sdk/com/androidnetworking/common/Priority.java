/* Stand-in for Fast Android Networking 1.0.x (not served by any registry): request priority (OkHttp's queue keeps no priorities). */
package com.androidnetworking.common;

public enum Priority {
    MEDIUM,
    HIGH
}
