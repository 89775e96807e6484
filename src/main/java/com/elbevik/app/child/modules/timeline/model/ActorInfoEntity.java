package com.elbevik.app.child.modules.timeline.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页活动入口列表及其版本（UserActiveList）
 */
public class ActorInfoEntity implements Serializable {

    private String Version;
    private ArrayList<ActorInfo> List;

    public String getVersion() {
        return Version;
    }

    public ArrayList<ActorInfo> getList() {
        return List;
    }
}
