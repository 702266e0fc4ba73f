/*
 * Base fragment that publishes a screen title and an action bar flag to a view model shared
 * through the hosting activity. Setting the title by resource or by text updates the field and
 * posts it, and each actionBarVisible assignment is posted the same way for whatever observes that
 * model.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.shared

import android.view.MenuItem
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import it.abb.foundation.ui.AbbFragment

abstract class NavigationFragment<B : ViewBinding> : AbbFragment<B>()
{
    class NavigationViewModel : ViewModel()
    {
        fun setTitleValue(newTitle: String)
        {
            // postValue can be called from any thread; when several values are posted before the
            // main thread runs, only the last is delivered.
            titleData.postValue(newTitle)
        }
        val titleLiveData: LiveData<String>
            get() = titleData

        fun setActionBarVisibleValue(newActionBarVisibleEvent : Boolean)
        {
            visibleData.postValue(newActionBarVisibleEvent)
        }

        private val titleData = MutableLiveData<String>()
        private val visibleData = MutableLiveData<Boolean>()
    }

    /**
     * Owner and factory both come from the activity, so every NavigationFragment in one activity
     * writes to the same instance; the fragment must be attached.
     */
    private val viewModel: NavigationViewModel by viewModels({ requireActivity() }, factoryProducer = { requireActivity().defaultViewModelProviderFactory })

    var menuItem: MenuItem? = null
    fun setTitleRes(@StringRes resId: Int)
    {
        title = getString(resId)
        refreshTitle()
    }

    fun setTitleText(title: String)
    {
        this.title = title
        refreshTitle()
    }

    var title: String = ""
        private set

    var actionBarVisible: Boolean = false
        set(value)
        {
            field = value
            viewModel.setActionBarVisibleValue(value)
        }

    // Pushes the current title to the shared view model
    fun refreshTitle()
    {
        viewModel.setTitleValue(title)
    }

    /**
     * Needs an AppCompatActivity host; when no action mode starts, the title is not set.
     */
    fun startTitledActionMode(title: String, callback: ActionMode.Callback)
    {
        ((activity as AppCompatActivity).startSupportActionMode(callback) ?: return).title = title
    }
}
