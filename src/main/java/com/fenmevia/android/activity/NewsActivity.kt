/*
 * Hosts a news detail screen that shows either a swipeable pager over a list or one article,
 * chosen from the launch extras. The companion starters build the intent. startWithList first
 * stores the list in NewsCache and passes only a flag, the index, the type and the title.
 * startWithId passes a news id and a paid flag. Both show an interstitial ad right after starting,
 * if one is ready. When the landscape YouTube screen returns OK with request code 1122,
 * onActivityResult routes its playback state to the visible detail fragment, either directly or
 * through the pager's current child.
 */
package com.fenmevia.android.activity

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import app.data.cache.NewsCache
import app.dialog.DialogActivity
import app.news2.NewsDetail2Fragment
import app.news2.NewsDetailPagerFragment
import app.resources.ids.BaseFragment
import com.fenmevia.android.MainApplication
import com.fenmevia.android.common.constant.NewsTab
import com.fenmevia.android.model.data.news.News

class NewsActivity : DialogActivity() {

    /**
     * 依 extras 選子 fragment（列內左右滑 vs 單篇詳情）。
     */
    override fun getCurrentFragment(): BaseFragment = if (intent.getBooleanExtra("extra.key.has.news.list", false)) {
            // Chosen only when the starter flagged a non-empty list. The pager gets the same
            // extras, including the start index.
            NewsDetailPagerFragment().apply { arguments = intent.extras }
        } else {
            NewsDetail2Fragment().apply { arguments = intent.extras }
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only OK results can carry playback state. Any other result goes to the base class
        // unchanged.
        var isOk = resultCode == RESULT_OK

        if (isOk) {
            // 1122 is the request code YoutubeLandscapeActivity.startForResult uses, so only that
            // screen's results are handled here.
            val isYoutube = requestCode == 1122
            if (isYoutube) {
                // If an OK 1122 result has no data, nothing is sent and the base class is not
                // called either.
                data?.let {
                    sendVideoState(
                        it.getStringExtra("extra.key.youtube.video.id"),
                        it.getBooleanExtra("extra.key.is.playing", false),
                        it.getFloatExtra("extra.key.start.time.at", 0F)
                    )
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data)
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }

    }

    private fun sendVideoState(videoId: String?, isPlaying: Boolean, startTime: Float) {
        val fragment = currentFragment
        // The top fragment is either the pager, whose visible child gets the update, or a single
        // detail fragment. Any other fragment type ignores the state.
        if (fragment is NewsDetailPagerFragment) {
            val children = fragment.currentFragment
            if (children is NewsDetail2Fragment) {
                children.updateYoutubeProgress(videoId!!, isPlaying, startTime)
            }
        } else if (fragment is NewsDetail2Fragment) {
            fragment.updateYoutubeProgress(videoId!!, isPlaying, startTime)
        }
    }

    /**
     * Takes the last entry in the fragment manager's list as the top one. For example, with two
     * fragments, index 2 - 1 = 1 picks the second.
     */
    private val currentFragment: Fragment
        get() {
            val size = supportFragmentManager.fragments.size - 1
            return supportFragmentManager.fragments[size]
        }

    companion object {
        /** Shows the interstitial ad if one is ready. */
        private fun showAdIfReady(activity: Activity) {
            // The ad is shown only when the application reports one ready, so a launch never waits
            // for an ad.
            if (MainApplication.getApp().checkAdReady()) {
                MainApplication.getApp().showInterstitialAd(activity)
            }
        }

        @JvmStatic
        fun startWithTitle(act: Activity, newsId: Int, type: NewsTab?, title: String) {
            // Title starts are never paid: isPaid is always false here.
            startWithId(act, newsId, type, title, false)
        }

        fun startWithList(
            act: Activity,
            type: NewsTab?,
            data: ArrayList<News>,
            startIndex: Int,
            title: String?
        ) {
            val app = MainApplication.getApp()
            val intent = Intent(app, NewsActivity::class.java)

            // The list travels through the shared cache rather than the intent, so the cache must
            // be replaced before the activity reads it.
            NewsCache.getInstance().replaceNews(data)
            // An empty list sets this false, which selects the single-article fragment. That
            // fragment receives no news id from this starter.
            intent.putExtra("extra.key.has.news.list", data.isNotEmpty())
            intent.putExtra("extra.key.index", startIndex)
            intent.putExtra("extra.key.news.type", type)
            intent.putExtra("extra.key.news.title", title)
            act.startActivity(intent)
            showAdIfReady(act)
        }

        fun startWithId(
            activity: Activity?,
            newsId: Int?,
            type: NewsTab?,
            title: String?,
            isPaid: Boolean = false
        ) {
            // A null activity makes this a no-op, with no intent and no ad.
            if (activity != null) {
                val app = MainApplication.getApp()
                val intent = Intent(app, NewsActivity::class.java)
                intent.putExtra("extra.key.news.id", newsId)
                intent.putExtra("extra.key.news.type", type)
                intent.putExtra("extra.key.news.title", title)
                intent.putExtra("extra.key.paid.news", isPaid)
                activity.startActivity(intent)
                showAdIfReady(activity)
            }
        }
    }
}
