/*
 * Serves a fixed, caller-owned list of fragments to a pager, with one page per list entry in list
 * order.
 */
package com.elbevik.app.child.modules.common.view.adapter;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentTransformAdapter extends FragmentPagerAdapter {
    public ArrayList<Fragment> fragments;

    public FragmentTransformAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Pages map directly to list positions, so reordering the list changes which fragment each
        // position shows.
        return fragments.get(position);

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Simply defers to the parent class's fragment-view check.
        return super.isViewFromObject(view, object);
    }


}
