package app.listener

/**
 * The follow toggle of an editable row: the group (may be empty) and the row's key.
 */
interface CategoryClickListener {
    fun onFollow(groupId: String, slug: String)
    fun onUnfollow(groupId: String, slug: String)
}
