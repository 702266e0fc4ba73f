/*
 * Supplies argument-free navigation actions out of the live AR scene, to the gallery viewer, the
 * frozen AR scene or the video player, each built from a fixed action id.
 */
package com.zenrevo.libraries.xt.ar.ui.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.zenrevo.libraries.xt.ar.R

class ArLiveFragmentDirections private constructor() {
    companion object {
        fun actionToFragViewerGallery(): NavDirections =
            ActionOnlyNavDirections(R.id.action_to_frag_viewer_gallery)

        fun actionToFragSceneArFreeze(): NavDirections =
            ActionOnlyNavDirections(R.id.action_to_frag_scene_ar_freeze)

        fun actionToFragPlayerVideo(): NavDirections =
            ActionOnlyNavDirections(R.id.action_to_frag_player_video)
    }
}
