/*
 * Gives the portfolio list the same lecture banner as the market carousel holder. Each bind
 * fetches upcoming lectures and shows them in a vertical banner that forwards the callback.
 */
package com.fenmevia.android.fragment.market.widget.carouselAd

import android.view.View
import app.util.DateTimeUtil
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.fragment.market.adapter.bannerAdapter.LectureBannerAdapter
import com.fenmevia.android.fragment.market.widget.banner.LectureBannerVH
import com.fenmevia.android.fragment.portfolio.widget.stock.BaseMyStockVH
import com.fenmevia.android.model.data.notification.LectureNotificationList
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import callback.CarouselAdCallback
import java.util.Calendar

class MyStockCarouselAdVH(itemView: View): BaseMyStockVH(itemView) {
    val mBanner: Banner<LectureNotificationList, BannerAdapter<LectureNotificationList, LectureBannerVH>> =
        itemView.findViewById(R.id.carouselAdBanner)

    /**
     * Kept so that a rebind cancels an unfinished load, and that load then never sets its adapter.
     */
    private var lectureJob: Job? = null

    private fun launchLectureBanner(carouselAdCallBack: CarouselAdCallback){
        lectureJob?.cancel()
        lectureJob = CoroutineScope(Dispatchers.Main).launch {
            val cal = Calendar.getInstance()
            // The date thirty days after today is sent as the date bound of the request.
            cal.add(Calendar.DAY_OF_MONTH, 30)
            val dateStr = DateTimeUtil.formatSystemDate(cal.time)
            val list = MainApplication.getInstance().apiCenter.notificationManager.getLectureNotificationList(true, dateStr)
            // A lecture is dropped unless its start time is after now. Of the rest, up to three
            // are shown in list order.
            val notifyList = list.filter { noty ->
                noty.startDatetimeMill > System.currentTimeMillis()
            }
            val lectures = notifyList.take(3).toList()
            val adapter = LectureBannerAdapter(lectures, carouselAdCallBack)

            // Orientation, adapter and start are applied together on the main thread each time a
            // list arrives.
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
