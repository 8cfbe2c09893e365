/*
 * A ViewPager2 adapter for the social tabs (popular, latest, chat room) that also supplies each
 * tab's title and custom tab view. The constructor builds one fragment per PageType and records a
 * type only when its fragment was built, so a failing type drops out of both lists. createFragment
 * builds a fresh fragment each time and swaps it into the base list, so getFragment returns the
 * fragment most recently handed to the pager.
 */
package social;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixvito.library.common.AppUtils;
import com.fenmevia.android.R;

import java.util.LinkedList;

import app.base.TitleBarFragment;
import app.social.ChatRoomFragment;
import app.social.LatestPostFragment;
import app.social.PopularPostFragment;
import pager.FragmentPagerAdapterBase;
import resources.StringResources;

/**
 * Pager of the social tabs. The types list and the inherited fragments list are appended together,
 * so index i refers to the same tab in both.
 */
public class SocialPagerAdapter extends FragmentPagerAdapterBase {

    private final LinkedList<PageType> types = new LinkedList<>();

    public enum PageType {
        POPULAR(PopularPostFragment.class, R.string.social_tab_popular),
        LATEST(LatestPostFragment.class, R.string.social_tab_latest),
        CHAT_ROOM(ChatRoomFragment.class, R.string.social_tab_chat_room);

        private final Class<? extends TitleBarFragment> tabClass;
        private final int titleRes;

        PageType(Class<? extends TitleBarFragment> tabClass, int titleRes) {
            this.tabClass = tabClass;
            this.titleRes = titleRes;
        }
    }

    public SocialPagerAdapter(FragmentActivity activity) {
        super(activity);
        for (PageType type : PageType.values()) {
            try {
                fragments.add(type.tabClass.newInstance());
                // The type is added only after its fragment was built, which keeps the two lists
                // the same length and in step.
                types.add(type);
            } catch (IllegalAccessException | InstantiationException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    @Override
    public TitleBarFragment createFragment(int position) {
        TitleBarFragment f;
        try {
            // Here a failure throws instead of being skipped, because the pager must get a
            // fragment for every position getItemCount reports.
            f = types.get(position).tabClass.newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            throw new IllegalStateException(e);
        }
        fragments.set(position, f);
        return f;
    }

    public PageType getPageType(int position) {
        return position >= 0 && position < types.size() ? types.get(position) : null;
    }

    /** position is a PageType ordinal; the result is its pager index, or 0 when it has no page. */
    public int getPageIndex(int position) {
        // With all three tabs present, ordinal 2 (CHAT_ROOM) gives 2. If POPULAR had failed to
        // build, ordinal 2 would give 1, and ordinal 0 would give 0 because indexOf returns -1.
        return position >= 0 && position < PageType.values().length ? Math.max(types.indexOf(PageType.values()[position]), 0) : 0;
    }

    public CharSequence getTabTitle(int position) {
        PageType type = getPageType(position);
        return type == null ? "" : StringResources.getString(type.titleRes);
    }

    /** The tab's custom view, showing its title. */
    public View getPageTitle(int position) {
        View v = LayoutInflater.from(StringResources.getContext()).inflate(R.layout.widget_tab_item_text_only, null);
        TextView text = v.findViewById(R.id.tab_item_text);
        text.setText(getTabTitle(position));
        text.setTextColor(AppUtils.getColorStateList(R.color.selector_tab_text_color));
        return v;
    }
}
