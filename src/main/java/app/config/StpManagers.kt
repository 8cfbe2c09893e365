/*
 * Holds one instance of each of seven managers, created when the holder is built; all are var, so
 * any can be replaced later, and code that read the earlier reference keeps the old instance.
 */
package app.config

import com.fenmevia.android.network.manager.stp.manager.FollowManager
import com.fenmevia.android.network.manager.stp.manager.LikeManager
import com.fenmevia.android.network.manager.stp.manager.MeManager
import com.fenmevia.android.network.manager.stp.manager.MemberManager
import com.fenmevia.android.network.manager.stp.manager.PostManager
import com.fenmevia.android.network.manager.stp.manager.ReactionManager
import com.fenmevia.android.network.manager.stp.manager.ReportManager

class StpManagers {
    var postManager = PostManager()

    var meManager = MeManager()

    var memberManager = MemberManager()

    var followManager = FollowManager()

    var reportManager = ReportManager()

    var likeManager = LikeManager()

    var reactionManager = ReactionManager()
}
