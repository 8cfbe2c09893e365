/*
 * Shows a YouTube video in a full-screen landscape fragment and gives it the launch extras as its
 * arguments. startForResult passes the video id, the play state and the start time, using request
 * code 1122. NewsActivity.onActivityResult matches that code to send the returned playback state
 * back to its detail fragment.
 */
package com.fenmevia.android.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import app.dialog.DialogActivity
import app.resources.ids.BaseFragment
import app.youtube.YouTubeLandscapeFragment

class YoutubeLandscapeActivity : DialogActivity() {

    override fun getCurrentFragment(): BaseFragment = YouTubeLandscapeFragment().apply { arguments = intent.extras }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Hide the [status bar].
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // The full-screen window flags are set before the base onCreate runs, so they are already
        // in place when the content is set up.
        super.onCreate(savedInstanceState)
    }

    companion object {

        @JvmStatic
        fun startForResult(
            activity: Activity?,
            videoId: String,
            isPlaying: Boolean,
            startTime: Float,
        ) {
            if (activity != null) {
                val context: Context = activity
                val intent: Intent = Intent(context, YoutubeLandscapeActivity::class.java)
                intent.putExtra("extra.key.youtube.video.id", videoId)
                intent.putExtra("extra.key.is.playing", isPlaying)
                intent.putExtra("extra.key.start.time.at", startTime)
                // The extra keys and the request code must match what NewsActivity reads back from
                // the result.
                activity.startActivityForResult(intent, 1122)
            }
        }
    }
}
