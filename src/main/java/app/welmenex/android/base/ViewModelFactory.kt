/*
 * Lets ViewModelProvider build view models that depend on a repository.
 */
package app.welmenex.android.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Creates a view model through its constructor that takes the given repository.
 */
class ViewModelFactory(private val repository: BaseRepository) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The view model needs a public constructor whose parameter type is exactly the
        // repository's runtime class, e.g. SplashViewModel(SplashRepository); otherwise
        // getConstructor throws.
        return modelClass.getConstructor(repository.javaClass).newInstance(repository)
    }
}
