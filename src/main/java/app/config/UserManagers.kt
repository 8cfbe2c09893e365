package app.config

import com.fenmevia.android.network.manager.member.manager.UserManager

/**
 * Built once with the holder; the getter always returns it.
 */
class UserManagers {
    private var userManager = UserManager()

    fun getUserManager(): UserManager {
        return userManager
    }
}
