/*
 * Supplies a RecyclerView with a mixed list of items, picking a layout and a holder class for each
 * one through EpsItemType. getItemViewType maps each item to an EpsItemType ordinal.
 * onCreateViewHolder turns that ordinal back into the type, inflates its layout and builds its
 * holder by reflection. onBindViewHolder then gives the holder the item, its position and the
 * shared listener. The list only grows through addItems until clearItems empties it.
 */
package symbol.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmevia.android.common.constant.EpsPeriod;
import com.fenmevia.android.fragment.symbol.widget.eps.BaseEpsVH;
import com.fenmevia.android.model.type.EpsItemType;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import app.util.Logger2;

public class EpsAdapter extends RecyclerView.Adapter<BaseEpsVH> {
    private Context context;
    private ArrayList<Object> items = new ArrayList<>();
    /**
     * Handed to each holder in bindData. It stays null until setListener is called.
     */
    private EpsPeriod listener;

    private void logViewHolderError(String type, Exception exception) {
        exception.printStackTrace();
        Logger2.logError(type,  "get view holder fail", exception);
    }

    public EpsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends rather than replaces, so callers that want fresh content call clearItems first. A
     * null argument counts as an empty list: nothing is added, but the full refresh still runs.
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
        // RecyclerView passes this ordinal back into onCreateViewHolder as viewType. The
        // item-to-type mapping here and the ordinal-to-type lookup there must therefore agree.
        return EpsItemType.getDisplayType(items.get(position)).ordinal();
    }

    @Override
    public void onBindViewHolder(BaseEpsVH holder, int position) {
        holder.bindData(items.get(position), position, listener);
    }

    @Override
    public BaseEpsVH onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);

        EpsItemType type = EpsItemType.getDisplayType(viewType);

        // Unknown types get no holder and reach the final return null. So do holder classes that
        // are null or fail to construct.
        switch (type) {
            case Unknown:
                break;

            default:
                // The layout is inflated against parent so it gets layout params, but it is not
                // attached, because RecyclerView attaches holder views itself.
                View v = inflater.inflate(type.getLayoutId(), parent, false);
                try {
                    if(type.getViewHolderClass() != null){
                        // The holder class must declare a constructor that takes a single View.
                        // Without one, NoSuchMethodException is caught and logged. Exceptions
                        // thrown inside the constructor arrive wrapped in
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

    public void setListener(EpsPeriod listener) {
        this.listener = listener;
    }
}
