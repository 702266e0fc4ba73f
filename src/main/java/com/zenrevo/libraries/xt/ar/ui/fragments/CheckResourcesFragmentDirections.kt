package com.zenrevo.libraries.xt.ar.ui.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.zenrevo.libraries.xt.ar.R

/**
 * The only action out of the resource check, to the live AR scene.
 */
class CheckResourcesFragmentDirections private constructor() {
    companion object {

        fun actionToFragSceneArLive(): NavDirections =
            ActionOnlyNavDirections(R.id.action_to_frag_scene_ar_live)
    }
}
