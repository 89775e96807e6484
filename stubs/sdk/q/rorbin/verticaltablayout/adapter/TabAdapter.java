/* Stand-in for VerticalTabLayout 1.2.x (no registry serves it): supplies the tabs of a VerticalTabLayout. */
package q.rorbin.verticaltablayout.adapter;

import q.rorbin.verticaltablayout.widget.ITabView;

public interface TabAdapter {
    int getCount();

    ITabView.TabBadge getBadge(int position);

    ITabView.TabIcon getIcon(int position);

    ITabView.TabTitle getTitle(int position);

    /** A drawable or colour resource for the tab's background, or 0 for none. */
    int getBackground(int position);
}
