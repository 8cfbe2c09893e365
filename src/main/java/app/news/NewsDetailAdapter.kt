package app.news

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.news.detail.NewsDetailItem
import com.fenmevia.android.fragment.news.widget.detail.NewsDetailBaseViewHolder
import com.fenmevia.android.model.type.NewsDetailItemType

/**
 * The rows of an article page. Each item's type (kept as its position) names the holder class,
 * which is built with the (parent, type) constructor every holder has.
 */
class NewsDetailAdapter(private val items: List<NewsDetailItem>, fragment: Fragment) :
    RecyclerView.Adapter<NewsDetailBaseViewHolder<NewsDetailItem>>() {

    override fun getItemViewType(position: Int): Int = items[position].position

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsDetailBaseViewHolder<NewsDetailItem> {
        val type = NewsDetailItemType.getDisplayType(viewType)
        return type.viewHolderClass.getConstructor(ViewGroup::class.java, NewsDetailItemType::class.java)
            .newInstance(parent, type) as NewsDetailBaseViewHolder<NewsDetailItem>
    }

    override fun onBindViewHolder(holder: NewsDetailBaseViewHolder<NewsDetailItem>, position: Int) {
        holder.fillData(items[position], position)
    }

    override fun getItemCount(): Int = items.size
}
