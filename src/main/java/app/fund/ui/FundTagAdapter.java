/*
 * RecyclerView adapter with a single view type: each FullFundTag is shown in the
 * widget_fund_tag_item layout and bound through FundTagVH. addTags appends and refreshes the list.
 * clearTags empties it without notifying the RecyclerView.
 */
package app.fund.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmevia.android.R;
import com.fenmevia.android.fragment.fund.widget.FundTagVH;
import com.fenmevia.android.model.data.fund.FullFundTag;

import java.util.ArrayList;

public class FundTagAdapter extends RecyclerView.Adapter<FundTagVH>{

    private Context context;
    private ArrayList<FullFundTag> tags = new ArrayList<>();

    public FundTagAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    @Override
    public void onBindViewHolder(FundTagVH holder, int position) {
        holder.bindData(tags.get(position));
    }

    @Override
    public FundTagVH onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.widget_fund_tag_item, parent, false);
        return new FundTagVH(view);
    }

    public void addTags(ArrayList<FullFundTag> tags) {
        // Null is treated as an empty list, so nothing is added but the refresh still runs.
        if(tags == null)
            tags = new ArrayList<>();
        this.tags.addAll(tags);
        notifyDataSetChanged();
    }

    public void clearTags(){
        // Without a notify, the RecyclerView is not told about the change until addTags runs
        // again.
        this.tags.clear();
    }

}
