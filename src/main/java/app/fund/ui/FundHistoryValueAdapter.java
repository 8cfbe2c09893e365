/*
 * RecyclerView adapter for a fund's history value rows. FundHistoryValueItemType maps each untyped
 * item to a display type whose ordinal is the view type. onCreateViewHolder reverses that mapping,
 * inflates the type's layout and builds its holder by reflection. FundHistoryValueItemVH holders
 * also get the row position when bound. replaceItems swaps in a whole new list and refreshes
 * everything.
 */
package app.fund.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util.Logger2;

import com.fenmevia.android.fragment.fund.widget.values.BaseFundHistoryValueVH;
import com.fenmevia.android.fragment.fund.widget.values.FundHistoryValueItemVH;
import com.fenmevia.android.model.type.FundHistoryValueItemType;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class FundHistoryValueAdapter extends RecyclerView.Adapter<BaseFundHistoryValueVH> {

    private Context context;
    private ArrayList<Object> items = new ArrayList<>();

    public FundHistoryValueAdapter(Context context){
        this.context = context;
    }

    @Override
    public void onBindViewHolder(BaseFundHistoryValueVH holder, int position) {
        Object item = items.get(position);
        // Only the item subtype takes a position. Any other holder gets just the item.
        if(holder instanceof FundHistoryValueItemVH){
            FundHistoryValueItemVH itemVH = (FundHistoryValueItemVH) holder;
            itemVH.bindData(item, position);
        } else {
            holder.bindData(item);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This ordinal must match what getDisplayType(int) expects in onCreateViewHolder.
        return FundHistoryValueItemType.getDisplayType(items.get(position)).ordinal();
    }

    @Override
    public BaseFundHistoryValueVH onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        FundHistoryValueItemType itemType = FundHistoryValueItemType.getDisplayType(viewType);
        switch (itemType){
            // Unknown creates no holder and falls through to return null.
            case Unknown:

                break;
            default:
                View view = inflater.inflate(itemType.getLayoutId(), parent, false);
                if (itemType.getViewHolderClass() != null) {
                    try {
                        // Needs a declared constructor with one View parameter. Any reflective
                        // failure is logged, and the method then returns null.
                        Constructor<?> constructor = itemType.getViewHolderClass().getDeclaredConstructor(View.class);
                        Object object = constructor.newInstance(view);
                        return itemType.getViewHolderClass().cast(object);
                    } catch (InstantiationException e) {
                        logError(itemType.toString(), e);
                    } catch (IllegalAccessException e) {
                        logError(itemType.toString(), e);
                    } catch (NoSuchMethodException e) {
                        logError(itemType.toString(), e);
                    } catch (InvocationTargetException e) {
                        logError(itemType.toString(), e);
                    }
                }
                break;
        }
        return null;
    }

    /**
     * Prints the trace and sends the same error to Logger2, labelled with the item type.
     */
    private void logError(String type, Exception e){
        e.printStackTrace();
        Logger2.logError(type, "get view holder fail", e);
    }

    public void replaceItems(ArrayList<Object> items) {
        // A null argument leaves the current rows and skips the refresh.
        if(items != null){
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }


}
