/*
 * Groups four lists in one object: plates and three lists of GardenCourseList. Each getter returns
 * the stored list itself, so a caller's changes to it show through this bean, and an unset list
 * comes back null rather than empty.
 */
package com.elbevik.app.child.modules.gardencourse.model;

import java.io.Serializable;
import java.util.ArrayList;

public class GardenCourseHomeBean implements Serializable {
    /**
     * This field, newList and recommendList share the GardenCourseList element type and differ
     * only by which field holds them; plateList alone holds Plate.
     */
    private ArrayList<GardenCourseList> hotRecommendList;
    private ArrayList<GardenCourseList> newList;
    private ArrayList<Plate> plateList;
    private ArrayList<GardenCourseList> recommendList;

    public ArrayList<GardenCourseList> getHotRecommendList() {
        return hotRecommendList;
    }

    public ArrayList<GardenCourseList> getNewList() {
        return newList;
    }

    public ArrayList<Plate> getPlateList() {
        return plateList;
    }

    public ArrayList<GardenCourseList> getRecommendList() {
        return recommendList;
    }

    public void setHotRecommendList(ArrayList<GardenCourseList> hotRecommendList) {
        this.hotRecommendList = hotRecommendList;
    }

    public void setNewList(ArrayList<GardenCourseList> newList) {
        this.newList = newList;
    }

    public void setPlateList(ArrayList<Plate> plateList) {
        this.plateList = plateList;
    }

    public void setRecommendList(ArrayList<GardenCourseList> recommendList) {
        this.recommendList = recommendList;
    }
}
