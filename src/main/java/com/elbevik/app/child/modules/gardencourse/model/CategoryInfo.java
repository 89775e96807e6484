/*
 * Serializable three-level category tree. CategoryInfo holds a top-level column, its
 * CategoryListBeanX children hold second-level columns, and their CategoryListBean children hold
 * the third level. Each level has an int id and a name, and the first two also hold a child list.
 * That list may be null, so the filter presenter checks it before iterating.
 */
package com.elbevik.app.child.modules.gardencourse.model;

import java.io.Serializable;
import java.util.List;

/**
 * A course column of GetResourceBasicInfo (categoryList) with its second and third levels.
 */
public class CategoryInfo implements Serializable {
    private int id;
    private String name;
    /**
     * Second-level columns, which the filter presenter turns into GardenCourseCategory entries by
     * id and name.
     */
    private List<CategoryListBeanX> categoryList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CategoryListBeanX> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<CategoryListBeanX> categoryList) {
        this.categoryList = categoryList;
    }

    /**
     * Static nested, so it can be built without an outer instance; it mirrors the outer class with
     * id, name and a child list.
     */
    public static class CategoryListBeanX implements Serializable {
        private int id;
        private String name;
        private List<CategoryListBean> categoryList;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<CategoryListBean> getCategoryList() {
            return categoryList;
        }

        public void setCategoryList(List<CategoryListBean> categoryList) {
            this.categoryList = categoryList;
        }

        /**
         * Leaf level with only an id and a name, and no further children.
         */
        public static class CategoryListBean implements Serializable {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

        }
    }
}
