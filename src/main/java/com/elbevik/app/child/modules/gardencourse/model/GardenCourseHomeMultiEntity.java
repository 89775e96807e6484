/*
 * Wraps one payload with an int item type so a multi-type list adapter, through the
 * MultiItemEntity contract, can pick a row type per entry. The constructor sets the type,
 * getItemType reports it, and each has check returns true only when the type equals its own
 * constant and the payload is a non-empty List.
 */
package com.elbevik.app.child.modules.gardencourse.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class GardenCourseHomeMultiEntity<T> implements MultiItemEntity, Serializable {
    public static final int ITEM_TYPE_PLATE_LIST = 1;
    public static final int ITEM_TYPE_RECOMMEND_LIST = 2;
    public static final int ITEM_TYPE_NEW_LIST = 3;
    public static final int ITEM_TYPE_HOT_RECOMMEND_LIST = 4;
    /**
     * Public and mutable, so the type can change after construction; every has check reads it
     * afresh on each call.
     */
    public int itemType;


    private T t;

    public GardenCourseHomeMultiEntity(int mType, T t) {
        this.itemType = mType;
        this.t = t;
    }


    @Override
    public int getItemType() {
        return itemType;
    }

    public T getT() {
        return t;
    }

    /**
     * Because of generic erasure the cast only checks that t is a List, not its element type; a
     * non-List payload throws ClassCastException, which is caught so the method falls through to
     * false. Example: type 1 with two plates gives true, type 1 with an empty list or null gives
     * false, and type 2 gives false here regardless of payload.
     */
    public boolean hasBannerList() {
        if (itemType == ITEM_TYPE_PLATE_LIST) {
            try {
                List<Plate> multiInfoResList = (List<Plate>) t;
                if (multiInfoResList != null && multiInfoResList.size() > 0) {
                    return true;
                }
                return false;
            } catch (Exception ex) {
            }
        }
        return false;
    }

    /**
     * Same test as hasBannerList, keyed on type 2; hasNewList and hasHotRecommendList below apply
     * it to types 3 and 4.
     */
    public boolean hasRecommendList() {
        if (itemType == ITEM_TYPE_RECOMMEND_LIST) {
            try {
                List<GardenCourseList> gardenCourseLists = (List<GardenCourseList>) t;
                if (gardenCourseLists != null && gardenCourseLists.size() > 0) {
                    return true;
                }
                return false;
            } catch (Exception ex) {
            }
        }
        return false;
    }

    public boolean hasNewList() {
        if (itemType == ITEM_TYPE_NEW_LIST) {
            try {
                List<GardenCourseList> gardenCourseLists = (List<GardenCourseList>) t;
                if (gardenCourseLists != null && gardenCourseLists.size() > 0) {
                    return true;
                }
                return false;
            } catch (Exception ex) {
            }
        }
        return false;
    }

    public boolean hasHotRecommendList() {
        if (itemType == ITEM_TYPE_HOT_RECOMMEND_LIST) {
            try {
                List<GardenCourseList> gardenCourseLists = (List<GardenCourseList>) t;
                if (gardenCourseLists != null && gardenCourseLists.size() > 0) {
                    return true;
                }
                return false;
            } catch (Exception ex) {
            }
        }
        return false;
    }

    public void setT(T t) {
        this.t = t;
    }
}
