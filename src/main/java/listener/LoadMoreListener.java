package listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when a scroll comes to rest at the bottom of the list.
 */
public class LoadMoreListener extends RecyclerView.OnScrollListener {

    public interface OnLoadMore {
        void onLoadMore(RecyclerView recyclerView);
    }

    private final OnLoadMore onLoadMore;

    public LoadMoreListener(OnLoadMore onLoadMore) {
        this.onLoadMore = onLoadMore;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
            onLoadMore.onLoadMore(recyclerView);
        }
    }
}
