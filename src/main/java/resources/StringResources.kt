/*
 * Static shortcuts that fetch base.StringResources.getInstance() on every access and read strings
 * and display size from it. get, getStr and getString return the same string, and getContext
 * returns the instance itself.
 */
package resources

/**
 * Static helpers over the application (base.StringResources): strings, context and screen size.
 */
object StringResources {
    @JvmStatic
    val instance: base.StringResources get() = base.StringResources.getInstance()

    @JvmStatic
    fun getContext(): base.StringResources = instance

    @JvmStatic
    fun getString(resId: Int): String = instance.getString(resId)

    @JvmStatic
    fun get(resId: Int): String = getString(resId)

    @JvmStatic
    fun getStr(resId: Int): String = getString(resId)

    @JvmStatic
    fun getScreenWidth(): Int = instance.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(): Int = instance.resources.displayMetrics.heightPixels
}
