/*
 * Supplies the argument-free navigation action from the gallery to the video player, used by the
 * video button's click branch.
 */
package com.zenrevo.libraries.xt.ar.ui.fragments

import com.zenrevo.libraries.xt.ar.R
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class ViewerGalleryFragmentDirections private constructor() {
    companion object {
        fun actionGalleryToFragPlayerVideo(): NavDirections =
            ActionOnlyNavDirections(R.id.action_gallery_to_frag_player_video)
    }
}
