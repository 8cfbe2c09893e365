package app.record

import app.data.cache.ClickTracker

/** An article opened on its own counts as read in the lists. */
object NewsViewRecorder {

    fun record(newsId: Int) {
        ClickTracker.recordClick(newsId)
    }
}
