package com.zenrevo.ecmobile.ecmobileandroid.views.ekip

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import it.abb.ekipconnect.R

/**
 * A bare activity on the program's component root whose frame is the trip unit's device layout,
 * where the tab screens and the screens they open are shown (the trip unit host waits on its other tabs).
 */
class EkipScreenHost : AppCompatActivity(), GeneratedComponentManager<Any> {
    private val components by lazy { ActivityComponentManager(this) }

    override fun generatedComponent(): Any = components.generatedComponent()

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory())

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.device_main_layout })
    }
}
