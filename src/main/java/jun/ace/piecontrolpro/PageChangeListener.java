/*
 * Keeps the action bar's tab selection in step with the pager: each page the user swipes to
 * selects the navigation item at the same index.
 */
package jun.ace.piecontrolpro;

import android.app.ActionBar;

import androidx.viewpager.widget.ViewPager;

/**
 * Swiping to a page selects its action-bar tab.
 */
final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final ActionBar actionBar;

    PageChangeListener(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public void onPageSelected(int position) {
        actionBar.setSelectedNavigationItem(position);
    }
}
