package callback

import analytics.AnalyticsAction

/**
 * The list that shows a carousel ad: closes it and names the event its taps log.
 */
interface CarouselAdCallback {
    fun removeCarouselAd()
    fun getClickEvent(): AnalyticsAction
}
