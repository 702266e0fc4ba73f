/*
 * Lazily yields the host activity's default ViewModel factory; invoking it before the fragment has
 * an activity makes requireActivity throw.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.datalogger

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
