/*
 * Lazily yields the host activity's ViewModelStore, so ViewModels share activity scope; it throws
 * if no activity is attached.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.datalogger

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(
    private val fragment: Fragment
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
