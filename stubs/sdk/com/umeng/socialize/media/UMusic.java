/* Stand-in for Umeng share's UMusic (no registry serves it): a shared music link. */
package com.umeng.socialize.media;

public class UMusic extends BaseMediaObject {

    public UMusic(String url) {
        super(url);
    }
}
