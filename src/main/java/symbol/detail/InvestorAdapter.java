/*
 * Supplies a RecyclerView with a list of header and candle-data objects, each shown through its
 * own layout and holder class from InvestorItemType. getItemViewType classifies each object with
 * instanceof checks and returns the type's ordinal. onCreateViewHolder recovers the type from that
 * ordinal, inflates its layout and builds the holder by reflection. A compact flag fixed at
 * construction is passed unchanged to every bind, alongside the item and its position.
 */
package symbol.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmevia.android.fragment.symbol.widget.invstor.BaseInvestorVH;
import com.fenmevia.android.model.data.quote.investor.InvestorCandleData;
import com.fenmevia.android.model.data.quote.investor.InvestorHeader;
import com.fenmevia.android.model.type.InvestorItemType;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import app.util.Logger2;

public class InvestorAdapter extends RecyclerView.Adapter<BaseInvestorVH> {
    private Context context;
    private ArrayList<Object> items = new ArrayList<>();
    /**
     * Set once in the constructor and never changed, so every holder this adapter binds receives
     * the same value.
     */
    private boolean compact;

    private void logViewHolderError(String type, Exception exception) {
        exception.printStackTrace();
        Logger2.logError(type,  "get view holder fail", exception);
    }

    public InvestorAdapter(Context context, boolean compact) {
        this.context = context;
        this.compact = compact;
    }

    /**
     * New items are added after the existing ones. A null list behaves like an empty one: the
     * contents stay the same, but notifyDataSetChanged still runs.
     */
    public void addItems(ArrayList<Object> items) {
        if (items == null) {
            items = new ArrayList<>();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void clearItems() {
        this.items.clear();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        // The checks run in order, so an object that is both an InvestorHeader and
        // InvestorCandleData counts as a header. Any other object maps to Unknown, for which
        // onCreateViewHolder returns no holder.
        if (item instanceof InvestorHeader) {
            return InvestorItemType.Investor_Header.ordinal();
        } else if (item instanceof InvestorCandleData) {
            return InvestorItemType.Investor_Data.ordinal();
        } else {
            return InvestorItemType.Unknown.ordinal();
        }
    }

    @Override
    public void onBindViewHolder(BaseInvestorVH holder, int position) {
        holder.bindData(items.get(position), position, compact);
    }

    @Override
    public BaseInvestorVH onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // The viewType here is one of the ordinals produced by getItemViewType.
        InvestorItemType type = InvestorItemType.getDisplayType(viewType);

        switch (type) {
            case Unknown:
                break;

            default:
                // The view is inflated with parent for its layout params but not attached, because
                // RecyclerView attaches it itself.
                View v = inflater.inflate(type.getLayoutId(), parent, false);
                try {
                    if(type.getViewHolderClass() != null){
                        // Reflection needs a constructor taking exactly one View on the holder
                        // class. A missing constructor, a non-public one, or one that throws is
                        // caught below and logged, and the method then returns null.
                        return type.getViewHolderClass().cast(type.getViewHolderClass().getDeclaredConstructor(View.class).newInstance(v));
                    }
                    else{
                        return null;
                    }
                } catch (InstantiationException e) {
                    logViewHolderError(type.toString(), e);
                } catch (IllegalAccessException e) {
                    logViewHolderError(type.toString(), e);
                } catch (NoSuchMethodException e) {
                    logViewHolderError(type.toString(), e);
                } catch (InvocationTargetException e) {
                    logViewHolderError(type.toString(), e);
                }
                break;

        }
        return null;
    }
}
