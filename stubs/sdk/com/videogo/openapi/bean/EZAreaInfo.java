/* Stand-in for the EZVIZ Open SDK's EZAreaInfo bean (no registry serves the SDK): a service area. */
package com.videogo.openapi.bean;

public class EZAreaInfo {

    private int id;

    public int getId() {
        return id;
    }
}
