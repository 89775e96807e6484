/* Stand-in for the EZVIZ Open SDK's EzvizAPI (no registry serves the SDK): keeps the server addresses,
   the access token and the user code that the app hands it. */
package com.videogo.openapi;

public class EzvizAPI {

    private static final EzvizAPI instance = new EzvizAPI();
    private String apiUrl;
    private String webUrl;
    private String accessToken;
    private String userCode;

    public static EzvizAPI getInstance() {
        return instance;
    }

    public void setServerUrl(String apiUrl, String webUrl) {
        this.apiUrl = apiUrl;
        this.webUrl = webUrl;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
