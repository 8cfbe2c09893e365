/*
 * Keeps a set of OkHttp routes that have failed, which callers can add to, remove from and query
 * from any thread, because every method locks this same instance.
 */
package route.failed

import okhttp3.Route

class FailedRouteTracker {
    private val failedRoutes: MutableSet<Route> = mutableSetOf()

    @Synchronized
    fun addFailedRoute(failedRoute: Route) {
        failedRoutes.add(failedRoute)
    }

    @Synchronized
    fun removeFailedRoute(route: Route) {
        failedRoutes.remove(route)
    }

    @Synchronized
    fun containsFailedRoute(route: Route): Boolean {
        return failedRoutes.contains(route)
    }
}
