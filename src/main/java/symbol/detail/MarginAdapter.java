/*
 * Supplies a RecyclerView with a mixed list of items. MarginItemType decides each item's layout
 * and holder class. Each item's view type is the ordinal of the MarginItemType it maps to.
 * onCreateViewHolder recovers the type from that ordinal, inflates the layout and creates the
 * holder by reflection. Binding passes the item, its position and a compact flag fixed at
 * construction.
 */
package symbol.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmevia.android.fragment.symbol.widget.margin.BaseMarginVH;
import com.fenmevia.android.model.type.MarginItemType;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import app.util.Logger2;

public class MarginAdapter extends RecyclerView.Adapter<BaseMarginVH> {
    private Context context;
    private ArrayList<Object> items = new ArrayList<>();
    /**
     * Fixed in the constructor and passed unchanged to every bindData call.
     */
    private boolean compact;

    private void logViewHolderError(String type, Exception exception) {
        exception.printStackTrace();
        Logger2.logError(type,  "get view holder fail", exception);
    }

    public MarginAdapter(Context context, boolean compact) {
        this.context = context;
        this.compact = compact;
    }

    /**
     * Appends to the current list and redraws everything. Passing null adds nothing but still
     * triggers the refresh.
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
        // The returned ordinal comes back as viewType in onCreateViewHolder, where MarginItemType
        // turns it into a type again.
        return MarginItemType.getDisplayType(items.get(position)).ordinal();
    }

    @Override
    public void onBindViewHolder(BaseMarginVH holder, int position) {
        holder.bindData(items.get(position), position, compact);
    }

    @Override
    public BaseMarginVH onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);

        MarginItemType type = MarginItemType.getDisplayType(viewType);

        // The Unknown type, a null holder class and any reflection failure all end in a null
        // return.
        switch (type) {
            case Unknown:
                break;

            default:
                View v = inflater.inflate(type.getLayoutId(), parent, false);
                try {
                    if(type.getViewHolderClass() != null){
                        // The holder class needs a public constructor taking a single View.
                        // Exceptions from the constructor itself are wrapped in
                        // InvocationTargetException and logged below.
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
