/*
 * Callback for an item action, reported as category, action and label strings.
 */
package app.listener

interface ItemActionListener {
    fun onItemAction(category: String, action: String, label: String)
}
