/*
 * Supplies a ViewPager with one fragment per navigation-bar entry, looking each fragment up in a
 * sparse array keyed by the entry's id.
 */
package com.elbevik.app.child.modules.frame.view.timeline;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.elbevik.app.child.modules.frame.model.AppNavbar;

import java.util.ArrayList;

public class NavbarPagerAdapter extends FragmentPagerAdapter {
    private SparseArray<Fragment> fragments;
    private ArrayList<AppNavbar> navbars;

    public NavbarPagerAdapter(FragmentManager fm, SparseArray<Fragment> fragments, ArrayList<AppNavbar> navbars) {
        super(fm);
        this.fragments = fragments;
        this.navbars = navbars;
    }

    @Override
    public Fragment getItem(int position) {
        // Position goes through the navbar list to an id, then to a fragment; an id missing from
        // the array yields null.
        AppNavbar navbar = navbars.get(position);
        return fragments.get(navbar.getId());
    }

    @Override
    public int getCount() {
        // The count comes from the fragments, so each navbar position below it must have its
        // fragment in the array.
        return fragments.size();
    }

    /**
     * Returns the index of the first navbar with a matching id; an unknown id falls back to 0, the
     * first page.
     */
    public int getPosition(AppNavbar navbar) {
        for (AppNavbar item : navbars) {
            if (item.getId() == navbar.getId()) {
                return navbars.indexOf(item);
            }
        }
        return 0;
    }
}
