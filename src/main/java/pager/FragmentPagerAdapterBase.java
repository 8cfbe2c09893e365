/*
 * A ViewPager2 FragmentStateAdapter base that holds a list of TitleBarFragment, filled by
 * subclasses by position. getFragment, getFragmentAt and getItem all run the same bounds-checked
 * lookup and return null outside the list. getFragments hands out the live list itself.
 */
package pager;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

import app.base.TitleBarFragment;

/**
 * Pager of tab fragments; subclasses keep the fragment of each position in fragments.
 */
public abstract class FragmentPagerAdapterBase extends FragmentStateAdapter {

    protected List<TitleBarFragment> fragments = new ArrayList<>();

    public FragmentPagerAdapterBase(FragmentActivity activity) {
        super(activity);
    }

    public TitleBarFragment getFragment(int position) {
        return position >= 0 && position < fragments.size() ? fragments.get(position) : null;
    }

    public TitleBarFragment getFragmentAt(int position) {
        return getFragment(position);
    }

    public TitleBarFragment getItem(int position) {
        return getFragment(position);
    }

    public List<TitleBarFragment> getFragments() {
        return fragments;
    }
}
