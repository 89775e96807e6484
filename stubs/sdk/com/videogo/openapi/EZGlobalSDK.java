/* Stand-in for the EZVIZ Open SDK's EZGlobalSDK (no registry serves the SDK): the overseas SDK, which the
   app never initialises, so getInstance answers null; it lists no areas. */
package com.videogo.openapi;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZAreaInfo;

import java.util.ArrayList;
import java.util.List;

public class EZGlobalSDK {

    public static EZGlobalSDK getInstance() {
        return null;
    }

    public List<EZAreaInfo> getAreaList() throws BaseException {
        return new ArrayList<>();
    }

    public void openLoginPage(int areaId) {
    }
}
