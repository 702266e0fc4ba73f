/*
 * Picks the factory for the owner that ownerProducer returns: the owner's own default factory when
 * it implements HasDefaultViewModelProviderFactory, else the fragment's default factory. The owner
 * is produced again on each call.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.datalogger

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class OwnerViewModelFactoryProvider(
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = ownerProducer()
        return if (owner is HasDefaultViewModelProviderFactory)
            owner.defaultViewModelProviderFactory
        else
            fragment.defaultViewModelProviderFactory
    }
}
