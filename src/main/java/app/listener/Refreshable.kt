/*
 * Single-callback contract for components that can be told to refresh.
 */
package app.listener

interface Refreshable {
    fun onRefresh()
}
