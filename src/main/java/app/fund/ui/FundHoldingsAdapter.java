/*
 * RecyclerView adapter for a fund's holdings rows. FundHoldingsItemType gives each untyped item a
 * display type, whose ordinal serves as the view type. onCreateViewHolder turns the ordinal back
 * into a type, inflates its layout and builds its holder through a View constructor found by
 * reflection. Rows are added one at a time or in bulk, each followed by a full refresh. clearItems
 * empties the list without telling the RecyclerView.
 */
package app.fund.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util.Logger2;

import com.fenmevia.android.fragment.fund.widget.FundHoldingsItemVH;
import com.fenmevia.android.fragment.fund.widget.holdings.BaseFundHoldingsVH;
import com.fenmevia.android.model.type.FundHoldingsItemType;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class FundHoldingsAdapter extends RecyclerView.Adapter<BaseFundHoldingsVH> {

    private Context context;
    private ArrayList<Object> items = new ArrayList<>();

    public FundHoldingsAdapter(Context context){
        this.context = context;
    }

    @Override
    public void onBindViewHolder(BaseFundHoldingsVH holder, int position) {
        Object item = items.get(position);
        // FundHoldingsItemVH also takes the row position; other holders take only the item.
        if(holder instanceof FundHoldingsItemVH){
            FundHoldingsItemVH itemVH = (FundHoldingsItemVH) holder;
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
        // The ordinal returned here is the value that getDisplayType(int) decodes in
        // onCreateViewHolder.
        return FundHoldingsItemType.getDisplayType(items.get(position)).ordinal();
    }

    @Override
    public BaseFundHoldingsVH onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        FundHoldingsItemType itemType = FundHoldingsItemType.getDisplayType(viewType);
        switch (itemType){
            // The switch has only a default branch, so every type, including any unknown one,
            // tries to inflate its layout.
            default:
                View view = inflater.inflate(itemType.getLayoutId(), parent, false);
                if (itemType.getViewHolderClass() != null) {
                    try {
                        // Any reflective failure is logged and ends in return null.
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
     * Prints the trace and sends the same error to Logger2 with the type name.
     */
    private void logError(String type, Exception e){
        e.printStackTrace();
        Logger2.logError(type, "get view holder fail", e);
    }

    public void addItem(Object item){
        // A null item is ignored, with no refresh.
        if (item != null){
            this.items.add(item);
            notifyDataSetChanged();
        }
    }

    public void addItems(ArrayList<?> items) {
        if(items != null){
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void clearItems(){
        // No notifyDataSetChanged here, so the RecyclerView is not told about the change until the
        // next add.
        this.items.clear();
    }
}
