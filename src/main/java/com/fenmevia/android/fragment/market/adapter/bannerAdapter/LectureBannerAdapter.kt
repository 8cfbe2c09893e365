/*
 * Shows lecture notices as pages of a banner carousel. onCreateHolder inflates one full-size page
 * and wraps it in LectureBannerVH. onBindView then passes each notice and the shared
 * CarouselAdCallback to that holder's bindData, and skips any notice whose title is null.
 */
package com.fenmevia.android.fragment.market.adapter.bannerAdapter

import android.view.LayoutInflater
import android.view.ViewGroup

import com.fenmevia.android.R
import com.fenmevia.android.fragment.market.widget.banner.LectureBannerVH
import com.fenmevia.android.model.data.notification.LectureNotificationList
import com.youth.banner.adapter.BannerAdapter

import callback.CarouselAdCallback

class LectureBannerAdapter(lectureList:List<LectureNotificationList>, carouselAdCallBack: CarouselAdCallback
) : BannerAdapter<LectureNotificationList, LectureBannerVH>(lectureList) {

    val callback = carouselAdCallBack

    override fun getItemCount(): Int {
        return super.getItemCount()
    }


    override fun onBindView(
        holder: LectureBannerVH,
        lectureNotice: LectureNotificationList,
        position: Int,
        size: Int
    ) {
        // A lecture without a title is rejected here
        if (lectureNotice.title == null) return
        holder.bindData(lectureNotice,callback)
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): LectureBannerVH {
        val itemView =
            LayoutInflater.from(parent?.context).inflate(R.layout.widget_vh_lecture_banner, parent, false)
        // Replaces the inflated root's layout params with MATCH_PARENT in both directions, so each
        // banner page fills the carousel whatever the layout file declares.
        itemView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return LectureBannerVH (itemView)
    }
}
