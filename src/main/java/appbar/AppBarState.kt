/*
 * Names the three states of an app bar: expanded, collapsed, or in between.
 */
package appbar

enum class AppBarState {
    EXPANDED, COLLAPSED, INTERMEDIATE
}
