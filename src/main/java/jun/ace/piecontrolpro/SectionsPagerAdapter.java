/*
 * Feeds the ViewPager with PageFragments, one per entry of LAYOUTS, titled by the TITLES entry at
 * the same index, so both arrays must keep one length and order. Adds, attaches and detaches
 * gather in one fragment transaction that finishUpdate commits at once, so the pager's calls
 * during an update batch together.
 */
package jun.ace.piecontrolpro;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import jun.ace.piecontrol.R;

/**
 * The settings pages, one fragment per tab: the pie panels and the clock panels.
 */
final class SectionsPagerAdapter extends PagerAdapter {
    private static final int[] LAYOUTS = { R.layout.pro_page_pie, R.layout.pro_page_clock };
    private static final int[] TITLES = { R.string.pro_page_pie, R.string.pro_page_clock };

    private final PieControl activity;
    private final FragmentManager fragmentManager;
    private FragmentTransaction transaction;

    SectionsPagerAdapter(PieControl activity, FragmentManager fragmentManager) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public int getCount() {
        return LAYOUTS.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.getString(TITLES[position]);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // The tag keeps one fragment per position: going back to position 1 finds "page:1" and
        // reattaches it instead of building a new one.
        String tag = "page:" + position;
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            fragment = PageFragment.newInstance(LAYOUTS[position]);
            transaction.add(container.getId(), fragment, tag);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // Detaching instead of removing keeps the fragment under its tag for the next
        // instantiateItem.
        transaction.detach((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // Commits now so the fragments' views exist when isViewFromObject compares them;
            // allowing state loss keeps a commit after the activity saved its state from being
            // refused.
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
