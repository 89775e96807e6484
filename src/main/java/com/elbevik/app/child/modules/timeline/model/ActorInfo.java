/*
 * Serializable holder for one home-page advert as delivered to the app, with read and write access
 * to every field and no logic of its own. identity, keep and positionType are plain ints with no
 * range enforced here.
 */
package com.elbevik.app.child.modules.timeline.model;

import java.io.Serializable;

/**
 * An advert of the home page: picture (iconUrl), link (url) and where it shows (positionType).
 */
public class ActorInfo implements Serializable {

    private String id;
    private String iconUrl;
    private String url;
    private String key;
    private int identity;
    private int keep;
    private int positionType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public int getKeep() {
        return keep;
    }

    public void setKeep(int keep) {
        this.keep = keep;
    }

    public int getPositionType() {
        return positionType;
    }

    public void setPositionType(int positionType) {
        this.positionType = positionType;
    }
}
