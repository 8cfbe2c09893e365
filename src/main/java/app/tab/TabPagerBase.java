/*
 * Supplies the pages of a ViewPager through FragmentStatePagerAdapter, which keeps only the saved
 * state of pages that are off screen. getItem delegates to createFragment, so a subclass overrides
 * one of the two. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the
 * resumed state.
 */
package app.tab;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.base.TitleBarFragment;

/**
 * ViewPager adapter of tab fragments; a subclass gives each page by getItem or createFragment.
 */
public abstract class TabPagerBase extends FragmentStatePagerAdapter {

    public TabPagerBase(FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    protected TitleBarFragment createFragment(int position) {
        throw new UnsupportedOperationException("getItem or createFragment must be overridden");
    }
}
