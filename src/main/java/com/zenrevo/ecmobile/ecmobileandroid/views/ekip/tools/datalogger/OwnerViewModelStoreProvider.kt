package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.datalogger

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * 1. uses the `ownerProducer` to get an owner
 * 2. returns the viewModelStore associated with this owner
 */
class OwnerViewModelStoreProvider(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStore {
    /**
     * The producer runs on each call, so the owner is resolved late, not at construction.
     */
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
