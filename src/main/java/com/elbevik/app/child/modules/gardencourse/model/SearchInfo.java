/*
 * Pairs two GardenCourseList lists, hot recommendations and search records, typed as List rather
 * than ArrayList as in GardenCourseHomeBean. Getters return the stored lists themselves, null
 * until set.
 */
package com.elbevik.app.child.modules.gardencourse.model;

import java.io.Serializable;
import java.util.List;

public class SearchInfo implements Serializable {

    private List<GardenCourseList> hotRecommendList;
    private List<GardenCourseList> searchRecordList;

    public List<GardenCourseList> getHotRecommendList() {
        return hotRecommendList;
    }

    public List<GardenCourseList> getSearchRecordList() {
        return searchRecordList;
    }

    public void setHotRecommendList(List<GardenCourseList> hotRecommendList) {
        this.hotRecommendList = hotRecommendList;
    }

    public void setSearchRecordList(List<GardenCourseList> searchRecordList) {
        this.searchRecordList = searchRecordList;
    }
}
