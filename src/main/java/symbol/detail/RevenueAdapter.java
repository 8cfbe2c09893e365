/*
 * Supplies a RecyclerView with a mixed list of items, each item's layout and holder class chosen
 * through RevenueItemType. Each item's view type is the ordinal of the RevenueItemType it maps to.
 * onCreateViewHolder resolves that ordinal back to a type, inflates the layout and builds the
 * holder by reflection. Binding passes only the item and its position, with no extra flags or
 * listener.
 */
package symbol.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmevia.android.fragment.symbol.widget.revenue.BaseRevenueVH;
import com.fenmevia.android.model.type.RevenueItemType;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import app.util.Logger2;

public class RevenueAdapter extends RecyclerView.Adapter<BaseRevenueVH> {
    private Context context;
    private ArrayList<Object> items = new ArrayList<>();

    private void logViewHolderError(String type, Exception exception) {
        exception.printStackTrace();
        Logger2.logError(type,  "get view holder fail", exception);
    }

    public RevenueAdapter(Context context) {
        this.context = context;
    }

    /**
     * Adds to the end of the current list. null counts as an empty list, and the adapter is still
     * told its data changed.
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
        // RecyclerView hands this ordinal back as viewType, and onCreateViewHolder resolves it
        // with RevenueItemType.getDisplayType.
        return RevenueItemType.getDisplayType(items.get(position)).ordinal();
    }

    @Override
    public void onBindViewHolder(BaseRevenueVH holder, int position) {
        holder.bindData(items.get(position), position);
    }

    @Override
    public BaseRevenueVH onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);

        RevenueItemType type = RevenueItemType.getDisplayType(viewType);

        // Unknown gets no holder. A null holder class or a failed reflective construction also
        // leads to returning null.
        switch (type) {
            case Unknown:
                break;

            default:
                // Inflated with parent so layout params apply, but not attached; RecyclerView
                // attaches holder views itself.
                View v = inflater.inflate(type.getLayoutId(), parent, false);
                try {
                    if(type.getViewHolderClass() != null){
                        // A public one-View constructor on the holder class is required. Missing
                        // access or a missing constructor is logged through logViewHolderError, as
                        // are errors thrown by the constructor, which come wrapped in
                        // InvocationTargetException.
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
