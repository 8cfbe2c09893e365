package app.member

import app.account.UserSession

/**
 * Whether the reader counts as a member for paid articles: signed in, with a level that can read
 * paid content.
 */
object MemberState {

    @JvmStatic
    fun isLoggedIn(): Boolean = UserSession.isLoggedIn && UserSession.userLevel.canReadPaidContent
}
