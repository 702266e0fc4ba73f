/*
 * Wraps a fragment as a producer function that returns that same instance on every call.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.datalogger

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : () -> Fragment {

    override fun invoke(): Fragment {
        return fragment
    }
}
