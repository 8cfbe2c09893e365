package app.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

/**
 * View models made with the application's factory, one store a caller: each article screen has
 * its own, so one article's popular-news result never reaches another article before it loads.
 */
object AppViewModelProvider {

    fun of(application: Application): ViewModelProvider =
        ViewModelProvider(ViewModelStore(), ViewModelProvider.AndroidViewModelFactory.getInstance(application))
}
