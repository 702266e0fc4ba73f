/*
 * Runs the live AR screen. A GLSurfaceView drives the rendering of the engine held by the
 * activity-scoped view model: it initialises rendering on context creation, records the size on
 * surface change, and reconfigures and draws a frame each frame. Engine callbacks, registered in
 * onCreate and removed in onDestroy, write detected slot and component ids into the view model.
 * LiveData observers on that view model then toggle the scanner animation, layer toggles,
 * sub-component list, action buttons and overflow menu, and post events on a named channel. The
 * freeze flow goes from the button to an engine freeze, then to the engine's done callback, a
 * pixel copy of the surface, a WebP file in the cache and navigation to the freeze screen. Back
 * presses undo one level of selection at a time.
 */
package com.zenrevo.libraries.xt.ar.ui.fragments

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.PixelCopy
import android.view.Surface
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.zenrevo.libraries.xt.ar.R
import com.zenrevo.libraries.xt.ar.ScannerOutLineProvider
import com.zenrevo.libraries.xt.ar.abstracts.AbstractBaseFragment
import com.zenrevo.libraries.xt.ar.abstracts.ArEngineWrapper
import com.zenrevo.libraries.xt.ar.databinding.FragmentArLiveBinding
import com.zenrevo.libraries.xt.ar.enums.ArEngineState
import com.zenrevo.libraries.xt.ar.ipc.post
import com.zenrevo.libraries.xt.ar.ipc.events.EventRecognizedDeviceArEvent
import com.zenrevo.libraries.xt.ar.ipc.events.EventTapDeviceDocumentationArEvent
import com.zenrevo.libraries.xt.ar.ipc.events.EventTapDeviceVideoArEvent
import com.zenrevo.libraries.xt.ar.ipc.events.EventTapScanArEvent
import com.zenrevo.libraries.xt.ar.ipc.events.EventTapScreenshotArEvent
import com.zenrevo.libraries.xt.ar.ipc.events.EventTapSlotArEvent
import com.zenrevo.libraries.xt.ar.ipc.events.ScreenDeviceArEvent
import com.zenrevo.libraries.xt.ar.models.Component
import com.zenrevo.libraries.xt.ar.models.Slot
import com.zenrevo.libraries.xt.ar.models.SubComp
import com.zenrevo.libraries.xt.ar.ui.BindingAdapters
import com.zenrevo.libraries.xt.ar.ui.getCustomStyleResId
import com.zenrevo.libraries.xt.ar.ui.activities.XtArActivity
import com.zenrevo.libraries.xt.ar.ui.adapters.ArLiveSubComponentsListAdapter
import com.zenrevo.libraries.xt.ar.ui.animations.AnimationScanner
import com.zenrevo.libraries.xt.ar.utils.FileHelper
import com.zenrevo.libraries.xt.ar.utils.IntentHelper
import com.zenrevo.libraries.xt.ar.viewmodels.XtArViewModel
import com.google.android.material.button.MaterialButtonToggleGroup
import java.io.File
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The layout and menu resources go to the base class. The binding itself is produced by
 * bindingBuild, and menu items are looked up in findMenuItems.
 */
class ArLiveFragment : AbstractBaseFragment<FragmentArLiveBinding>(
    1, R.layout.fragment_ar_live, R.menu.mnu_ar_live
) {

    /**
     * Scoped to the activity, so every fragment of the same activity that uses activityViewModels
     * gets this instance. The engine and the selection state therefore survive navigation to the
     * freeze, gallery and video screens and back.
     */
    private val viewModel: XtArViewModel by activityViewModels()

    /**
     * Cached by findMenuItems so the two openable-menu observers can update its visibility later.
     * While it is null, those observers skip the menu and touch only their buttons.
     */
    private var mnuArLiveMenu: MenuItem? = null

    /**
     * Lazy because property initialisers run in declaration order and the click listener is
     * declared further down. An eager call would read that field before it is assigned.
     */
    private val adapterSubComponent by lazy { ArLiveSubComponentsListAdapter(listenerItemSubComponentViewClick) }

    /**
     * Assigned in onCreateView. The observers, onPause and onResume all use it, so it must not be
     * read before the view exists.
     */
    private lateinit var animationScanner: AnimationScanner

    /* Callbacks */

    private val arEngineInitializationCallback = ArEngineInitializationCallback()
    /**
     * Kept as fields so the exact instances registered in onCreate can be passed to the matching
     * remove calls in onDestroy.
     */
    private val arEngineDetectedSlotUpdateCallback = ArEngineDetectedSlotUpdateCallback()
    private val arEngineDetectedComponentUpdateCallback = ArEngineDetectedComponentUpdateCallback()
    private val arEngineFreezeSceneDoneCallback = ArEngineFreezeSceneDoneCallback()

    /* Observers */

    private val obsFrameReady = ObserverFrameReady()
    /**
     * Each observer is a single instance created with the fragment. It is reattached to each new
     * view lifecycle in onCreateView.
     */
    private val obsSlotItems = ObserverSlotItems()
    private val obsSelectedComponent = ObserverSelectedComponent()
    private val obsSelectedComponentLayerCount = ObserverSelectedComponentLayerCount()
    private val obsSelectedComponentOpenableMenuPdf = ObserverSelectedComponentOpenableMenuPdf()
    private val obsSelectedComponentOpenableMenuVideo = ObserverSelectedComponentOpenableMenuVideo()
    private val obsSelectedComponentOpenablePdf = ObserverSelectedComponentOpenablePdf()
    private val obsSelectedComponentOpenableArFreeze = ObserverSelectedComponentOpenableArFreeze()
    private val obsSelectedComponentOpenableVideo = ObserverSelectedComponentOpenableVideo()
    private val obsSelectedComponentRecognized = ObserverSelectedComponentRecognized()
    private val obsSelectedComponentRecognizedMessage = ObserverSelectedComponentRecognizedMessage()

    /* Listeners */

    private val callbackOnBackPressed = CallbackOnBackPressed()
    /**
     * Held as fields so the global layout listener and the toggle-group listener can be removed by
     * identity in onDestroyView.
     */
    private val listenerAnimationGlobalLayout = ListenerAnimationGlobalLayout()
    private val listenerItemLayerChecked = ListenerItemLayerChecked()
    private val listenerItemSubComponentViewClick = ListenerItemSubComponentViewClick()
    private val listenerSurfaceTouch = ListenerSurfaceTouch()
    private val listenerViewClick = ListenerViewClick()

    /**
     * Only surfaceDestroyed does work. It pairs with renderingInit in the renderer's
     * onSurfaceCreated, so each new GL surface re-initialises what the previous one released.
     */
    private val surfaceHolderCallback: SurfaceHolder.Callback2 = object : SurfaceHolder.Callback2 {
        override fun surfaceCreated(holder: SurfaceHolder) {
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            /* Object has been destroyed, we can release AR assets */
            viewModel.arEngine.renderingRelease()
        }

        override fun surfaceRedrawNeeded(holder: SurfaceHolder) {
        }
    }

    /**
     * These callbacks run on the GLSurfaceView's render thread, not the main thread, so the engine
     * methods called here are reached from that thread.
     */
    private val surfaceRenderer: GLSurfaceView.Renderer = object : GLSurfaceView.Renderer {
        override fun onDrawFrame(gl: GL10?) {
            // Nothing is drawn until the engine reports it has started. When arSurfaceChanged is
            // set, the scene is updated and rendering is reconfigured with the stored scene size
            // at rotation 0 before the frame is rendered, so a resize takes effect on the next
            // drawn frame.
            viewModel.arEngine.apply {
                if (arEngineStarted.get()) {
                    if (arSurfaceChanged) {
                        sceneUpdated()
                        renderingConfigure(arSceneWidth, arSceneHeight, Surface.ROTATION_0)
                    }
                    renderFrame()
                }
            }
        }

        // Only records the new size in the engine. The actual reconfiguration happens in
        // onDrawFrame through the arSurfaceChanged check.
        override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
            viewModel.arEngine.updateSceneMeasures(width, height)
        }

        // GLSurfaceView calls this whenever a new EGL context is created, including after the
        // context is lost. Rendering setup is therefore repeated on each new context.
        override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
            viewModel.arEngine.renderingInit()
        }
    }

    /* Run setup processes after view is created */

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner, so the dispatcher drops the callback automatically when the
        // view is destroyed. The explicit remove in onDestroyView detaches it as well.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner, callbackOnBackPressed
        )
    }

    /**
     * Called with the base class's inflate arguments. The binding it returns is what the binding
     * property exposes afterwards.
     */
    override fun bindingBuild(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentArLiveBinding =
        FragmentArLiveBinding.inflate(inflater, container, attachToParent)

    override fun bindingRoot(): View = binding.root

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate rather than with the view, so engine events are received for the
        // fragment's whole lifetime and match the removals in onDestroy.
        viewModel.arEngine.apply {
            addInitializationCallback(arEngineInitializationCallback)
            addDetectedSlotUpdateCallback(arEngineDetectedSlotUpdateCallback)
            addDetectedComponentUpdateCallback(arEngineDetectedComponentUpdateCallback)
            addFreezeCopyDoneCallback(arEngineFreezeSceneDoneCallback)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The base call runs first. The binding is read only after it returns, and everything
        // below depends on that binding.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The scanner bar animation is built here, but its travel range is set later by the global
        // layout listener, once the scanner frame has been measured.
        animationScanner = AnimationScanner(binding.viewScannerBar, 3000L)
        binding.cardScanner.outlineProvider = ScannerOutLineProvider
        binding.apply {
            btnPdf.setOnClickListener(listenerViewClick)
            btnFreeze.setOnClickListener(listenerViewClick)
            btnVideo.setOnClickListener(listenerViewClick)
            btnMenuOverflowVideo.setOnClickListener(listenerViewClick)
            btnMenuOverflowPdf.setOnClickListener(listenerViewClick)
            // The sub-component list gets the lazily created adapter. ObserverSlotItems feeds it
            // through updateData.
            rvSubComponents.adapter = adapterSubComponent
            gtbArLayers.addOnButtonCheckedListener(listenerItemLayerChecked)
        }
        // The GL surface is configured before the observers are attached, so the renderer and
        // holder callback exist before any UI state arrives.
        initGLSurfaceView()
        // All observers use viewLifecycleOwner. LiveData delivers its latest value when an
        // observer becomes active, so a recreated view (for example after returning from the
        // gallery) re-syncs every toggle without extra code.
        viewModel.apply {
            frameReady.observe(viewLifecycleOwner, obsFrameReady)
            selectedComponent.observe(viewLifecycleOwner, obsSelectedComponent)
            selectedComponentLayerCount.observe(viewLifecycleOwner, obsSelectedComponentLayerCount)
            selectedComponentOpenableMenuPdf.observe(viewLifecycleOwner, obsSelectedComponentOpenableMenuPdf)
            selectedComponentOpenableMenuVideo.observe(viewLifecycleOwner, obsSelectedComponentOpenableMenuVideo)
            selectedComponentOpenablePdf.observe(viewLifecycleOwner, obsSelectedComponentOpenablePdf)
            selectedComponentOpenableArFreeze.observe(viewLifecycleOwner, obsSelectedComponentOpenableArFreeze)
            selectedComponentOpenableVideo.observe(viewLifecycleOwner, obsSelectedComponentOpenableVideo)
            selectedComponentRecognized.observe(viewLifecycleOwner, obsSelectedComponentRecognized)
            selectedComponentRecognizedMessage.observe(viewLifecycleOwner, obsSelectedComponentRecognizedMessage)
            selectedSlot.observe(viewLifecycleOwner, obsSlotItems)
        }
        return view
    }

    /**
     * The touch listener never calls performClick, which is why the accessibility lint is
     * suppressed here.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initGLSurfaceView() {
        val glSurfaceView = binding.surfaceRenderer
        // The holder callback is added so that surfaceDestroyed can release the engine's rendering
        // resources when the surface goes away.
        glSurfaceView.holder.addCallback(surfaceHolderCallback)
        // Indicates that the renderer will create an OpenGL ES 3.0 or later context for use with the surface.
        glSurfaceView.setEGLContextClientVersion(3)
        // Sets the renderer associated with this surface.
        glSurfaceView.setRenderer(surfaceRenderer)
        // setEGLContextClientVersion must come before setRenderer, because GLSurfaceView rejects a
        // version change once a renderer is set. The touch listener is attached last.
        glSurfaceView.setOnTouchListener(listenerSurfaceTouch)
    }

    /* Clear views, listeners and observers on destroy */

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the back callback here keeps back presses from reaching this fragment once its
        // view is gone.
        callbackOnBackPressed.remove()
        binding.apply {
            // The global layout listener removes itself only after the scanner frame has a
            // non-zero size. If that never happened, it would still be registered here.
            layoutScannerFrame.viewTreeObserver.removeOnGlobalLayoutListener(
                listenerAnimationGlobalLayout
            )
            gtbArLayers.removeOnButtonCheckedListener(listenerItemLayerChecked)
        }
        viewModel.apply {
            frameReady.removeObservers(viewLifecycleOwner)
            selectedComponent.removeObservers(viewLifecycleOwner)
            selectedComponentOpenableMenuPdf.removeObservers(viewLifecycleOwner)
            selectedComponentOpenableMenuVideo.removeObservers(viewLifecycleOwner)
            selectedSlot.removeObservers(viewLifecycleOwner)
        }
    }

    /**
     * The engine is stepped through RELEASING and RELEASED around arRelease. The callbacks are
     * removed next so later engine events no longer reach this fragment, and the engine ends in
     * NOT_INITIALIZED.
     */
    override fun onDestroy() {
        viewModel.arEngine.apply {
            updateEngineState(ArEngineState.RELEASING)
            arRelease()
            updateEngineState(ArEngineState.RELEASED)

            removeInitializationCallback(arEngineInitializationCallback)
            removeDetectedSlotUpdateCallback(arEngineDetectedSlotUpdateCallback)
            removeDetectedComponentUpdateCallback(arEngineDetectedComponentUpdateCallback)
            removeFreezeCopyDoneCallback(arEngineFreezeSceneDoneCallback)
            updateEngineState(ArEngineState.NOT_INITIALIZED)
        }
        // Resetting frameReady to false means the next view bound to this view model starts with
        // the loader visible and the scene hidden, because ObserverFrameReady maps false that way.
        viewModel.setFrameReady(false)
        super.onDestroy()
    }

    /* Find menu item */

    override fun findMenuItems(menu: Menu) {
        super.findMenuItems(menu)
        // Visible only when at least one openable-menu flag is true. A null LiveData value counts
        // as false because of the == true comparison.
        mnuArLiveMenu = menu.findItem(R.id.mnu_ar_live_more)?.also {
            it.isVisible =
                viewModel.selectedComponentOpenableMenuPdf.value == true || viewModel.selectedComponentOpenableMenuVideo.value == true
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.mnu_ar_live_more -> {
                // The overflow item toggles the overflow layout: a visible layout becomes GONE,
                // otherwise it becomes VISIBLE. Returning true marks the item as handled.
                binding.layoutMenuOverflow.visibility = when {
                    binding.layoutMenuOverflow.isVisible -> View.GONE
                    else -> View.VISIBLE
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /* Pause and resume AR process according to fragment lifecycle */

    override fun onPause() {
        super.onPause()
        // The animation is stopped first, then the engine is paused and its state set to PAUSED.
        // onResume reverses this only when the engine has already started.
        animationScanner.stop()
        viewModel.arEngine.also {
            it.arPause()
            it.updateEngineState(ArEngineState.PAUSED)
        }
    }

    override fun onResume() {
        super.onResume()
        // The activity title is cleared on every resume.
        requireActivity().title = null
        // The scanner animation restarts only while no component is selected. While one is
        // selected, the scanner bar stays still.
        if (viewModel.selectedComponent.value == null) animationScanner.start()
        // Before the engine has started there is nothing to resume, so its state is left
        // untouched.
        if (viewModel.arEngine.arEngineStarted.get()) {
            viewModel.arEngine.also {
                it.arResume()
                it.updateEngineState(ArEngineState.WORKING)
            }
        }
    }

    /**
     * The selected sub-component is cleared on every start, before super.onStart activates the
     * observers. Coming back from the gallery, which is opened after a sub-component is chosen,
     * therefore leaves none selected.
     */
    override fun onStart() {
        viewModel.setSelectedSubComp(null)
        super.onStart()
    }

    /* Listeners, observers implementation */

    private inner class ArEngineInitializationCallback : ArEngineWrapper.InitializationCallback {
        /**
         * Shows a themed error dialog. Its OK button stops and releases the engine and finishes
         * the activity. show is launched on the main dispatcher so the dialog is displayed on the
         * UI thread, whichever thread delivers the error.
         */
        override fun onError(message: String) {
            val context = requireContext()
            AlertDialog.Builder(
                context, context.getCustomStyleResId(
                    R.styleable.Theme_XtAr, R.styleable.Theme_XtAr_themeDialog
                )
            ).setMessage(message).setTitle(R.string.vuforia_error_generic)
                .setPositiveButton(R.string.action_cta_ok) { _, _ ->
                    viewModel.arEngine.arStop()
                    viewModel.arEngine.arRelease()
                    requireActivity().finish()
                }
                .apply {
                    lifecycleScope.launch(Dispatchers.Main) { show() }
                }
        }

        override fun onSuccess() {
            // A successful initialisation is reported by posting a scan event on the events
            // channel.
            post(requireContext(), "com.zenrevo.libraries.xt.ar.EVENTS", EventTapScanArEvent())
        }
    }

    private inner class ArEngineDetectedSlotUpdateCallback :
        ArEngineWrapper.DetectedSlotUpdateCallback {
        override fun onUpdate(slotId: String?) {
            // The sub-component is cleared before the slot id changes, so a new or null slot never
            // keeps a sub-component chosen under the previous one. A null id deselects the slot.
            viewModel.setSelectedSubComp(null)
            viewModel.setDetectedSlotId(slotId)
        }
    }

    private inner class ArEngineDetectedComponentUpdateCallback :
        ArEngineWrapper.DetectedComponentUpdateCallback {
        override fun onUpdate(componentId: String?) {
            // Clears both the sub-component and the slot before setting the new component id, so
            // neither stays paired with a different component. A null id clears the whole
            // selection.
            viewModel.setSelectedSubComp(null)
            viewModel.setDetectedSlotId(null)
            viewModel.setDetectedComponentId(componentId)
        }
    }

    inner class ArEngineFreezeSceneDoneCallback : ArEngineWrapper.FreezeCopyDoneCallback {
        override fun onDone() {
            // A fresh HandlerThread receives the PixelCopy result, so compression and the file
            // write run off the main thread. The bitmap matches the surface size in RGB_565 at 2
            // bytes per pixel; a 1080x1920 surface, for example, takes about 4 MB.
            val handlerThread = HandlerThread(ArLiveFragment::class.java.simpleName)
            handlerThread.start()
            val bitmap = Bitmap.createBitmap(
                binding.surfaceRenderer.width,
                binding.surfaceRenderer.height,
                Bitmap.Config.RGB_565
            )
            PixelCopy.request(
                binding.surfaceRenderer, bitmap, { copyResult ->
                    val error: Pair<String, String>? = if (copyResult != PixelCopy.SUCCESS) {
                        when (copyResult) {
                            PixelCopy.ERROR_SOURCE_INVALID -> "Error acquiring data" to "Image source is not valid"
                            PixelCopy.ERROR_DESTINATION_INVALID -> "Error acquiring data" to "Image destination is not valid"
                            PixelCopy.ERROR_SOURCE_NO_DATA -> "Error acquiring data" to "Image source is empty"
                            PixelCopy.ERROR_TIMEOUT -> "Error acquiring data" to "Operation reach timeout"
                            else -> "Error acquiring data" to "Unknown error"
                        }
                    } else {
                        try {
                            // Every freeze writes to the same cache file name, so each new capture
                            // overwrites the previous one.
                            val fileFreeze = File(requireContext().cacheDir, "freeze.webp")
                            // An existing file is reused. A new file is created only when none
                            // exists, and failing to create it becomes a save error instead of an
                            // exception.
                            if (!fileFreeze.exists() && !fileFreeze.createNewFile()) {
                                "Error creating data" to "Cannot save data"
                            } else {
                                val quality: Int
                                val format: Bitmap.CompressFormat
                                // On Android R (API 30) and later the explicit lossless WebP
                                // format is used. Older versions only offer the generic WEBP
                                // constant, used here with quality 100.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                    quality = 95
                                    format = Bitmap.CompressFormat.WEBP_LOSSLESS
                                } else {
                                    quality = 100
                                    format = Bitmap.CompressFormat.WEBP
                                }
                                // use closes the stream even when compress or flush throws. The
                                // exception is then turned into an error pair by the catch below.
                                fileFreeze.outputStream().use { fileOutputStream ->
                                    bitmap.compress(
                                        format, quality, fileOutputStream
                                    )
                                    fileOutputStream.flush()
                                }
                                null
                            }
                        } catch (exception: Exception) {
                            "Error creating data" to "Error occured: ${exception.message}"
                        } finally {
                            // Recycled after the save attempt, whether the write succeeded or
                            // threw. The bitmap is not read again after this point.
                            bitmap.recycle()
                        }
                    }
                    // View changes and navigation must run on the main thread, so they are
                    // launched there from the copy thread. The freeze loader, shown by the freeze
                    // button, is hidden in both the success and failure outcomes.
                    lifecycleScope.launch(Dispatchers.Main) {
                        binding.grpLoaderFreeze.visibility = View.GONE
                        if (error == null) {
                            findNavController().navigate(
                                ArLiveFragmentDirections.actionToFragSceneArFreeze()
                            )
                        } else {
                            AlertDialog.Builder(
                                requireContext(), requireContext().getCustomStyleResId(
                                    R.styleable.Theme_XtAr, R.styleable.Theme_XtAr_themeDialog
                                )
                            ).setTitle(error.first).setMessage(error.second)
                                .setPositiveButton(R.string.action_cta_ok) { dialog, _ -> dialog.dismiss() }
                                .show()
                        }
                    }
                    // quitSafely lets already queued messages finish and then ends the thread.
                    // Each freeze thus creates and disposes of its own thread.
                    handlerThread.quitSafely()
                }, Handler(handlerThread.looper)
            )
        }
    }

    private inner class CallbackOnBackPressed : OnBackPressedCallback(true) {
        /**
         * Checks run in priority order, and each press undoes one level. In order: close the
         * overflow menu, unfreeze, swallow the press while initialising, drop the sub-component,
         * drop the slot, detach the component. Only when nothing is selected does it reset the
         * data and navigate up.
         */
        override fun handleOnBackPressed() {
            val arEngineFreezed = viewModel.arEngine.arEngineFreezed.get()
            when {
                binding.layoutMenuOverflow.isVisible -> {
                    binding.layoutMenuOverflow.visibility = View.GONE
                    return
                }
                arEngineFreezed -> {
                    // Passes the current frozen state and false. The freeze button uses the same
                    // call with the state and its negation.
                    viewModel.arEngine.arFreeze(arEngineFreezed, false)
                    return
                }
                viewModel.arEngine.arEngineState == ArEngineState.INITIALIZING -> {
                    return
                }
                viewModel.selectedSubComp.value != null -> {
                    viewModel.arEngine.updateDetectedSubcomponent(null)
                    return
                }
                viewModel.selectedSlot.value != null -> {
                    viewModel.arEngine.updateDetectedSlot(null)
                    return
                }
                viewModel.selectedComponent.value != null -> {
                    viewModel.arEngine.arDetachDetectedComponent()
                    viewModel.arEngine.updateDetectedComponent(null)
                    return
                }
                else -> {
                    viewModel.resetSelectedData()
                    (requireActivity() as XtArActivity).navigateUp()
                }
            }
        }
    }

    private inner class ListenerAnimationGlobalLayout : ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * Layout passes repeat until the scanner frame has a non-zero size, and the listener then
         * removes itself. The range starts at twice the large margin and ends one card height
         * later; with a 16 px margin and a 600 px card, the range is 32 to 632. resources throws
         * IllegalStateException when the fragment is detached, so such late passes are ignored.
         */
        override fun onGlobalLayout() {
            try {
                binding.layoutScannerFrame.let {
                    if (it.measuredHeight > 0 && it.measuredWidth > 0) it.viewTreeObserver.removeOnGlobalLayoutListener(
                        this
                    )
                }
                val start = resources.getDimensionPixelSize(R.dimen.xt_ar_margin_lg) * 2.0f
                val end = binding.cardScanner.measuredHeight + start
                animationScanner.setAnimationSizes(start, end)
                animationScanner.start()
            } catch (illegalStateException: IllegalStateException) {
                //nothing to do here
            }
        }
    }

    private inner class ListenerItemLayerChecked : MaterialButtonToggleGroup.OnButtonCheckedListener {
        /**
         * Layer keys are taken in the map's iteration order: the first key is the top layer, the
         * second the middle and the third the bottom. With keys [a, b, c], checking bottom selects
         * c. Unchecks are ignored. The count observer shows the middle and bottom buttons only
         * when two or three layers exist.
         */
        override fun onButtonChecked(group: MaterialButtonToggleGroup?, id: Int, isChecked: Boolean) {
            val component = viewModel.selectedComponent.value
            if (isChecked && component != null) {
                component.slotsLayerMap!!.keys.toList().let {
                    when {
                        id == R.id.tgl_ar_layer_bottom -> {
                            viewModel.setSelectedComponentLayer(it[2])
                        }
                        id == R.id.tgl_ar_layer_middle -> {
                            viewModel.setSelectedComponentLayer(it[1])
                        }
                        id == R.id.tgl_ar_layer_top -> {
                            viewModel.setSelectedComponentLayer(it[0])
                        }
                    }
                }
            }
        }
    }

    private inner class ListenerItemSubComponentViewClick : View.OnClickListener {
        override fun onClick(v: View) {
            // Each list item carries its SubComp as a view tag. Any other tag value produces an
            // error dialog instead of navigation.
            val data = v.getTag(R.id.xt_ar_tag_item)
            if (data is SubComp) {
                // The sub-component is stored before navigating so the gallery can read it from
                // the shared view model. onStart clears it again on return.
                viewModel.setSelectedSubComp(data)
                findNavController().navigate(
                    ArLiveFragmentDirections.actionToFragViewerGallery()
                )
            } else {
                AlertDialog.Builder(
                    requireContext(), requireContext().getCustomStyleResId(
                        R.styleable.Theme_XtAr, R.styleable.Theme_XtAr_themeDialog
                    )
                ).setTitle("Unrecognized data").setMessage("Chosen data cannot be recognized")
                    .setPositiveButton(R.string.action_cta_ok) { dialog, _ -> dialog.dismiss() }
                    .show()
            }
        }
    }

    inner class ListenerSurfaceTouch : View.OnTouchListener {

        /**
         * Always returns true, so the surface consumes every touch. Action and raw screen
         * coordinates are copied before the coroutine starts because the MotionEvent may be
         * recycled after onTouch returns. Only ACTION_UP triggers the slot lookup, which runs on
         * the IO dispatcher.
         */
        override fun onTouch(v: View, event: MotionEvent) = true.also {
            val action = event.action
            val rawX = event.rawX
            val rawY = event.rawY
            lifecycleScope.launch(Dispatchers.IO) {
                if (action == MotionEvent.ACTION_UP) {
                    viewModel.arEngine.arSlotFindAt(rawX, rawY)
                }
            }
        }
    }

    inner class ListenerViewClick : View.OnClickListener {
        /**
         * Every branch except the fallback posts an event carrying the selected component's code,
         * so these buttons rely on a component being selected.
         */
        override fun onClick(v: View) {
            val context = requireContext()
            when (v.id) {
                R.id.btn_pdf -> {
                    post(
                        context, "com.zenrevo.libraries.xt.ar.EVENTS",
                        EventTapDeviceDocumentationArEvent(viewModel.selectedComponent.value!!.code!!)
                    )
                    // The URL is resolved from the component and sub-component. A null or blank
                    // URL, a null file, or a file that does not exist each open the same error
                    // modal instead of the viewer.
                    FileHelper.getPdfFileUrl(
                        viewModel.selectedComponent.value, viewModel.selectedSubComp.value
                    ).also { urlPdf ->
                        if (urlPdf == null || urlPdf.isBlank()) IntentHelper.openPdfModalError(
                            context
                        ) else FileHelper.getPdfFile(requireContext(), urlPdf)?.also { fileAssetPdf ->
                            if (fileAssetPdf.exists()) {
                                IntentHelper.openPdf(requireContext(), fileAssetPdf)
                            } else {
                                IntentHelper.openPdfModalError(context)
                            }
                        } ?: IntentHelper.openPdfModalError(context)
                    }
                }
                // Shows the freeze loader, then toggles the freeze on the Default dispatcher once
                // the engine has started. The loader is hidden in ArEngineFreezeSceneDoneCallback
                // after the capture.
                R.id.btn_freeze -> {
                    lifecycleScope.launch {
                        post(
                            requireContext(), "com.zenrevo.libraries.xt.ar.EVENTS",
                            EventTapScreenshotArEvent(viewModel.selectedComponent.value!!.code!!)
                        )
                        binding.grpLoaderFreeze.visibility = View.VISIBLE
                        withContext(Dispatchers.Default) {
                            viewModel.arEngine.also {
                                if (it.arEngineStarted.get()) {
                                    val arEngineFreezed = it.arEngineFreezed.get()
                                    it.arFreeze(arEngineFreezed, !arEngineFreezed)
                                }
                            }
                        }
                    }
                }
                R.id.btn_menu_overflow_pdf -> {
                    // The sub-component is cleared before resolving the URL, so the overflow entry
                    // always opens the component's own document rather than a sub-component's.
                    viewModel.setSelectedSubComp(null)
                    post(
                        context, "com.zenrevo.libraries.xt.ar.EVENTS",
                        EventTapDeviceDocumentationArEvent(viewModel.selectedComponent.value!!.code!!)
                    )
                    FileHelper.getPdfFileUrl(
                        viewModel.selectedComponent.value, viewModel.selectedSubComp.value
                    ).also { urlPdf ->
                        if (urlPdf == null || urlPdf.isBlank()) IntentHelper.openPdfModalError(
                            context
                        ) else FileHelper.getPdfFile(requireContext(), urlPdf)?.also { fileAssetPdf ->
                            if (fileAssetPdf.exists()) {
                                IntentHelper.openPdf(requireContext(), fileAssetPdf)
                            } else {
                                IntentHelper.openPdfModalError(context)
                            }
                        } ?: IntentHelper.openPdfModalError(context)
                    }
                }
                R.id.btn_menu_overflow_video -> {
                    // Clearing the sub-component first makes the video screen see only the
                    // component selection.
                    viewModel.setSelectedSubComp(null)
                    post(
                        context, "com.zenrevo.libraries.xt.ar.EVENTS",
                        EventTapDeviceVideoArEvent(viewModel.selectedComponent.value!!.code!!)
                    )
                    findNavController().navigate(
                        ArLiveFragmentDirections.actionToFragPlayerVideo()
                    )
                }
                R.id.btn_video -> {
                    post(
                        requireContext(), "com.zenrevo.libraries.xt.ar.EVENTS",
                        EventTapDeviceVideoArEvent(viewModel.selectedComponent.value!!.code!!)
                    )
                    // Unlike the overflow entry, this button keeps any selected sub-component when
                    // opening the video player.
                    findNavController().navigate(
                        ArLiveFragmentDirections.actionToFragPlayerVideo()
                    )
                }
                else -> Toast.makeText(v.context, "Non handled yet", Toast.LENGTH_LONG).show()
            }
        }
    }

    private inner class ObserverFrameReady : Observer<Boolean> {
        /**
         * true shows the scene, hides the loader and waits for layout to size and start the
         * scanner animation. false or null shows the loader and stops the animation.
         */
        override fun onChanged(value: Boolean?) {
            binding.apply {
                BindingAdapters.showOrGone(layoutScene, value)
                BindingAdapters.showOrGoneInverse(grpLoader, value)
            }
            when (value) {
                true -> binding.layoutScannerFrame.viewTreeObserver.addOnGlobalLayoutListener(
                    listenerAnimationGlobalLayout
                )
                else -> animationScanner.stop()
            }
        }
    }

    private inner class ObserverSelectedComponent : Observer<Component?> {
        /**
         * For a non-null component, two events are posted and the layer group is made
         * selection-required with the top toggle checked. That check fires
         * ListenerItemLayerChecked, which selects the first layer key. A null component unchecks
         * the group and restores the recognition title.
         */
        override fun onChanged(component: Component?) {
            if (component != null) {
                post(requireContext(), "com.zenrevo.libraries.xt.ar.EVENTS", EventRecognizedDeviceArEvent(component.code!!))
                post(requireContext(), "com.zenrevo.libraries.xt.ar.EVENTS", ScreenDeviceArEvent(component.code!!))
            }
            binding.txtFrameRecognizedDevice.text = component?.code
            if (component != null) {
                binding.gtbArLayers.apply {
                    isSelectionRequired = true
                    check(R.id.tgl_ar_layer_top)
                }
                requireActivity().title = component.code
            } else {
                binding.gtbArLayers.apply {
                    isSelectionRequired = false
                    clearChecked()
                }
                requireActivity().title = getString(R.string.ar_live_device_recognition)
            }
        }
    }

    private inner class ObserverSelectedComponentLayerCount : Observer<Int?> {
        override fun onChanged(count: Int?) {
            // null counts as zero. For example, a count of 2 shows the group, top and middle; a
            // count of 1 hides the whole group, because the top button uses the same > 1
            // threshold.
            val count = count ?: 0
            binding.apply {
                BindingAdapters.showOrGone(gtbArLayers, count > 1)
                BindingAdapters.showOrGone(tglArLayerTop, count > 1)
                BindingAdapters.showOrGone(tglArLayerMiddle, count >= 2)
                BindingAdapters.showOrGone(tglArLayerBottom, count >= 3)
            }
        }
    }

    /**
     * Each openable flag maps directly to one button's visibility. A null value is passed through
     * as is.
     */
    private inner class ObserverSelectedComponentOpenablePdf : Observer<Boolean> {
        override fun onChanged(value: Boolean?) {
            binding.apply {
                BindingAdapters.showOrGone(btnPdf, value)
            }
        }
    }

    private inner class ObserverSelectedComponentOpenableArFreeze : Observer<Boolean> {
        override fun onChanged(value: Boolean?) {
            binding.apply {
                BindingAdapters.showOrGone(btnFreeze, value)
            }
        }
    }

    private inner class ObserverSelectedComponentOpenableVideo : Observer<Boolean> {
        override fun onChanged(value: Boolean?) {
            binding.apply {
                BindingAdapters.showOrGone(btnVideo, value)
            }
        }
    }

    private inner class ObserverSelectedComponentOpenableMenuPdf : Observer<Boolean> {
        override fun onChanged(value: Boolean?) {
            // The menu visibility is recomputed from both flags, not from this value alone, so the
            // PDF and video observers always agree on the result.
            mnuArLiveMenu?.also {
                it.isVisible =
                    viewModel.selectedComponentOpenableMenuPdf.value == true || viewModel.selectedComponentOpenableMenuVideo.value == true
            }
            binding.apply {
                BindingAdapters.showOrGone(btnMenuOverflowPdf, value)
            }
        }
    }

    private inner class ObserverSelectedComponentOpenableMenuVideo : Observer<Boolean> {
        override fun onChanged(value: Boolean?) {
            mnuArLiveMenu?.also {
                it.isVisible =
                    viewModel.selectedComponentOpenableMenuPdf.value == true || viewModel.selectedComponentOpenableMenuVideo.value == true
            }
            binding.apply {
                BindingAdapters.showOrGone(btnMenuOverflowVideo, value)
            }
        }
    }

    /**
     * true hides the scanner bar and scan bounds through the inverse helper, so scanning visuals
     * disappear once something is recognized.
     */
    private inner class ObserverSelectedComponentRecognized : Observer<Boolean?> {
        override fun onChanged(value: Boolean?) {
            binding.apply {
                BindingAdapters.showOrGoneInverse(viewScannerBar, value)
                BindingAdapters.showOrGoneInverse(grpScanBounds, value)
            }
        }
    }

    private inner class ObserverSelectedComponentRecognizedMessage : Observer<Boolean?> {
        override fun onChanged(value: Boolean?) {
            binding.apply {
                BindingAdapters.showOrGone(layoutFrameRecognized, value)
            }
        }
    }

    private inner class ObserverSlotItems : Observer<Slot?> {

        /**
         * The sub-component area follows the slot, and the list and its empty-state group follow
         * the slot's comps, with the empty group taking the inverse. A non-null slot also posts
         * its accessory in a slot event. The adapter always receives comps, including null when no
         * slot is selected.
         */
        override fun onChanged(slot: Slot?) {
            binding.apply {
                BindingAdapters.showOrGone(layoutSubcomponents, slot)
            }
            if (slot != null) {
                post(requireContext(), "com.zenrevo.libraries.xt.ar.EVENTS", EventTapSlotArEvent(slot.accessory!!))
            }
            val comps = slot?.comps
            binding.apply {
                BindingAdapters.showOrGone(rvSubComponents, comps)
                BindingAdapters.showOrGoneInverse(grpSubComponentsEmpty, comps)
            }
            adapterSubComponent.updateData(comps)
        }
    }
}
