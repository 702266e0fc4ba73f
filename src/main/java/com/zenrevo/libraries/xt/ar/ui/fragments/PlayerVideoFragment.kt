/*
 * Plays one progressive video in an ExoPlayer view. The URL comes from the shared activity view
 * model: the selected sub-component's video when one is selected, otherwise the selected
 * component's. onStart builds the player and onStop releases it. playerRelease stores
 * play-when-ready, item index and position in fields, and playerInitialize applies them to the
 * next player. onStart also posts a ScreenVideoArEvent with the URL, and a back callback sets the
 * activity title and navigates up.
 */
package com.zenrevo.libraries.xt.ar.ui.fragments

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.zenrevo.libraries.xt.ar.R
import com.zenrevo.libraries.xt.ar.abstracts.AbstractBaseFragment
import com.zenrevo.libraries.xt.ar.databinding.FragmentPlayerVideoBinding
import com.zenrevo.libraries.xt.ar.ipc.post
import com.zenrevo.libraries.xt.ar.ipc.events.ScreenVideoArEvent
import com.zenrevo.libraries.xt.ar.viewmodels.XtArViewModel
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSource

class PlayerVideoFragment :
    AbstractBaseFragment<FragmentPlayerVideoBinding>(
        0,
        R.layout.fragment_player_video
    ) {

    /**
     * Non-null only from onStart until onStop.
     */
    private var player: ExoPlayer? = null
    /**
     * These three fields default to the same values as the fallback Triple in playerRelease.
     */
    private var playWhenReady = true
    private var currentWindow = 0
    private var playbackPosition: Long = 0
    private val callbackOnBackPressed = CallbackOnBackPressed()
    private val viewModel: XtArViewModel by activityViewModels()

    /**
     * Lazy because requireContext throws before the fragment is attached; the first use happens in
     * onStart.
     */
    private val dataSourceFactory: DataSource.Factory by lazy {
        DefaultDataSource.Factory(requireContext())
    }

    private val mediaSourceFactory: ProgressiveMediaSource.Factory by lazy {
        ProgressiveMediaSource.Factory(dataSourceFactory)
    }


    private fun buildMediaSource(uri: Uri): MediaSource {
        val mediaItem = MediaItem.Builder().setUri(uri).build()
        return mediaSourceFactory.createMediaSource(mediaItem)
    }

    private fun buildPlayer(): ExoPlayer =
        ExoPlayer.Builder(requireContext()).build()

    private fun logVideoUrl(prefix: String, video: String?) {
        Log.d("VIDEO_URL", video?.let { "$prefix VIDEO: \"$it\"" } ?: "$prefix VIDEO: \"null\"")
    }

    private fun playerInitialize() {
        // Reuses an existing player; otherwise it builds one and attaches it to the layout's
        // player view.
        with(player ?: buildPlayer().also {
            player = it
            binding.videoExoplayer.player = it
        }) {
            this.playWhenReady = this@PlayerVideoFragment.playWhenReady
            // The seek comes before the source is set; setMediaSource below passes false for
            // resetPosition, so this position is kept.
            this.seekTo(currentWindow, playbackPosition)

            // When a sub-component is selected but its video is null, the component's video is not
            // used, and nothing is played.
            val videoUrl: String? = if (viewModel.selectedSubComp.value != null) {
                viewModel.selectedSubComp.value?.video ?: null
            } else {
                viewModel.selectedComponent.value?.video ?: null
            }

            // Without a URL the player stays attached but is never prepared.
            videoUrl?.let {
                this.setMediaSource(buildMediaSource(Uri.parse(it)), false)
                this.prepare()
            }
        }
    }

    private fun playerRelease() {
        // State is read before release because the player is discarded afterwards. For example,
        // pausing at 12000 ms in item 0 stores (false, 0, 12000L).
        val (result, currentWindowValue, playbackPositionValue) = player?.let {
            Triple(it.playWhenReady, it.currentMediaItemIndex, it.currentPosition).also {
                player?.release()
                player = null
            }
        } ?: Triple(true, 0, 0L)
        playWhenReady = result
        currentWindow = currentWindowValue
        playbackPosition = playbackPositionValue
    }

    override fun bindingRoot(): View = binding.root

    override fun bindingBuild(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean) =
        FragmentPlayerVideoBinding.inflate(inflater, container, attachToParent)

    override fun onDestroyView() {
        // The callback is a field that outlives the view, so it is detached here before
        // onViewCreated adds it again.
        callbackOnBackPressed.remove()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        playerInitialize()
        // Same precedence as in playerInitialize. Nothing is posted when no video URL is
        // available.
        val video: String? = if (viewModel.selectedSubComp.value != null) {
            viewModel.selectedSubComp.value?.video
        } else {
            viewModel.selectedComponent.value?.video
        }
        video?.let { post(requireContext(), "com.zenrevo.libraries.xt.ar.EVENTS", ScreenVideoArEvent(it)) }
    }

    override fun onStop() {
        super.onStop()
        playerRelease()
    }

    private inner class CallbackOnBackPressed : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // The title becomes null when no sub-component is selected.
            requireActivity().title = viewModel.selectedSubComp.value?.name
            findNavController().navigateUp()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound to viewLifecycleOwner, so it is active only while the view exists.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            callbackOnBackPressed
        )
    }
}
