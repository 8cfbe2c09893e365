/*
 * Shows one lecture notification title in the carousel banner and routes its two actions through
 * the given callback.
 */
package com.fenmevia.android.fragment.market.widget.banner

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.account.UserSession
import com.ixvito.library.common.PreferenceStore
import com.fenmevia.android.MainApplication
import com.fenmevia.android.R
import com.fenmevia.android.activity.LoginActivity
import com.fenmevia.android.activity.NotificationActivity
import com.fenmevia.android.model.data.notification.LectureNotificationList
import callback.CarouselAdCallback

class LectureBannerVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private var btnCancel: AppCompatImageView = itemView.findViewById(R.id.btnCancel)
    private var bannerTitle: AppCompatTextView = itemView.findViewById(R.id.bannerTitle)

    fun bindData(lecture: LectureNotificationList, carouselAdCallBack: CarouselAdCallback){
        bannerTitle.text = lecture.title

        // With a session token, the tap clears a stored flag, opens the notification screen for
        // this lecture's id and logs the callback's click event, labelled with the title after a
        // fixed prefix. Without a token it opens the login screen.
        bannerTitle.setOnClickListener {
            val hasToken = UserSession.hasToken()
            if(hasToken){
                val sp = PreferenceStore.getInstance()
                sp.putBoolean("USER_RECENT_SEARCH_KEYWORDS", "configFile", false)
                NotificationActivity.start(null,lecture.id)
                MainApplication.getInstance()
                    .logEvent(carouselAdCallBack.getClickEvent(), "通知_${lecture.title}")
            } else if(!hasToken){
                LoginActivity.startFromApplication(true)
            }
        }

        // Removal is left entirely to the callback.
        btnCancel.setOnClickListener { carouselAdCallBack.removeCarouselAd() }
    }
}
