package com.zenrevo.libraries.xt.ar.ui.fragments

import com.zenrevo.libraries.xt.ar.R
import settings.a_2
import settings.t_2

/**
 * Private constructor: only the companion's factory is used, never an instance.
 */
class ViewerGalleryFragmentDirections private constructor() {
    companion object {
        fun actionGalleryToFragPlayerVideo(): t_2 =
            a_2(R.id.action_gallery_to_frag_player_video)
    }
}
