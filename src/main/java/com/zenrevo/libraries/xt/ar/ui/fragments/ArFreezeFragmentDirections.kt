/*
 * Supplies the two argument-free navigation actions that leave the frozen AR scene, one for the
 * gallery viewer and one for the video player.
 */
package com.zenrevo.libraries.xt.ar.ui.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.zenrevo.libraries.xt.ar.R

class ArFreezeFragmentDirections private constructor() {
    companion object {

        fun actionFreezeToFragViewerGallery(): NavDirections =
            ActionOnlyNavDirections(R.id.action_freeze_to_frag_viewer_gallery)

        fun actionFreezeToFragPlayerVideo(): NavDirections =
            ActionOnlyNavDirections(R.id.action_freeze_to_frag_player_video)
    }
}
