/*
 * Defines the four bottom-navigation entries. Each constant supplies a numeric id, a display
 * title, a drawable resource and a fragment factory, and builds its tag from its own id. getEnum
 * turns a stored id back into its constant by scanning values(). Only the find entry picks its
 * fragment based on the boolean argument.
 */
package com.elbevik.app.child.common.constant.enums;

import android.support.v4.app.Fragment;

import com.elbevik.app.child.R;
import com.elbevik.app.child.modules.frame.view.fragment.GardenCourseFragment;
import com.elbevik.app.child.modules.frame.view.fragment.HomeFragment;
import com.elbevik.app.child.modules.frame.view.fragment.MineFragment;
import com.elbevik.app.child.modules.frame.view.fragment.XueQuFindFragment;
import com.elbevik.app.child.modules.teacherresource.view.web.TeacherResourceWebFragment;

/**
 * 描述：系统模块
 */

public enum AppNavigationEnum {
    /**
     * Ids 1 to 4 are distinct across the four constants, so getEnum can match at most one entry
     * for any id.
     */
    NAVBAR_HOME {
        @Override
        public int getId() {
            return 1;
        }

        @Override
        public String getTitle() {
            return "家园";
        }

        @Override
        public int getDrawableId() {
            return R.drawable.bottom_nav_home_bg;
        }

        @Override
        public String getTag() {
            // The tag is built from getId, so NAVBAR_HOME gives "NAV_ITEM_1". Changing an id
            // therefore changes the tag as well.
            return "NAV_ITEM_" + getId();
        }

        @Override
        public Fragment getFragment(boolean useXueQuFind) {
            // Each call creates a new fragment through newInstance. The useXueQuFind flag has no
            // effect here.
            return HomeFragment.newInstance();
        }
    },
    NAVBAR_RESOURCE {
        @Override
        public int getId() {
            return 2;
        }

        @Override
        public String getTitle() {
            return "园本";
        }

        @Override
        public int getDrawableId() {
            return R.drawable.bottom_nav_resource_bg;
        }

        @Override
        public String getTag() {
            return "NAV_ITEM_" + getId();
        }

        @Override
        public Fragment getFragment(boolean useXueQuFind) {
            return GardenCourseFragment.newInstance();
        }
    },
    NAVBAR_FIND {
        @Override
        public int getId() {
            return 3;
        }

        @Override
        public String getTitle() {
            return "发现";
        }

        @Override
        public int getDrawableId() {
            return R.drawable.bottom_nav_find_bg;
        }

        @Override
        public String getTag() {
            return "NAV_ITEM_" + getId();
        }

        @Override
        public Fragment getFragment(boolean useXueQuFind) {
            // When useXueQuFind is true, the find tab shows XueQuFindFragment. When it is false,
            // the tab shows TeacherResourceWebFragment, so the same id and tag can hold two
            // different fragment classes.
            if (useXueQuFind) {
                return XueQuFindFragment.newInstance();
            }
            return TeacherResourceWebFragment.newInstance();
        }
    },
    NAVBAR_ME {
        @Override
        public int getId() {
            return 4;
        }

        @Override
        public String getTitle() {
            return "我的";
        }

        @Override
        public int getDrawableId() {
            return R.drawable.bottom_nav_me_bg;
        }

        @Override
        public String getTag() {
            return "NAV_ITEM_" + getId();
        }

        @Override
        public Fragment getFragment(boolean useXueQuFind) {
            return MineFragment.newInstance();
        }
    };

    public abstract int getId();

    public abstract String getTitle();

    public abstract int getDrawableId();

    public abstract String getTag();

    /**
     * Every constant must implement this. Of the four, only NAVBAR_FIND reads the flag.
     */
    public abstract Fragment getFragment(boolean useXueQuFind);

    /**
     * Checks the constants in declaration order and returns the first one whose getId equals id.
     * getEnum(3) returns NAVBAR_FIND, and getEnum(0) or getEnum(5) returns null, so callers must
     * check for null before using the result.
     */
    public static AppNavigationEnum getEnum(int id) {
        for (AppNavigationEnum appNavigationEnum : AppNavigationEnum.values()) {
            if (appNavigationEnum.getId() == id) {
                return appNavigationEnum;
            }
        }
        return null;
    }

}
