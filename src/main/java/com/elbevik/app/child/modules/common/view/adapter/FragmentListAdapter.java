/*
 * Feeds a ViewPager from a list of Fragment instances held by reference, so the page count and
 * order follow that list.
 */
package com.elbevik.app.child.modules.common.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import java.util.ArrayList;

public class FragmentListAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;

    public FragmentListAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Only delegates to FragmentPagerAdapter, which matches a page view to the fragment's root
        // view.
        return super.isViewFromObject(arg0, arg1);
    }

}
