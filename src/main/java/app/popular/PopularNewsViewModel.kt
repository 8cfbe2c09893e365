/*
 * Loads the popular news list in the background and hands it to observers through read-only
 * LiveData.
 */
package app.popular

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.news.api.NewsListApi
import com.fenmevia.android.model.data.news.PopularNewsResponse
import io.reactivex.schedulers.Schedulers

/**
 * The popular news shown under an article; a failed load hands on null.
 */
class PopularNewsViewModel : ViewModel() {
    private val popular = MutableLiveData<PopularNewsResponse?>()

    val popularNews: LiveData<PopularNewsResponse?>
        get() = popular

    fun loadPopularNews() {
        // postValue, not setValue, because both callbacks run on the io scheduler's thread rather
        // than the main thread.
        NewsListApi.createNewsListApi().fetchCategories("popular")
            .subscribeOn(Schedulers.io())
            .subscribe({ popular.postValue(it) }, { popular.postValue(null) })
    }
}
