/* Stand-in for BottomNavigationViewEx 2.0.x (no registry serves it): the support design 28 BottomNavigationView with
 * item access by position, label hiding, and a ViewPager kept in step with the selected item (both ways). */
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class BottomNavigationViewEx extends BottomNavigationView {
    private ViewPager viewPager;
    private OnNavigationItemSelectedListener userListener;
    private boolean pagerListenerSet;

    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private BottomNavigationMenuView getMenuView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof BottomNavigationMenuView) {
                return (BottomNavigationMenuView) getChildAt(i);
            }
        }
        throw new IllegalStateException("no menu view");
    }

    public BottomNavigationItemView getBottomNavigationItemView(int position) {
        return (BottomNavigationItemView) getMenuView().getChildAt(position);
    }

    public int getItemCount() {
        return getMenu().size();
    }

    public void setCurrentItem(int index) {
        setSelectedItemId(getMenu().getItem(index).getItemId());
    }

    private int getMenuItemPosition(MenuItem item) {
        for (int i = 0; i < getMenu().size(); i++) {
            if (getMenu().getItem(i).getItemId() == item.getItemId()) {
                return i;
            }
        }
        return -1;
    }

    /** Shows or hides the labels of every item. */
    public void setTextVisibility(boolean visible) {
        // This stub only makes the labels invisible, so they keep their space. The library also
        // shrinks them and resizes the items so the icons stand alone.
        BottomNavigationMenuView menuView = getMenuView();
        for (int i = 0; i < menuView.getChildCount(); i++) {
            setLabelsVisible(menuView.getChildAt(i), visible);
        }
    }

    private static void setLabelsVisible(View view, boolean visible) {
        if (view instanceof TextView) {
            view.setVisibility(visible ? VISIBLE : INVISIBLE);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setLabelsVisible(((ViewGroup) view).getChildAt(i), visible);
            }
        }
    }

    /** Selecting an item shows its page, and turning to a page selects its item. */
    public void setupWithViewPager(ViewPager pager) {
        viewPager = pager;
        if (pager == null) {
            return;
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position < getItemCount() && getSelectedItemId() != getMenu().getItem(position).getItemId()) {
                    setCurrentItem(position);
                }
            }
        });
        if (!pagerListenerSet) {
            pagerListenerSet = true;
            super.setOnNavigationItemSelectedListener(new OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    if (userListener != null && !userListener.onNavigationItemSelected(item)) {
                        return false;
                    }
                    int position = getMenuItemPosition(item);
                    if (viewPager != null && position >= 0 && viewPager.getCurrentItem() != position) {
                        viewPager.setCurrentItem(position, false);
                    }
                    return true;
                }
            });
        }
    }

    @Override
    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        userListener = listener;
        if (!pagerListenerSet) {
            super.setOnNavigationItemSelectedListener(listener);
        }
    }
}
