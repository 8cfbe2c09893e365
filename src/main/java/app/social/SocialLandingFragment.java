/*
 * Hosts the social tabs: a ViewPager2 backed by SocialPagerAdapter, linked to a TabLayout through
 * TabLayoutMediator, with a custom view for each tab. Tab selections go through onPageSelected2,
 * which moves the pager, marks the tab's view selected and stores the position in a static field
 * so a later instance reopens the same tab. The first tab is chosen 100 ms after initMainView,
 * from that stored position or from the fragment arguments.
 */
package app.social;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import social.SocialPagerAdapter;

import app.base.TitleBarFragment;
import app.listener.TabSelectable;
import analytics.AnalyticsAction;

public class SocialLandingFragment
        extends TitleBarFragment
        implements TabSelectable {
    protected TabLayout tabLayout;
    protected ViewPager2 viewPager;
    private SocialPagerAdapter pagerAdapter;
    /**
     * Static, so it outlives this instance and is shared by every SocialLandingFragment in the
     * process; -1 means no tab has been chosen yet.
     */
    private static int lastSelectedTab = -1;

    /**
     * Precedence runs from POPULAR's ordinal, to the stored tab, to the arguments. With any
     * arguments bundle, the result always passes through getPageIndex, falling back to the stored
     * or default tab when the position key is absent. Example: no arguments and lastSelectedTab 2
     * give tab 2.
     */
    private int resolveInitialTab() {
        int initialTab = SocialPagerAdapter.PageType.POPULAR.ordinal();
        if (lastSelectedTab != -1) {
            initialTab = lastSelectedTab;
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            int position = bundle.getInt("extra.target.social.fragment.position", initialTab);
            initialTab = pagerAdapter.getPageIndex(position);
        }

        return initialTab;
    }

    private void configureTab(TabLayout.Tab tab, int position) {
        tab.setText(pagerAdapter.getTabTitle(position));
    }

    private void selectInitialTab() {
        onPageSelected2(resolveInitialTab());
    }

    /**
     * Logs the shared analytics action with a label for each page type; any other page type logs
     * nothing.
     */
    private void trackTabClick(int position) {
        AnalyticsAction baseAction =  AnalyticsAction.DISCUSS_LIST_CLICK;
        AnalyticsAction action = null;
        SocialPagerAdapter.PageType type = pagerAdapter.getPageType(position);
        if (type == SocialPagerAdapter.PageType.POPULAR) {
            action = baseAction;
            MainApplication.getInstance().logEvent(action,"熱門");
        } else if (type == SocialPagerAdapter.PageType.LATEST) {
            action = baseAction;
            MainApplication.getInstance().logEvent(action,"最新");
        } else if (type == SocialPagerAdapter.PageType.CHAT_ROOM) {
            action = baseAction;
            MainApplication.getInstance().logEvent(action,"聊天");

        }
    }

    public void refreshCurrentFragment() {
        if (pagerAdapter != null) {
            pagerAdapter.getItem(viewPager.getCurrentItem());
        }

    }

    @Override
    protected void onMainViewCreated(View view) {
        tabLayout = view.findViewById(R.id.mainTab);
        viewPager = view.findViewById(R.id.main_pager);
        // Turns off ViewPager2's own state saving, so the page shown comes from resolveInitialTab
        // rather than a restored position.
        viewPager.setSaveEnabled(false);
        pagerAdapter = new SocialPagerAdapter(getActivity());
        viewPager.setAdapter(pagerAdapter);
        new TabLayoutMediator(tabLayout, viewPager, this::configureTab).attach();
        // Fires for taps and for pager swipes, since the mediator selects the matching tab. Each
        // selection goes through onPageSelected2 and is logged.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                final int position = tab.getPosition();
                SocialLandingFragment.this.onPageSelected2(position);
                trackTabClick(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    customView.setSelected(false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                refreshCurrentFragment();
            }
        });
        // Runs after attach, when the mediator has created a tab for each adapter page. Each tab
        // gets the adapter's custom view, and onPageSelected2 and onTabUnselected keep that view's
        // selected state in step.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(pagerAdapter.getPageTitle(i));
            }
        }
    }

    @Override
    protected void initMainView(View mainView, Bundle savedInstanceState) {
        new Handler().postDelayed(this::selectInitialTab, 100);
    }

    @Override
    protected Integer getTitleResId() {
        return R.string.tab_social;
    }


    @Override
    public void onPageSelected2(int position) {
        // Skipped when the fragment is no longer added or has no pager, for example if the delayed
        // first selection fires after detach; the base class is still notified.
        if (isAdded() && viewPager != null) {
            viewPager.setCurrentItem(position);
            TabLayout.Tab tab = tabLayout.getTabAt(position);
            if (tab != null) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    customView.setSelected(true);
                }
            }
            lastSelectedTab = position;
        }
        super.onPageSelected2(position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Null until onMainViewCreated has created the adapter.
     */
    @Override
    public TitleBarFragment getCurrentFragment() {
        if (pagerAdapter != null) {
            return pagerAdapter.getItem(viewPager.getCurrentItem());
        }
        return null;
    }

    @Override
    protected int getMainViewLayout() {
        return R.layout.container_social_landing;
    }

    @Override
    protected View createTitleBar(LayoutInflater inflater) {
        return null;
    }

    @Override
    protected boolean isViewPagerContainer() {
        return true;
    }

    @Override
    protected boolean isAttachViewPager() {
        return true;
    }
}
