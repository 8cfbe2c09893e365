/*
 * Keeps the ordered news category list shown to the user. The list is seeded from the
 * category_list.json asset and saved as JSON under USER_CATEGORY_SETTING in the persistentFile
 * preferences. On construction it merges the saved and default lists, then runs one-time
 * migrations guarded by preference flags (FIX_THREE_NEWS_CATEGORY, HAS_ADD_MAG_CATEGORY,
 * HAS_ADD_ANUE_LIVE). Later changes come through setCategories or reloadDefaultCategories, and
 * each saved change goes through saveCategories, which also posts EventNewsCategoryUpdated.
 */
package app.account

import android.text.TextUtils
import com.ixvito.library.common.EventBusHolder
import com.ixvito.library.common.PreferenceStore
import com.fenmevia.android.MainApplication
import com.fenmevia.android.common.constant.NewsTab
import com.fenmevia.android.model.data.NewsCategory
import com.fenmevia.android.network.manager.member.manager.UserManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.util.logDebug
import app.util.readAsset

class NewsCategoryManager private constructor() {

    private val categories: MutableList<NewsCategory> = mutableListOf()

    /**
     * Returns a new list holding the same category objects, so callers can reorder it without
     * touching the managed list; the elements themselves are shared.
     */
    val categoriesCopy: ArrayList<NewsCategory>
        get() {
            val list = ArrayList<NewsCategory>()
            list.addAll(categories)
            return list
        }

    init {
        if (categories.isEmpty()) {
            val defaultCategories: List<NewsCategory> = Gson().fromJson<MutableList<NewsCategory>>(
                readAsset("category_list.json"),
                object : TypeToken<MutableList<NewsCategory>>() {}.type)

            val customCategoriesJson = PreferenceStore.getInstance().getString("USER_CATEGORY_SETTING", PERSISTENT_FILE, "")
            var customCategories: List<NewsCategory> = ArrayList()
            // An empty string or a stored "[]" in any case both count as no custom setting, so the
            // defaults branch below runs.
            if (!TextUtils.isEmpty(customCategoriesJson) && !customCategoriesJson.equals("[]", true)) {
                customCategories = Gson().fromJson<List<NewsCategory>>(
                    customCategoriesJson,
                    object : TypeToken<List<NewsCategory>>() {}.type)
            }

            val hasCustomCategories = customCategories.isNotEmpty()
            // With a saved list, the saved order wins; fixThreeNewsCategory may then replace it
            // with the defaults once, and addMagCategory may then insert the MAG entry once.
            if (hasCustomCategories) {
                // only store user custom data
                categories.addAll(customCategories)
                fixThreeNewsCategory(defaultCategories)
                addMagCategory(defaultCategories)
            } else if (!hasCustomCategories) {
                // load all new category

                if (defaultCategories.isNotEmpty()) {
                    categories.addAll(defaultCategories)
                }
                // A fresh default list already holds the current set, so both one-time migrations
                // are marked done and do not run on later launches.
                PreferenceStore.getInstance().putBoolean("FIX_THREE_NEWS_CATEGORY", PERSISTENT_FILE, true)
                PreferenceStore.getInstance().putBoolean("HAS_ADD_MAG_CATEGORY", PERSISTENT_FILE, true)
            }

            PreferenceStore.getInstance().putBoolean("FIX_THREE_NEWS_CATEGORY", PERSISTENT_FILE, true)

            // 將速報頻道加到自定義頻道中
            if (!PreferenceStore.getInstance().getBoolean("HAS_ADD_ANUE_LIVE", PERSISTENT_FILE, false)) {
                // The entry is inserted at index 3, which needs at least three categories in the
                // list. The flag is set only when the entry is added, so a list that already holds
                // it is checked again on each construction.
                if (categories.none { it.name == "速報" }) {
                    PreferenceStore.getInstance().putBoolean("HAS_ADD_ANUE_LIVE", PERSISTENT_FILE, true)
                    categories.add(3, NewsCategory(1, "anue_live", "速報"))
                    saveCategories()
                }
            }
        }
    }

    /**
     * Returns the managed list itself, so callers see later changes; use categoriesCopy for a
     * snapshot.
     */
    fun getCategories(): List<NewsCategory> {
        return this.categories
    }

    fun reloadDefaultCategories() {
        val defaultCategoriesJson = readAsset("category_list.json")

        // check all default categories is empty or not
        if (!TextUtils.isEmpty(defaultCategoriesJson)) {
            val allCategory = Gson().fromJson<ArrayList<NewsCategory>>(
                defaultCategoriesJson,
                object : TypeToken<ArrayList<NewsCategory>>() {}.type) as ArrayList<NewsCategory>
            if (allCategory.size > 1) {
                // Orders by whether getIsDefault() is -1: false sorts before true, and sortWith is
                // stable, so [A(-1), B(0), C(1)] becomes [B, C, A].
                val comparator = Comparator<NewsCategory> { category, other -> compareValues(category.getIsDefault() == -1, other.getIsDefault() == -1) }
                // sort all default categories
                allCategory.sortWith(comparator)
            }
            categories.clear()
            categories.addAll(allCategory)
            PreferenceStore.getInstance().putBoolean("FIX_THREE_NEWS_CATEGORY", PERSISTENT_FILE, true)
            PreferenceStore.getInstance().putBoolean("HAS_ADD_MAG_CATEGORY", PERSISTENT_FILE, true)
            saveCategories()
        }
    }

    /**
     * Replaces the whole list in the given order and persists it; the elements are copied into the
     * managed list, so later changes to the passed list are not seen here.
     */
    fun setCategories(newCategories: List<NewsCategory>) {

        categories.clear()
        categories.addAll(newCategories)
        saveCategories()
    }

    private fun addMagCategory(defaultCategories: List<NewsCategory>) {

        // Runs once per install. The flag is set only when the popular category is found in the
        // current list; if it is missing, nothing is inserted and the check repeats on the next
        // construction.
        if (!PreferenceStore.getInstance().getBoolean("HAS_ADD_MAG_CATEGORY", PERSISTENT_FILE, false)) {
            val findPositionForMagCategory = NewsTab.POPULAR
            // current category data
            val populatCategory = this.findCurrentCategoryBySlug(findPositionForMagCategory.serverKeyString, defaultCategories)
            val populatCategoryDefault = this.findCategoryBySlug(findPositionForMagCategory.serverKeyString, defaultCategories)
            val magCategory = this.findCategoryBySlug(NewsTab.MAG.serverKeyString, defaultCategories)

            if (populatCategory != null) {
                if (populatCategory.isEnable) {
                    // save into custom favorites or subscribe categories

                    // insert into user category at index = current user defined favorites count
                    var favCount = 0
                    // MAG goes at the index equal to the number of enabled categories, so 4
                    // enabled entries give index 4.
                    for (category in categories) {
                        if (category.isEnable) {
                            favCount++
                        }
                    }
                    magCategory?.let {
                        categories.add(favCount, it)
                    }

                } else {
                    // insert into user category, index same as popularDefaultIndex + 1
                    val defaultIndex = defaultCategories.indexOf(populatCategoryDefault)
                    magCategory?.let {
                        categories.add(defaultIndex + 1, it)
                    }
                }
                saveCategories()
                PreferenceStore.getInstance().putBoolean("HAS_ADD_MAG_CATEGORY", PERSISTENT_FILE, true)
            }
        }
    }

    /**
     * Scans the whole list and keeps the last category whose slug matches, or null when none does.
     */
    private fun findCategoryBySlug(slug: String, newsCategories: List<NewsCategory>): NewsCategory? {
        var newsCategoryRet: NewsCategory? = null
        for (newsCategory in newsCategories) {
            if (slug == newsCategory.slug) {
                newsCategoryRet = newsCategory
            }
        }
        return newsCategoryRet
    }

    private fun findCurrentCategoryBySlug(slug: String, defaultCategories: List<NewsCategory>): NewsCategory? {
        var newsCategoryRet: NewsCategory? = null
        for (newsCategory in categories) {
            if (slug == newsCategory.slug) {
                newsCategoryRet = newsCategory
            }
        }
        return newsCategoryRet
    }

    private fun fixThreeNewsCategory(defaultCategories: List<NewsCategory>) {
        if (!PreferenceStore.getInstance().getBoolean("FIX_THREE_NEWS_CATEGORY", PERSISTENT_FILE, false)) {
            this.categories.clear()
            this.categories.addAll(defaultCategories)
            saveCategories()
            PreferenceStore.getInstance().putBoolean("FIX_THREE_NEWS_CATEGORY", PERSISTENT_FILE, true)
        }
    }

    private fun saveCategories() {
        val newsCategoriesSettingJson = Gson().toJson(this.categories)
        logDebug(TAG, "saved category setting :: ", newsCategoriesSettingJson)
        PreferenceStore.getInstance().putString("USER_CATEGORY_SETTING", PERSISTENT_FILE, newsCategoriesSettingJson)

        // After user update category, notify those who's listen on [EventNewsCategoryUpdated]
        MainApplication.app.memberCenter.userManager.eventBus.post(UserManager.EventNewsCategoryUpdated(EventBusHolder.Outcome.Success))
    }

    companion object {
        private val TAG = NewsCategoryManager::class.java.simpleName
        private val PERSISTENT_FILE = "persistentFile"
        /**
         * Created eagerly when the companion loads; getInstance rebuilds it only if it has been
         * set to null.
         */
        private var instance: NewsCategoryManager? = NewsCategoryManager()

        fun getInstance(): NewsCategoryManager? {
            if (instance == null) {
                instance = NewsCategoryManager()
            }
            return instance
        }
    }
}
