package app.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

/**
 * View models that live as long as the application, shared by every screen that asks for one.
 */
object AppViewModelProvider {
    private val store = ViewModelStore()

    fun of(application: Application): ViewModelProvider =
        ViewModelProvider(store, ViewModelProvider.AndroidViewModelFactory.getInstance(application))
}
