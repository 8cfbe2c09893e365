/*
 * Fills a vertical banner in the market list with upcoming lecture notifications, fetched each
 * time the holder is bound, and passes the callback down to each banner item.
 */
package com.fenmevia.android.fragment.market.widget.carouselAd

import android.view.View
import app.util.DateTimeUtil
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.fragment.market.adapter.bannerAdapter.LectureBannerAdapter
import com.fenmevia.android.fragment.market.widget.BaseQuoteVH
import com.fenmevia.android.fragment.market.widget.banner.LectureBannerVH
import com.fenmevia.android.model.data.notification.LectureNotificationList
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import callback.CarouselAdCallback
import java.util.Calendar

class CarouselAdVH(itemView: View) : BaseQuoteVH(itemView) {

    val mBanner: Banner<LectureNotificationList, BannerAdapter<LectureNotificationList, LectureBannerVH>> =
        itemView.findViewById(R.id.carouselAdBanner)

    /**
     * Holds the running load so that the next bind can cancel it before its result reaches the
     * banner.
     */
    private var lectureJob: Job? = null

    /**
     * Each call cancels the previous one and starts a new coroutine on the main thread, and the
     * banner is set up when the list arrives.
     */
    private fun launchLectureBanner(carouselAdCallBack: CarouselAdCallback){
        lectureJob?.cancel()
        lectureJob = CoroutineScope(Dispatchers.Main).launch {
            // The request is bounded by the date thirty days from now, formatted by DateTimeUtil.
            val cal = Calendar.getInstance()
            cal.add(Calendar.DAY_OF_MONTH, 30)
            val dateStr = DateTimeUtil.formatSystemDate(cal.time)
            val list = MainApplication.getInstance().apiCenter.notificationManager.getLectureNotificationList(true, dateStr)
            // Only lectures starting later than the current time are kept, and at most the first
            // three of those in list order. With none left, the banner gets an empty adapter.
            val notifyList = list.filter { noty ->
                noty.startDatetimeMill > System.currentTimeMillis()
            }
            val lectures = notifyList.take(3).toList()
            val adapter = LectureBannerAdapter(lectures, carouselAdCallBack)

            // This runs on the main dispatcher, so the view calls happen on the UI thread after
            // the list has returned.
            mBanner.apply {
                setOrientation(Banner.VERTICAL)
                setAdapter(adapter)
                start()
            }
        }
    }

    fun bindData(carouselAdCallBack: CarouselAdCallback) {
        launchLectureBanner(carouselAdCallBack)
    }

}
