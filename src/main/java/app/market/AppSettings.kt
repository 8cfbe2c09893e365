package app.market

/**
 * Settings the market tabs share while the app runs: the name of the tab shown last.
 */
object AppSettings {
    private var savedTabName: String? = null

    fun getSavedTabName(): String? = savedTabName

    fun setSavedTabName(name: String?) {
        savedTabName = name
    }
}
