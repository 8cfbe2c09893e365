/*
 * RecyclerView adapter for a fund's performance rows. FundPerformanceItemType turns each untyped
 * item into a display type, using its ordinal as the view type. onCreateViewHolder decodes the
 * ordinal, inflates the type's layout and builds the holder by reflection. FundPerformanceItemVH
 * holders also get the position when bound. replaceItems swaps the whole list and refreshes every
 * row.
 */
package app.fund.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util.Logger2;

import com.fenmevia.android.fragment.fund.widget.performance.BaseFundPerformanceVH;
import com.fenmevia.android.fragment.fund.widget.performance.FundPerformanceItemVH;
import com.fenmevia.android.model.type.FundPerformanceItemType;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class FundPerformanceAdapter extends RecyclerView.Adapter<BaseFundPerformanceVH> {

    private Context context;
    private ArrayList<Object> items = new ArrayList<>();

    public FundPerformanceAdapter(Context context){
        this.context = context;
    }

    @Override
    public void onBindViewHolder(BaseFundPerformanceVH holder, int position) {
        Object item = items.get(position);
        // Only the item subtype takes a position along with the item.
        if(holder instanceof FundPerformanceItemVH){
            FundPerformanceItemVH itemVH = (FundPerformanceItemVH) holder;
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
        // Must line up with getDisplayType(int) in onCreateViewHolder, which reads this ordinal
        // back.
        return FundPerformanceItemType.getDisplayType(items.get(position)).ordinal();
    }

    @Override
    public BaseFundPerformanceVH onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        FundPerformanceItemType itemType = FundPerformanceItemType.getDisplayType(viewType);
        switch (itemType){
            // Unknown inflates nothing and ends in return null.
            case Unknown:

                break;
            default:
                View view = inflater.inflate(itemType.getLayoutId(), parent, false);
                if (itemType.getViewHolderClass() != null) {
                    try {
                        // Looks up a declared constructor with one View parameter. The four
                        // reflective failures are each logged and lead to null.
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
     * Prints the trace and sends the same error to Logger2, named by the item type.
     */
    private void logError(String type, Exception e){
        e.printStackTrace();
        Logger2.logError(type, "get view holder fail", e);
    }

    public void replaceItems(ArrayList<Object> items) {
        // A null argument is ignored, and the old rows stay.
        if(items != null){
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }


}
