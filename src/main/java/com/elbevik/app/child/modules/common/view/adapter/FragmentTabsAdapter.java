/*
 * Supplies a pager with fragments and tab titles taken from two lists given at construction and
 * indexed by the same position. A null fragment list gives zero pages, and a null title list gives
 * empty titles.
 */
package com.elbevik.app.child.modules.common.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentTabsAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;

    public FragmentTabsAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments != null ? fragments.get(position) : null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must be at least as long as fragments, because the page count comes only from
        // fragments.
        return titles != null ? titles.get(position) : "";
    }
}
