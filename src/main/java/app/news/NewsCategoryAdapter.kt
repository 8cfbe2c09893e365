/*
 * Lists the enabled news categories as selectable rows, each mapped to a NewsTab by its slug. The
 * list is fixed at construction, and setSelectedCategory and setListener only change what the next
 * bind passes to each holder.
 */
package app.news

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.account.NewsCategoryManager
import app.listener.OnItemClickListener
import com.fenmevia.android.R
import com.fenmevia.android.common.constant.NewsTab
import com.fenmevia.android.fragment.news.adapter.SimpleNewsCategoryViewHolder

class NewsCategoryAdapter : RecyclerView.Adapter<SimpleNewsCategoryViewHolder>() {
    private val categories = ArrayList<NewsTab>()
    private var listener: OnItemClickListener? = null
    private var selectedCategory: NewsTab? = null

    init {
        // The manager singleton must exist, because the !! throws NullPointerException otherwise.
        // Rows follow the manager's category order, with disabled categories skipped.
        val categoryManager = NewsCategoryManager.getInstance()!!
        val infoCategories = categoryManager.getCategories()
        for (category in infoCategories) {
            if (category.isEnable) {
                val slug = category.slug
                val type = NewsTab.findByKey(slug)
                categories.add(type)
            }
        }
    }

    override fun onBindViewHolder(holder: SimpleNewsCategoryViewHolder, position: Int) {
        val category = categories[position]
        // A row counts as selected only when its name is non-empty and equals the selected tab's
        // name, so a null selection highlights nothing.
        val isSelected = !TextUtils.isEmpty(category.name) && category.name ==
                selectedCategory?.name
        holder.bindData(category, listener, isSelected)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleNewsCategoryViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val adView = inflater.inflate(R.layout.widget_vh_simple_news_category_item, null)
        return SimpleNewsCategoryViewHolder(adView)
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    fun setListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    fun setSelectedCategory(category: NewsTab?) {
        // Nothing is notified here, so rows already on screen keep their old highlight until the
        // caller refreshes the adapter.
        selectedCategory = category
    }
}
