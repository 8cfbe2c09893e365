package app.config

import com.fenmevia.android.network.manager.stp.manager.FollowManager
import com.fenmevia.android.network.manager.stp.manager.LikeManager
import com.fenmevia.android.network.manager.stp.manager.MeManager
import com.fenmevia.android.network.manager.stp.manager.MemberManager
import com.fenmevia.android.network.manager.stp.manager.PostManager
import com.fenmevia.android.network.manager.stp.manager.ReactionManager
import com.fenmevia.android.network.manager.stp.manager.ReportManager

/**
 * All managers are created when the holder is built. No code here reassigns the var fields, so
 * each getter hands every caller the same instance.
 */
class StpManagers {
    private var postManager = PostManager()

    private var meManager = MeManager()

    private var memberManager = MemberManager()

    private var followManager = FollowManager()

    private var reportManager = ReportManager()

    private var likeManager = LikeManager()

    private var reactionManager = ReactionManager()

    fun getFollowManager(): FollowManager {
        return followManager
    }

    fun getLikeManager(): LikeManager {
        return likeManager
    }

    fun getMemberManager(): MemberManager {
        return memberManager
    }

    fun getPostManager(): PostManager {
        return postManager
    }

    fun getReactionManager(): ReactionManager {
        return reactionManager
    }

    fun getReportManager(): ReportManager {
        return reportManager
    }
}
