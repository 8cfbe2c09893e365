package app.account

import android.text.TextUtils
import android.webkit.CookieManager
import com.ixvito.library.common.EventBusHolder
import com.ixvito.library.common.PreferenceStore
import com.fenmevia.android.MainApplication
import com.fenmevia.android.common.constant.AppInfo
import com.fenmevia.android.common.constant.LoginProvider
import com.fenmevia.android.model.data.UserData
import com.fenmevia.android.model.data.user.SubscriptionInfo
import com.fenmevia.android.model.data.user.UserLevel
import com.fenmevia.android.network.manager.member.manager.UserManager
import com.fenmevia.android.network.manager.memberservice.manager.UserManager as MemberServiceUserManager
import com.facebook.login.LoginManager
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.onesignal.OneSignal
import app.data.cache.PortfolioRepository
import app.data.cache.PostCache

/**
 * Data model to provide user-related information for the app while login.
 *
 * It should be able to get the following data without knowing the implementation how to get it:
 * - user profile
 * - user level
 * - user token
 */
object UserSession {

    /**
     * The User Data loaded in current active session.
     */
    var userData: UserData? = null
        set(value) {
            // save data to preference
            val json = Gson().toJson(value)
            // Gson writes the text "null" for a null value, and that reads back as null on the
            // next start.
            PreferenceStore.getInstance().putString("LOGIN_USER_DATA", AppInfo.packageName, json)

            // The preference is written before the field changes, so the stored copy matches what
            // readers see.
            field = value
        }

    var subscriptionInfo: SubscriptionInfo? = null
        set(value) {
            // No subscription info means the user is treated as Free.
            var newUserLevel = UserLevel.Free

            if (value != null) {
                val json = Gson().toJson(value)
                // Only non-null info is written; setting null leaves the stored string in place
                // until performLogout clears the preferences.
                PreferenceStore.getInstance().putString("LOGIN_USER_FENMEVIA_SUBSCRIPTION_INFO", AppInfo.packageName, json)

                // determine current userlevel from user's subscription info.
                newUserLevel = value.userLevel
            }

            // The event is posted only on a real level change, so setting the same level twice
            // notifies nobody.
            if (newUserLevel != userLevel) {
                // userLevel is updated before the post, so listeners that read it get the new
                // level.
                userLevel = newUserLevel
                MainApplication.app.memberServiceCenter.userManager.apply {
                    this.eventBus.post(MemberServiceUserManager.EventUserLevelUpdated(EventBusHolder.Outcome.Success))
                }
            }

            // store subscription info in data model
            field = value
        }

    /**
     * Convenient property to provide [UserLevel] information
     */
    var userLevel = UserLevel.Free

    /**
     * The last used login provider of this user.
     */
    var loginType: LoginProvider? = null
        private set

    /**
     * Authentication token of the user.
     * If it is needed to check if given token is empty or not, use [hasToken] to help.
     */
    var token: String? = null
        /**
         * Changed only through saveLoginState, which also persists it.
         */
        private set

    /**
     * return true if we have an non-empty token
     */
    fun hasToken() = !token.isNullOrEmpty()

    /**
     * Authorization header value.
     * This is auth token + "bearer" keyword.
     */
    val authorizationHeader: String
        get() = "Bearer $token"

    /**
     * get identityId from [UserData]
     */
    val identityId: String
        get() = userData?.identityId ?: ""

    /**
     * A derived property to make sure there's a non-null [String]
     */
    val identityIdOrEmpty: String
        get() = userData?.identityId ?: ""

    /**
     * A Convenient property to obtain the user id of the user for subscription service.
     * Noted: this actually has no relation to [identityId] of [UserData]; "" until the push service
     * has registered this device
     */
    val subscriptionUserId: String
        get() = OneSignal.getPermissionSubscriptionState().subscriptionStatus.userId ?: ""

    /**
     * Whether current given session is valid or not.
     */
    var isLoggedIn: Boolean
        get() = loggedIn
        set(value) {
            loggedIn = value
        }

    private var loggedIn = false

    val haoSessionId: String
        get() {
            if (userData != null) {
                "haoLoginId = " + (userData?.haoLoginId ?: "null")

                "haoSessionId = " + (userData?.haoSessionId ?: "null")
            }
            // a logged-in user without session id yields "null"
            return when (userData != null) {
                true -> userData?.haoSessionId ?: "null"
                false -> ""
            }
        }

    init {

        if (subscriptionInfo != null) {
            userLevel = subscriptionInfo!!.userLevel
        } else {
            userLevel = UserLevel.Free
        }

        // restore User.Data instance from local preference
        var json = Gson()

        val userDataString = PreferenceStore.getInstance().getString("LOGIN_USER_DATA", AppInfo.packageName, "")
        if (!TextUtils.isEmpty(userDataString)) {
            try {
                userData = json.fromJson(userDataString, UserData::class.java)
            } catch (e: JsonSyntaxException) {
                // Malformed stored JSON leaves userData null, so the session starts with no user.
                e.printStackTrace()
            }

        }

        val subscriptionInfoString = PreferenceStore.getInstance().getString("LOGIN_USER_FENMEVIA_SUBSCRIPTION_INFO", AppInfo.packageName, "")
        if (!TextUtils.isEmpty(subscriptionInfoString)) {
            try {
                // This goes through the setter, so a stored non-Free level posts
                // EventUserLevelUpdated while UserSession is still being initialized.
                subscriptionInfo = json.fromJson(subscriptionInfoString, SubscriptionInfo::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }

        }


        // -1 is what saveLoginState writes when there is no provider.
        loginType =
            LoginProvider.fromIndex(PreferenceStore.getInstance().getInt("LOGIN_LOGIN_TYPE", AppInfo.packageName, -1))
        // A missing token comes back as "" rather than null, which is why hasToken checks for
        // empty rather than null.
        token = PreferenceStore.getInstance().getString("LOGIN_TOKEN", AppInfo.packageName, "")
    }

    /**
     * Keeps the current login provider and persists only the new token.
     */
    fun updateToken(token: String?) {
        this@UserSession.saveLoginState(this@UserSession.loginType, token)
    }

    /**
     * Gives Java callers a no-argument performLogout().
     */
    @JvmOverloads
    fun performLogout(notifyListeners: Boolean = false) {
        // A local copy lets the when branch on a non-null provider even though loginType is a var.
        val lt = loginType
        if (lt != null) {
            when (lt) {
                LoginProvider.FB ->
                    LoginManager.getInstance().logOut()

                LoginProvider.Google ->
                    // sign out google
                    MainApplication.app.googleSignInClient.signOut()

                else -> {
                }
            }
        }

        userData = null
        // Resetting through the setter drops userLevel to Free and posts EventUserLevelUpdated if
        // the user was not already Free.
        subscriptionInfo = null
        loggedIn = false

        // clear private data
        saveLoginState(null, null)
        PortfolioRepository.getInstance().clear()

        //clear offline cache
        PostCache.getInstance().clear()

        TagFollowManager.getInstance().clearFollowedTags()

        // remove all settings from preference
        PreferenceStore.getInstance().clearPreferences(AppInfo.packageName)

        // notify other listener who listen on [EventLogOut]
        MainApplication.app.memberCenter.userManager.eventBus.post(UserManager.EventLogOut(EventBusHolder.Outcome.Success, notifyListeners))

        MainApplication.app.socketConnectManager.disconnect()

        // Clear and flush cookies
        CookieManager.getInstance().removeAllCookies(null)
        // removeAllCookies works asynchronously; flush writes the cleared cookie store to disk.
        CookieManager.getInstance().flush()
    }

    fun logout() {
        // Listeners of EventLogOut get notifyListeners = false from this path.
        performLogout(false)
    }

    /**
     * Keep the related login data to local
     *
     * @param login_type It is the provider of current login.
     * @param token      The token of given user.
     */
    fun saveLoginState(login_type: LoginProvider?, token: String?) {
        // The provider is stored as its ordinal, and -1 stands for no provider.
        PreferenceStore.getInstance().putInt("LOGIN_LOGIN_TYPE", AppInfo.packageName, login_type?.ordinal ?: -1)
        PreferenceStore.getInstance().putString("LOGIN_TOKEN", AppInfo.packageName, token)
        this.loginType = login_type
        this.token = token
    }
}
