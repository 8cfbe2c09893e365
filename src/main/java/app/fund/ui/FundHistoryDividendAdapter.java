/*
 * RecyclerView adapter over a mixed list of untyped items. FundHistoryDividendItemType maps each
 * item to a display type, and that type's ordinal is the view type. onCreateViewHolder maps the
 * ordinal back to a type, inflates its layout and builds its holder through a View-taking
 * constructor found by reflection. Binding also passes the position to FundHistoryDividendItemVH;
 * other holders get only the item. addItems appends and replaceItems clears and refills; both
 * refresh the whole list.
 */
package app.fund.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util.Logger2;

import com.fenmevia.android.fragment.fund.widget.dividend.BaseFundHistoryDividendVH;
import com.fenmevia.android.fragment.fund.widget.dividend.FundHistoryDividendItemVH;
import com.fenmevia.android.model.type.FundHistoryDividendItemType;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class FundHistoryDividendAdapter extends RecyclerView.Adapter<BaseFundHistoryDividendVH> {

    private Context context;
    private ArrayList<Object> items = new ArrayList<>();

    public FundHistoryDividendAdapter(Context context){
        this.context = context;
    }

    @Override
    public void onBindViewHolder(BaseFundHistoryDividendVH holder, int position) {
        Object item = items.get(position);
        // Holders of the item subtype take the position as well, so they are checked first.
        if(holder instanceof FundHistoryDividendItemVH){
            FundHistoryDividendItemVH itemVH = (FundHistoryDividendItemVH) holder;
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
        // getDisplayType(int) in onCreateViewHolder must turn this ordinal back into the same
        // type.
        return FundHistoryDividendItemType.getDisplayType(items.get(position)).ordinal();
    }

    @Override
    public BaseFundHistoryDividendVH onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        FundHistoryDividendItemType itemType = FundHistoryDividendItemType.getDisplayType(viewType);
        switch (itemType){
            // Unknown creates nothing and falls through to return null.
            case Unknown:

                break;
            default:
                View view = inflater.inflate(itemType.getLayoutId(), parent, false);
                if (itemType.getViewHolderClass() != null) {
                    try {
                        // The holder class must declare a constructor with exactly one View
                        // parameter. Each of the four reflective failures is logged and leads to
                        // return null.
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
     * Prints the stack trace and sends the same error to Logger2 under the item type's name.
     */
    private void logError(String type, Exception e){
        e.printStackTrace();
        Logger2.logError(type, "get view holder fail", e);
    }

    public void addItems(ArrayList<?> items) {
        // A null list is ignored, with no refresh.
        if(items != null){
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void replaceItems(ArrayList<?> items) {
        if(items != null){
            // Clears before adding, so the list ends up equal to the argument.
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }
}
