/*
 * Shows popular posts page by page, with channelId as the cursor for the next page. fetchPosts
 * runs its whole body in a main-thread coroutine and calls getPopularPosts. The page arrives as an
 * EventGetPopularPosts on the post manager's event bus. onEvent handles it only while the fragment
 * is between onResume and onPause.
 */
package app.social

import android.view.View
import com.fenmevia.android.MainApplication
import com.fenmevia.android.model.data.stp.PostInterface
import com.fenmevia.android.network.manager.stp.manager.PostManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PopularPostFragment : PostListFragment() {

    override fun fetchPosts(isRefresh: Boolean, pullUp: Boolean) {
        CoroutineScope(Dispatchers.Main).launch {
            if(isRefresh) {
                if(!pullUp) {
                    loadingView.visibility = View.VISIBLE
                }

                // Clearing the cursor before the call makes getPopularPosts start from the first
                // page.
                channelId = null
                MainApplication
                    .getInstance()
                    .stpCenter
                    .postManager
                    .getPopularPosts(channelId)
            } else {
                // With no cursor the last page was already reached, so no request is made.
                if(channelId != null) {
                    MainApplication
                        .getInstance()
                        .stpCenter
                        .postManager
                        .getPopularPosts(channelId)
                }
            }
        }
    }

    /**
     * Runs on success and failure alike to stop the loading view and header. Only a success
     * changes the list, and a reply whose next cursor is null turns load-more off.
     */
    fun onEvent(event: PostManager.EventGetPopularPosts) {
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
        return "discuss_hot"
    }
}
