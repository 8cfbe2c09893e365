/*
 * Splash screen that shows only a loading layout with no title bar and moves on once login
 * finishes. Login success and login error both call launchMainActivity, which asks a
 * LaunchActivity host to open the next screen; proceedToMain lets callers take the same path
 * directly.
 */
package app.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.fenmevia.android.R
import com.fenmevia.android.activity.LaunchActivity
import login.AbstractLoginFragment

class SplashFragment : AbstractLoginFragment() {

    override fun getTitleResId(): Int? {
        return 0
    }

    override fun createTitleBar(inflater: LayoutInflater): View? {
        // Null means no title bar view is inflated for this screen.
        return null
    }

    override fun getMainViewLayout(): Int {
        return R.layout.container_loading
    }

    override fun initMainView(view: View, savedInstanceState: Bundle?) {

    }

    override fun onMainViewCreated(view: View) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The start and token callbacks do nothing. Success and error take the same route, so a
        // failed login still moves past the splash.
        setCallback(object : AbstractLoginFragment.LoginCallback {
            override fun onLoginStart() {
                // not implemented
            }

            override fun onTokenReceived() {

            }

            override fun onLoginSuccess() {
                launchMainActivity()
            }

            override fun onError() {
                launchMainActivity()
            }
        })
    }

    private fun launchMainActivity() {
        val activity = activity

        // Any other host, or a detached fragment whose activity is null, does nothing.
        if (activity is LaunchActivity) {
            activity.launchNextScreen()
        }
    }

    fun proceedToMain() {
        launchMainActivity()
    }

    override fun getScreenName(): String {
        return "splash"
    }
}
