/*
 * Gives each fragment a view binding and a view model built from its own repository, both set in
 * onCreateView. Subclasses supply the binding, the view-model class and the repository. From
 * onViewCreated on, binding and viewModel can be used.
 */
package app.welmenex.android.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.welmenex.android.network.RemoteDataSource

abstract class BaseFragment<VM : ViewModel, B : ViewBinding, R : BaseRepository> : Fragment() {

    protected lateinit var binding: B
    protected lateinit var viewModel: VM
    protected val remoteDataSource = RemoteDataSource()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = getFragmentBinding(inflater, container)
        // ViewModelProvider calls the factory, and so uses the new repository, only when this
        // fragment has no stored view model yet.
        viewModel = ViewModelProvider(this, ViewModelFactory(getFragmentRepository()))[getViewModel()]
        return binding.root
    }

    abstract fun getViewModel(): Class<VM>

    abstract fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): B

    abstract fun getFragmentRepository(): R
}
