/* Stand-in for Umeng share's UMWeb (no registry serves it): a shared web page. */
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {

    public UMWeb(String url) {
        super(url);
    }
}
