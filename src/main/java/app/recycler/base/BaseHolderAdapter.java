/*
 * Adapter base that binds each PositionHolder item by passing both the item and its position to
 * the holder's fillData. Subclasses create the holders.
 */
package app.recycler.base;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvito.library.control.RecyclerView.holder.BaseHolder;
import com.ixvito.library.control.RecyclerView.holder.PositionHolder;

import java.util.List;

public abstract class BaseHolderAdapter<T extends BaseHolder, K extends PositionHolder>
        extends RecyclerView.Adapter<T> {
    protected List<K> items;

    public BaseHolderAdapter(List<K> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(T baseHolder, int position) {
        baseHolder.fillData(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so onBindViewHolder is never called on it.
        if (items == null) {
            return 0;
        }
        return items.size();
    }
}
