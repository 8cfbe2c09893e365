/*
 * Backs a RecyclerView of news results, holding a mixed list of model objects and, for source type
 * 1111, a header banner ad at the top. Each item's view type is the ordinal of its
 * TagNewsItemType, and onCreateViewHolder builds the matching holder by reflection. Tag list
 * holders get the keyword and source type and report clicks to onItemClick, which records the
 * click and opens the article.
 */
package app.news.list;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmevia.android.R;
import com.fenmevia.android.activity.NewsActivity;
import com.fenmevia.android.fragment.news.widget.BaseNewsVH;
import com.fenmevia.android.fragment.news.widget.HeaderBannerAdVH;
import com.fenmevia.android.fragment.tag.widget.TagNewsListVH;
import com.fenmevia.android.model.data.ad.NewsHeaderBannerAd;
import com.fenmevia.android.model.data.search.NewsInV3Search;
import com.fenmevia.android.model.type.TagNewsItemType;

import app.data.cache.ClickTracker;

import resources.StringResources;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Objects;

import app.util.Logger2;

public class NewsListAdapter extends RecyclerView.Adapter<BaseNewsVH> {

    private int sourceType;
    private final Context context;
    /**
     * Holds news models and banner ad markers side by side. The holder kind is chosen per position
     * by instanceof checks at bind time.
     */
    private final ArrayList<Object> items;
    private String keyword;

    public NewsListAdapter(Context context, String keyword) {
        this(context, keyword, 1111);
    }

    public NewsListAdapter(Context context, String keyword, int sourceType) {
        super();
        items = new ArrayList<>();
        this.context = context;
        this.keyword = keyword;
        this.sourceType = sourceType;
    }

    public void appendItems(ArrayList<?> items) {
        // A null argument counts as empty, so an empty adapter with source type 1111 still gains
        // the ad. Example: appending 3 news items to an empty list gives 4 items with the ad at
        // position 0. Appending 2 more gives 6 items and no second ad. After clearItems, the next
        // append adds the ad again.
        if (items == null) items = new ArrayList<>();
        // The header banner ad goes first, only for source type 1111
        if (sourceType == 1111
                && this.items.isEmpty()
        ) {
            this.items.add(new NewsHeaderBannerAd());
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseNewsVH newsListVH, int position) {
        Object newsItem = items.get(position);
        if (newsListVH instanceof TagNewsListVH) {
            TagNewsListVH tagNewsListVH = ((TagNewsListVH) newsListVH);
            tagNewsListVH.bindData(newsItem, keyword, sourceType);
            // The listener is set on every bind because holders are recycled across positions.
            tagNewsListVH.setOnItemClickListener(this::onItemClick);
        } else if (newsItem instanceof NewsHeaderBannerAd
                && newsListVH instanceof HeaderBannerAdVH) {
            ((HeaderBannerAdVH) newsListVH).bindData();
        } else {
            // Any other holder gets the generic bind with no click listener. This includes a
            // header ad holder paired with a non-ad item.
            newsListVH.bindData(newsItem, null);
        }

    }

    @Override
    public BaseNewsVH onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // i is the ordinal produced by getItemViewType, resolved back through the int overload of
        // getDisplayType.
        TagNewsItemType type = TagNewsItemType.getDisplayType(i);
        if (type == TagNewsItemType.Unknown) return null;
        View itemView = inflater.inflate(type.getLayoutId(), viewGroup, false);
        if (type.getViewHolderClass() != null) {
            try {
                // The holder class must declare a constructor taking a single View. If it lacks
                // one, or construction throws, the error is logged and null is returned.
                BaseNewsVH newsVh = type.getViewHolderClass()
                        .cast(type.getViewHolderClass().getDeclaredConstructor(View.class)
                                .newInstance(itemView));
                return Objects.requireNonNull(newsVh);
            } catch (InstantiationException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                logViewHolderError(type.toString(), e);
            }
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        return TagNewsItemType.getDisplayType(item).ordinal();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // Rebinds every row so tag list holders receive the new keyword.
        notifyDataSetChanged();
    }

    private void logViewHolderError(String token, Exception e) {
        e.printStackTrace();
        Logger2.logError(token, "get view holder fail", e);
    }

    private void onItemClick(View view, Object item) {
        // Only NewsInV3Search items open an article. Clicks on any other item type do nothing.
        if (item instanceof NewsInV3Search) {
            int newsOriginId = ((NewsInV3Search) item).getNewsId();
            // The click is recorded before the news screen starts, and the adapter's context must
            // be an Activity for the cast.
            ClickTracker.recordClick(newsOriginId);
            NewsActivity.startWithTitle(
                    (Activity) context,
                    newsOriginId,
                    null,
                    StringResources.getString(R.string.lbl_common_fenmevia_news)
            );
        }
    }

}
