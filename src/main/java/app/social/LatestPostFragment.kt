/*
 * Shows the latest posts page by page. fetchPosts asks the post manager for a page, and the reply
 * comes back later as an EventGetLatestPosts on the manager's event bus. The fragment listens on
 * that bus only between onResume and onPause. channelId holds the cursor for the next page: each
 * reply sets it and a refresh clears it.
 */
package app.social

import android.view.View
import com.fenmevia.android.MainApplication
import com.fenmevia.android.model.data.stp.PostInterface
import com.fenmevia.android.network.manager.stp.manager.PostManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LatestPostFragment : PostListFragment() {

    override fun fetchPosts(isRefresh: Boolean, pullUp: Boolean) {
        // A refresh clears the cursor so the first page is requested. The loading view is shown
        // only when pullUp is false, and onEvent hides it again.
        if(isRefresh) {
            if(!pullUp) {
                loadingView.visibility = View.VISIBLE
            }

            channelId = null
            CoroutineScope(Dispatchers.Main).launch {
                MainApplication
                        .getInstance()
                        .stpCenter
                        .postManager
                        .getLatestPosts(channelId)
            }
        } else {
            // A null cursor means there is no further page, so load-more sends nothing.
            if(channelId != null) {
                CoroutineScope(Dispatchers.Main).launch {
                    MainApplication
                            .getInstance()
                            .stpCenter
                            .postManager
                            .getLatestPosts(channelId)
                }
            }
        }
    }

    /**
     * Failed replies still close the header and footer but keep the list and the cursor.
     */
    fun onEvent(event: PostManager.EventGetLatestPosts) {
        loadingView.visibility = View.GONE
        refreshLayout.closeHeaderOrFooter()
        refreshLayout.resetNoMoreData()
        if(event.isSuccess) {
            loaded = true

            if(event.isReset) {
                adapter.clear()
            }

            adapter.addPosts(event.postList!!.items as ArrayList<PostInterface>)

            channelId = event.postList!!.meta.cursor.next
            refreshLayout.setEnableLoadMore(channelId != null)
        }
    }

    override fun onResume() {
        super.onResume()
        MainApplication.getInstance().stpCenter.postManager.eventBus.register(this)
    }

    override fun onPause() {
        MainApplication.getInstance().stpCenter.postManager.eventBus.unregister(this)
        super.onPause()
    }

    override fun getScreenName(): String {
        return "discuss_new"
    }
}
