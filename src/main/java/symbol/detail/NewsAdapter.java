/*
 * Shows a list of news articles and loading placeholders in a RecyclerView, and opens the tapped
 * article and logs an analytics event when a row is clicked. Items are classified with instanceof
 * into NewsItemType values. onCreateViewHolder builds the holder for each value by reflection. On
 * bind, each news row gets a click listener that calls onNewsClicked. That method chooses how to
 * open the article from its paid type, then picks an analytics action and label from the symbol,
 * isFund and isPortfolio values given at construction.
 */
package symbol.detail;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.activity.NewsActivity;
import com.fenmevia.android.fragment.news.widget.BaseNewsVH;
import com.fenmevia.android.fragment.news.widget.NewsListVH;
import com.fenmevia.android.model.data.Loading;
import com.fenmevia.android.model.data.news.News;
import com.fenmevia.android.model.type.NewsItemType;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import analytics.AnalyticsAction;
import app.util.Logger2;
import app.util.SymbolUtils;
import resources.StringResources;

public class NewsAdapter extends RecyclerView.Adapter<BaseNewsVH> {
    private Context context;
    private ArrayList<Object> items = new ArrayList<>();

    /**
     * When true, the click analytics use the fund label branch and skip the symbol-kind checks.
     */
    private boolean isFund;
    /**
     * Chooses between PORTFOLIO_INFO_CLICK and OTHER_INFO_CLICK for fund and stock symbols. It has
     * no effect on the Cc and index branches.
     */
    private boolean isPortfolio;
    /**
     * An empty or null symbol turns off click analytics completely, but articles still open.
     */
    private String symbol;

    private void logViewHolderError(String type, Exception exception) {
        exception.printStackTrace();
        Logger2.logError(type,  "get view holder fail", exception);
    }

    public NewsAdapter(Context context, String symbol, boolean isFund, boolean isPortfolio) {
        this.context = context;
        this.symbol = symbol;
        this.isFund = isFund;
        this.isPortfolio = isPortfolio;
    }

    /**
     * Appends and redraws. A null argument is treated as an empty list, so only the refresh
     * happens.
     */
    public void addItems(ArrayList<Object> items) {
        if (items == null) {
            items = new ArrayList<>();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        // News takes priority over Loading if an object is both. Anything else becomes Unknown and
        // gets no holder.
        if (item instanceof News) {
            return NewsItemType.News_List.ordinal();
        } else if (item instanceof Loading) {
            return NewsItemType.News_Loading.ordinal();
        } else {
            return NewsItemType.Unknown.ordinal();
        }
    }

    /**
     * Unlike the other adapters' clearItems, this one also notifies, so the list redraws empty at
     * once.
     */
    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseNewsVH holder, int position) {

        Object item = items.get(position);

        // The listener captures this item, so a recycled holder gets a new listener bound to its
        // new item on every bind. News items require the holder to be a NewsListVH; the holder
        // type registered for News_List must be NewsListVH or a subclass, or the cast throws
        // ClassCastException.
        if (item instanceof News) {
            News ne = (News) item;
            holder.setOnItemClickListener((v, i) -> onNewsClicked(ne, v, i) );
            ((NewsListVH) holder).bindData(ne, null, false);
        } else if (item instanceof Loading) {
            holder.bindData((Loading) item, null);
        }
    }

    /**
     * context is cast to Activity, so the adapter must be built with an Activity, or a click
     * throws ClassCastException.
     */
    private void onNewsClicked(News item, View v, Object o) {
        // Free articles open through startWithTitle with the related-news title. Other articles
        // open through startWithId with the paid-news title and a true flag.
        if (item.getPaidNewsType().isFree()) {
            NewsActivity.startWithTitle((Activity) context, item.getNewsId(), null, StringResources.getString(R.string.lbl_common_related_news));
        } else {
            NewsActivity.Companion.startWithId((Activity) context, item.getNewsId(), null, StringResources.getString(R.string.paid_news_type_paid), true);
        }

        //app 統計
        if (!TextUtils.isEmpty(symbol)) {
            // The branches are checked in order and only the first match logs. A symbol that is
            // not a fund and matches none of the stock, Cc or index checks logs nothing.
            if (isFund) {
                // The label is a fixed prefix, the title and the news id joined by underscores;
                // for example, title "Foo" and id 42 give the prefix followed by "_Foo_42".
                // Locale.US keeps the output independent of the device locale.
                String label = String.format(Locale.US, "基金內頁_%1$s_%2$s", item.getTitle(), String.valueOf(item.getNewsId()));
                if (isPortfolio) {
                    MainApplication.getInstance().logEvent(AnalyticsAction.PORTFOLIO_INFO_CLICK, label);
                } else {
                    MainApplication.getInstance().logEvent(AnalyticsAction.OTHER_INFO_CLICK, label);
                }
            } else if (SymbolUtils.isStockSymbol(symbol)) {
                boolean isTW = SymbolUtils.isTaiwanStockSymbol(symbol);
                // Taiwan stock symbols and all other stock symbols share this branch. Only the
                // label prefix differs, chosen by isTW.
                String label = String.format(Locale.US, isTW ? "台股內頁_%1$s_%2$s" : "國際股內頁_%1$s_%2$s", item.getTitle(), String.valueOf(item.getNewsId()));
                if (isPortfolio) {
                    MainApplication.getInstance().logEvent(AnalyticsAction.PORTFOLIO_INFO_CLICK, label);
                } else {
                    MainApplication.getInstance().logEvent(AnalyticsAction.OTHER_INFO_CLICK, label);
                }
            } else if (SymbolUtils.isCcSymbol(symbol)) {
                String label = String.format(Locale.US, "虛擬貨幣內頁_%1$s_%2$s", item.getTitle(), String.valueOf(item.getNewsId()));
                // Logged as MARKET_INFO_CLICK whatever isPortfolio holds.
                MainApplication.getInstance().logEvent(AnalyticsAction.MARKET_INFO_CLICK, label);
            } else if (SymbolUtils.isIndexSymbol(symbol)) {
                String label = String.format(Locale.US, "相關新聞_%1$s_%2$s", item.getTitle(), String.valueOf(item.getNewsId()));
                MainApplication.getInstance().logEvent(AnalyticsAction.MARKET_INFO_CLICK, label);
            }
        }

    }

    @Override
    public BaseNewsVH onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);

        NewsItemType type = NewsItemType.getDisplayType(viewType);

        switch (type) {
            case Unknown:
                break;

            default:
                // The view is inflated with its parent for layout params and left unattached for
                // RecyclerView to add.
                View v = inflater.inflate(type.getLayoutId(), parent, false);
                try {
                    if(type.getViewHolderClass() != null){
                        // The holder class must have a constructor taking a single View. The four
                        // reflection failures share one catch, which logs and falls through to
                        // return null.
                        return Objects.requireNonNull(type.getViewHolderClass().cast(type.getViewHolderClass().getDeclaredConstructor(View.class).newInstance(v)));
                    }
                    else{
                        return null;
                    }
                } catch (InstantiationException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
                    logViewHolderError(type.toString(), e);
                }
                break;

        }
        return null;
    }
}
