package app.config

import com.fenmevia.android.network.manager.member.manager.UserManager

/**
 * Built once with the holder; the getter always returns it.
 */
class UserManagers {
    val userManager = UserManager()

    // the other names callers use for the same manager
    val memberManager get() = userManager

    fun getManager() = userManager

    fun get() = userManager

    fun getApi() = userManager

    fun getMemberApi() = userManager
}
