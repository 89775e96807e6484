/*
 * Holds a version string and the advert list; the list is returned by reference and is null until
 * it is set.
 */
package com.elbevik.app.child.modules.timeline.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * UserActiveList 的返回：广告版本号和广告列表
 */
public class ActorInfoEntity implements Serializable {

    private String version;

    private ArrayList<ActorInfo> list;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public ArrayList<ActorInfo> getList() {
        return list;
    }

    public void setList(ArrayList<ActorInfo> list) {
        this.list = list;
    }
}
