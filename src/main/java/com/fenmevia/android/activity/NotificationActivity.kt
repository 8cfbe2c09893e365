/*
 * Hosts the notification landing fragment and hands it the launch extras as its arguments. Every
 * companion entry point funnels into openWithLectureId. That method adds a go-to-lecture command
 * only when an id is given. It starts from the caller's activity, or from the application context
 * with a new-task flag when there is none.
 */
package com.fenmevia.android.activity

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import app.dialog.DialogActivity
import app.notification.fragment.NotificationLandingFragment
import app.resources.ids.BaseFragment
import com.fenmevia.android.MainApplication

class NotificationActivity : DialogActivity() {

    override fun getCurrentFragment(): BaseFragment = NotificationLandingFragment().apply { arguments = intent.extras }

    companion object {
        fun openNotifications(activity: Activity?) {
            // A plain open passes no lecture id, so the landing fragment gets no command extras.
            openWithLectureId(activity, null)
        }

        fun start(activity: Activity?, lectureId: String? = null) = openWithLectureId(activity, lectureId)

        // Without an activity, start from the application context in a new task.
        fun openWithLectureId(activity: Activity?, lectureId: String?) {
            val intent = Intent(MainApplication.getApp(), NotificationActivity::class.java)

            // A null lectureId leaves the bundle empty.
            var bundle = Bundle()
            lectureId?.let {
                // Both keys are set together, so the flag is true only when an id is present.
                bundle.putBoolean("COMMAND_GO_TO_LECTURE_PAGE", true)
                bundle.putString("COMMAND_GO_TO_LECTURE_ID", lectureId)
            }
            intent.putExtras(bundle)

            val context: ContextWrapper = if (activity != null) {
                activity
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                MainApplication.getApp()
            }
            context.startActivity(intent)
        }
    }

}
