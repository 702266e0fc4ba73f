/*
 * Shows a frozen camera frame, read from a file in the app cache, in a zoomable image view, and
 * lists the sub components of the slot the user taps on. Touches on the image go first to the
 * view's zoom engine and then to a gesture detector. A double tap zooms in. A single tap turns the
 * current pan into a translation matrix and asks the shared view model's AR engine, on a
 * background coroutine, which slot is under the finger. LiveData from the activity-scoped view
 * model then drive observers that toggle the scene, the loader, the PDF and video buttons and the
 * sub component list. Clicks open a PDF file or navigate to the gallery or video player.
 */
package com.zenrevo.libraries.xt.ar.ui.fragments

import android.content.DialogInterface
import android.graphics.Matrix
import android.os.Bundle
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GestureDetectorCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.zenrevo.libraries.xt.ar.R
import com.zenrevo.libraries.xt.ar.abstracts.AbstractBaseFragment
import com.zenrevo.libraries.xt.ar.databinding.FragmentArFreezeBinding
import com.zenrevo.libraries.xt.ar.models.Component
import com.zenrevo.libraries.xt.ar.models.Slot
import com.zenrevo.libraries.xt.ar.models.SubComp
import com.zenrevo.libraries.xt.ar.ui.BindingAdapters
import com.zenrevo.libraries.xt.ar.ui.getCustomStyleResId
import com.zenrevo.libraries.xt.ar.ui.adapters.ArLiveSubComponentsListAdapter
import com.zenrevo.libraries.xt.ar.utils.FileHelper
import com.zenrevo.libraries.xt.ar.utils.IntentHelper
import com.zenrevo.libraries.xt.ar.viewmodels.XtArViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File
import kotlin.math.max
import kotlin.math.min

internal class ArFreezeFragment : AbstractBaseFragment<FragmentArFreezeBinding>(
    1,
    layoutRes = R.layout.fragment_ar_freeze
) {
    //
    // resources
    //

    private val gestureDetectorListener = ListenerGestureDetector()
    /**
     * Lazy because requireContext() throws before the fragment is attached, and the detector is
     * first needed on the first touch, after attachment.
     */
    private val gestureDetector by lazy {
        GestureDetectorCompat(requireContext(), gestureDetectorListener)
    }

    //
    // viewModel
    //

    internal val viewModel: XtArViewModel by activityViewModels()

    //
    // adapters
    //

    /** Adapter holding the list of sub components that can be displayed */
    private val adapterSubComponent by lazy {
        // Lazy also matters for ordering: listenerItemSubComponentViewClick is declared below, so
        // an eager initializer here would read it while it is still null.
        ArLiveSubComponentsListAdapter(listenerItemSubComponentViewClick)
    }

    //
    // listeners
    //

    private val listenerItemSubComponentViewClick = ListenerItemSubComponentViewClick()
    private val listenerViewClick = ListenerViewClick()
    private val listenerSurfaceTouch = ListenerSurfaceTouch()
    /**
     * The same instance is added in onCreateView and removed in onDestroyView, so it must stay one
     * field and not be recreated per call.
     */
    private val listenerImageContainerGlobalLayout = ListenerImageContainerGlobalLayout()

    //
    // observers
    //

    /** Show the scene or the loader depending on whether the frozen frame is ready */
    private val obsFrameReady = ObserverFrameReady()

    /** Show or hide PDF button */
    private val obsSelectdComponentOpenablePdf = ObserverSelectdComponentOpenablePdf()

    /** Show or hide video button */
    private val obsSelectdComponentOpenableVideo = ObserverSelectdComponentOpenableVideo()

    /** Receive slot information that has been tapped on image frame  */
    private val obsSlotItems = ObserverSlotItems()

    private inner class ObserverFrameReady : Observer<Boolean> {
        override fun onChanged(value: Boolean?) {
            // One value drives both calls, so the scene and the loader switch together on each
            // frame-ready change.
            BindingAdapters.showOrGone(binding.layoutScene, value)
            BindingAdapters.showOrGoneInverse(binding.grpLoader, value)
        }
    }

    private inner class ObserverSelectdComponentOpenablePdf : Observer<Boolean> {
        override fun onChanged(value: Boolean?) {
            BindingAdapters.showOrGone(binding.btnPdf, value)
        }
    }

    private inner class ObserverSelectdComponentOpenableVideo : Observer<Boolean> {
        override fun onChanged(value: Boolean?) {
            BindingAdapters.showOrGone(binding.btnVideo, value)
        }
    }

    private inner class ObserverSlotItems : Observer<Slot?> {
        /**
         * A null slot gives null items, which are still passed to the adapter and used for the
         * visibility calls below.
         */
        override fun onChanged(value: Slot?) {
            val items = value?.comps

            // update with new data
            adapterSubComponent.updateData(items)

            // update views
            BindingAdapters.showOrGone(binding.layoutSubcomponents, value)
            // The list and the empty label read the same items value with the normal and inverse
            // helpers, so the label takes the list's place.
            BindingAdapters.showOrGone(binding.rvSubComponents, items)
            BindingAdapters.showOrGoneInverse(binding.lblSubComponentsEmpty, items)
        }
    }

    inner class ListenerGestureDetector : GestureDetector.SimpleOnGestureListener() {

        /**
         * The detector calls this for the down, move and up events of the second tap, so only
         * ACTION_DOWN is acted on and each double tap zooms once.
         */
        override fun onDoubleTapEvent(ev: MotionEvent): Boolean {
            if (ev.actionMasked != MotionEvent.ACTION_DOWN) return true
            val zoom = binding.imgFrame.zoom
            val maxZoom = binding.imgFrame.getMaxZoom()
            // Each double tap grows zoom by 15% but never past maxZoom; e.g. zoom 2.0 with max 2.2 gives
            // 2.3, clamped to 2.2. At or above max nothing changes.
            if (zoom < maxZoom) {
                binding.imgFrame.zoomTo(
                    min(zoom * 1.15f, maxZoom),
                    true
                )
            }
            // Returning true for every event marks the whole double-tap sequence as handled.
            return true
        }

        /**
         * Fires only once the detector knows no second tap follows, so a slot lookup never runs
         * for a tap that is part of a double-tap zoom.
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            run {
                // We want to map touch coordinates to affine matix translation
                val mResult = FloatArray(9)

                // find slot by getting panX & panY
                val mScaleMatrix = Matrix(binding.imgFrame.engine.matrix)
                // Fills the nine values in row-major order, where indices 2 and 5 hold the X and Y
                // translation that are replaced below.
                mScaleMatrix.getValues(mResult)

                // Logs the engine state on every single tap.
                Log.d(
                    "ENGINE_DUMP",
                    "zoom:${binding.imgFrame.engine.realZoom} panX:${binding.imgFrame.engine.panX} panY:${binding.imgFrame.engine.panY}"
                )

                // transform translation taking into account image dimension
                val touchXScale =
                    (2f * binding.imgFrame.engine.contentWidth) / binding.imgFrame.engine.containerWidth
                val touchYScale =
                    (2f * binding.imgFrame.engine.contentHeight) / binding.imgFrame.engine.containerHeight

                // transform translation taking into account image dimension
                val touchX = touchXScale * (binding.imgFrame.engine.panX / binding.imgFrame.engine.contentWidth)
                // contentWidth cancels out, so touchX equals 2 * panX / containerWidth and touchY equals -2 * panY /
                // containerHeight. For example, panX = 50 and containerWidth = 200 give touchX = 0.5. Only the Y value is
                // negated.
                val touchY = -touchYScale * (binding.imgFrame.engine.panY / binding.imgFrame.engine.contentHeight)

                // Only the translation is overwritten; scale and skew keep the engine's values in
                // the buffer sent to the lookup.
                mResult[2] = touchX
                mResult[5] = touchY

                // rawX and rawY are screen coordinates, not coordinates relative to the image
                // view.
                val x = e.rawX
                val y = e.rawY
                // Content size is read here on the main thread, so the coroutine gets values
                // captured at tap time and never touches the view.
                val sceneW = binding.imgFrame.engine.contentWidth
                val sceneH = binding.imgFrame.engine.contentHeight

                // find slot by coordinate
                GlobalScope.launch(Dispatchers.Default) {
                    // The lookup runs on the Default dispatcher, and its result goes straight to
                    // setDetectedSlotId from that background thread.
                    viewModel.setDetectedSlotId(viewModel.arEngine.arFreezeSlotFindAt(
                        buffer = mResult,
                        x = x,
                        y = y,
                        sceneW = sceneW,
                        sceneH = sceneH,
                    ))
                }
            }
            // Single taps are always reported as handled.
            return true
        }
    }

    private inner class ListenerItemSubComponentViewClick : View.OnClickListener {
        override fun onClick(v: View) {
            // Anything stored under this tag that is not a SubComp, including null, leads to the
            // error dialog.
            val sc = v.getTag(R.id.xt_ar_tag_item)

            if (sc is SubComp) {
                // The chosen sub component is stored in the shared view model before navigating to
                // the gallery.
                viewModel.setSelectedSubComp(sc)
                this@ArFreezeFragment.findNavController().navigate(
                    ArFreezeFragmentDirections.actionFreezeToFragViewerGallery()
                )
            } else {
                val context = requireContext()
                // The dialog theme comes from the themeDialog attribute of the Theme_XtAr
                // styleable.
                val themeId: Int = context.getCustomStyleResId(
                    R.styleable.Theme_XtAr,
                    R.styleable.Theme_XtAr_themeDialog
                )

                // A plain dialog whose only button closes it, with no other side effect.
                AlertDialog.Builder(context, themeId)
                    .setTitle("Unrecognized data")
                    .setMessage("Chosen data cannot be recognized")
                    .setPositiveButton(
                        R.string.action_cta_ok

                    ) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
                    .show()
            }
        }
    }

    private inner class ListenerViewClick : View.OnClickListener {
        override fun onClick(v: View) {
            val ctx = requireContext()
            when (v.id) {
                R.id.btn_pdf -> {
                    // retrieve the pdf file
                    val fileUrl = FileHelper.getPdfFileUrl(
                        viewModel.selectedComponent.value as Component?,
                        viewModel.selectedSubComp.value as SubComp?
                    )
                    // A null or blank URL shows the error modal and stops before any file lookup.
                    if (fileUrl.isNullOrBlank()) {
                        IntentHelper.openPdfModalError(ctx)
                        return
                    }

                    // A null result or a path that does not exist on disk also ends in the error
                    // modal.
                    val file = FileHelper.getPdfFile(requireContext(), fileUrl)
                    if (file == null || !file.exists()) {
                        IntentHelper.openPdfModalError(ctx)
                        return
                    }
                    // open the pdf
                    IntentHelper.openPdf(requireContext(), file)
                }
                // The video and freeze buttons navigate with no arguments, and any other id shows
                // a toast.
                R.id.btn_video -> this@ArFreezeFragment.findNavController().navigate(
                    ArFreezeFragmentDirections.actionFreezeToFragPlayerVideo(),
                )
                R.id.btn_freeze -> this@ArFreezeFragment.findNavController().navigate(
                    ArFreezeFragmentDirections.actionFreezeToFragViewerGallery(),
                )
                else -> Toast.makeText(v.context, "Non handled yet", Toast.LENGTH_LONG).show()
            }
        }
    }

    private inner class ListenerImageContainerGlobalLayout : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Any IllegalStateException from the zoom call is dropped, leaving the zoom as it was
            // for this layout pass.
            try {
                // Runs on every layout pass and keeps the real zoom at 1 or more: 0.8 becomes 1,
                // while 1.5 is kept and re-applied.
                binding.imgFrame.realZoomTo(max(binding.imgFrame.realZoom, 1f), true)
            } catch (e: IllegalStateException) {
                // ignored
            }
        }
    }

    private inner class ListenerSurfaceTouch : View.OnTouchListener {
        override fun onTouch(v: View, e: MotionEvent): Boolean {
            // The engine gets each event before the gesture detector, so it always sees the full
            // stream for panning and pinching.
            binding.imgFrame.engine.onTouchEvent(e)
            gestureDetector.onTouchEvent(e)
            // Returning true keeps this view receiving the rest of each gesture.
            return true
        }
    }

    override fun bindingBuild(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): FragmentArFreezeBinding {
        // attachToRoot is passed through unchanged to the generated inflater.
        return FragmentArFreezeBinding.inflate(inflater, container, attachToRoot)
    }

    override fun bindingRoot(): View {
        return binding.root
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The super call sets up the binding, so it must run before any binding access below.
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // bind click listeners
        binding.btnPdf.setOnClickListener(listenerViewClick)
        binding.btnVideo.setOnClickListener(listenerViewClick)

        // init adapters
        binding.rvSubComponents.adapter = adapterSubComponent

        // init global layout listener
        binding.imgFrame.viewTreeObserver.addOnGlobalLayoutListener(
            listenerImageContainerGlobalLayout
        )

        // bind model observers
        val viewLifecycleOwner = viewLifecycleOwner
        // All four observers are tied to the view lifecycle owner and stop receiving values once
        // the view is destroyed.
        viewModel.frameReady.observe(viewLifecycleOwner, obsFrameReady)
        viewModel.selectedComponentOpenablePdf.observe(viewLifecycleOwner, obsSelectdComponentOpenablePdf)
        viewModel.selectedComponentOpenableVideo.observe(viewLifecycleOwner, obsSelectdComponentOpenableVideo)
        viewModel.selectedSlot.observe(viewLifecycleOwner, obsSlotItems)

        return view
    }

    override fun onDestroyView() {
        // remove model observers
        viewModel.selectedSlot.removeObservers(viewLifecycleOwner)

        // free up global layout listener
        binding.imgFrame.viewTreeObserver.removeOnGlobalLayoutListener(
            listenerImageContainerGlobalLayout
        )

        // Cleanup happens before calling super, while the binding and its view tree can still be
        // reached.
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Routes every touch on the image through ListenerSurfaceTouch, which drives both zooming
        // and tap detection.
        binding.imgFrame.setOnTouchListener(listenerSurfaceTouch)
        // Disk and memory caching are both off, so each view creation decodes the current
        // freeze.webp rather than a cached earlier frame.
        Glide.with(this).load(File(requireContext().cacheDir, "freeze.webp"))
            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
            .apply(RequestOptions.skipMemoryCacheOf(true))
            .into(binding.imgFrame)
    }
}
