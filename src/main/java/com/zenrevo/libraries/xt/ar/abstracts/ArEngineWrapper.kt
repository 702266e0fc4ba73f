/*
 * Defines what an AR engine implementation must provide (lifecycle, camera focus, freeze, slot
 * lookup and rendering) and holds state shared with its users. That state is the engine state as
 * LiveData, atomic progress flags, the scene size and the listener lists. The public update and
 * notify methods fan reported events out to the registered listeners. Detection listeners receive
 * the current id when added and afterwards only changes. Initialization results are posted to the
 * main thread, while detection and freeze-copy listeners run on the caller's thread.
 */
package com.zenrevo.libraries.xt.ar.abstracts

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.zenrevo.libraries.xt.ar.enums.ArEngineState
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

abstract class ArEngineWrapper {

    /**
     * Reads the LiveData value, which starts as NOT_INITIALIZED and so is never null. Because
     * updates are posted, a read right after updateEngineState can still return the previous
     * state.
     */
    val arEngineState: ArEngineState
        get() = _arEngineState.value!!

    /**
     * This class itself never reads or writes these three flags.
     */
    var arEngineInitializing = AtomicBoolean(false)

    var arEngineStarted = AtomicBoolean(false)

    var arEngineFreezed = AtomicBoolean(false)

    abstract fun arInit(activity: Activity, objectName: String, layerId: Int)

    abstract fun arStart(): Boolean

    abstract fun arStop()

    abstract fun arRelease()

    abstract fun arResume()

    abstract fun arPause()

    abstract fun arSlotFindAt(x: Float, y: Float)

    abstract fun arDetachDetectedComponent()

    abstract fun arFreeze(takeScreenshot: Boolean, copyScreenshotInGallery: Boolean)

    abstract fun cameraAutoFocusPerform()

    abstract fun cameraAutoFocusRestore()

    abstract fun arUnloadTrackerData(): Boolean

    abstract fun loadJSONFromFileSystem(path: String): Boolean
    abstract fun renderingInit()
    abstract fun renderingRelease()
    abstract fun renderingConfigure(surfaceWidth: Int, surfaceHeight: Int, rotation: Int): Boolean
    abstract fun renderFrame(): Boolean

    /**
     * Set by updateSceneMeasures and cleared only by sceneUpdated, so it stays true until
     * sceneUpdated is called.
     */
    var arSurfaceChanged: Boolean = false
        private set
    var arSceneHeight: Int = 0
        private set
    var arSceneWidth: Int = 0
        private set

    interface FreezeCopyDoneCallback {
        fun onDone()
    }

    interface DetectedComponentUpdateCallback {
        fun onUpdate(componentId: String?)
    }

    interface DetectedSlotUpdateCallback {
        fun onUpdate(slotId: String?)
    }

    interface DetectedSubcomponentUpdateCallback {
        fun onUpdate(subcomponentId: String?)
    }

    interface InitializationCallback {
        fun onSuccess()
        fun onError(msg: String)
    }

    private val callbacksDetectedComponentUpdate = mutableListOf<DetectedComponentUpdateCallback>()
    private var detectedComponentId: String? = null

    private val callbacksDetectedSlotUpdate = mutableListOf<DetectedSlotUpdateCallback>()
    private var detectedSlotId: String? = null

    private val callbacksDetectedSubcomponentUpdate = mutableListOf<DetectedSubcomponentUpdateCallback>()
    private var detectedSubcomponentId: String? = null

    private val callbacksInitialization = mutableListOf<InitializationCallback>()
    private val callbacksFreezeCopyDone = mutableListOf<FreezeCopyDoneCallback>()


    private val _arEngineState = MutableLiveData(ArEngineState.NOT_INITIALIZED)

    /**
     * The new listener is called at once with the current id, possibly null, so it need not wait
     * for the next change. Adding the same listener twice makes it receive every update twice.
     */
    fun addDetectedComponentUpdateCallback(callback: DetectedComponentUpdateCallback) {
        callbacksDetectedComponentUpdate.add(callback)

        callback.onUpdate(detectedComponentId)
    }

    /**
     * Removes one registration, so a listener added twice stays registered once.
     */
    fun removeDetectedComponentUpdateCallback(callback: DetectedComponentUpdateCallback) {
        callbacksDetectedComponentUpdate.remove(callback)
    }

    fun addDetectedSlotUpdateCallback(callback: DetectedSlotUpdateCallback) {
        callbacksDetectedSlotUpdate.add(callback)

        callback.onUpdate(detectedSlotId)
    }

    fun removeDetectedSlotUpdateCallback(callback: DetectedSlotUpdateCallback) {
        callbacksDetectedSlotUpdate.remove(callback)
    }

    fun addDetectedSubcomponentUpdateCallback(callback: DetectedSubcomponentUpdateCallback) {
        callbacksDetectedSubcomponentUpdate.add(callback)

        callback.onUpdate(detectedSubcomponentId)
    }

    fun removeDetectedSubcomponentUpdateCallback(callback: DetectedSubcomponentUpdateCallback) {
        callbacksDetectedSubcomponentUpdate.remove(callback)
    }

    fun addInitializationCallback(callback: InitializationCallback) {
        callbacksInitialization.add(callback)
    }

    fun removeInitializationCallback(callback: InitializationCallback) {
        callbacksInitialization.remove(callback)
    }

    fun addFreezeCopyDoneCallback(callback: FreezeCopyDoneCallback) {
        callbacksFreezeCopyDone.add(callback)
    }

    fun removeFreezeCopyDoneCallback(callback: FreezeCopyDoneCallback) {
        callbacksFreezeCopyDone.remove(callback)
    }

    @Suppress("unused")
    fun arInitError(message: String) {
        // Each listener gets its own coroutine on the main dispatcher, so this method returns
        // before any listener has run.
        callbacksInitialization.forEach {
            GlobalScope.launch(Dispatchers.Main) {
                it.onError(message)
            }

        }
    }

    @Suppress("unused")
    fun arInitSuccess() {
        callbacksInitialization.forEach {
            GlobalScope.launch(Dispatchers.Main) {
                it.onSuccess()
            }
        }
    }

    @Suppress("unused")
    fun updateDetectedComponent(componentId: String?) {
        // Notifies only on a real change, null included. For example, updateDetectedComponent("A")
        // twice notifies once, and a following null notifies again with null.
        if(detectedComponentId != componentId) {
            detectedComponentId = componentId

            callbacksDetectedComponentUpdate.forEach {
                it.onUpdate(detectedComponentId)
            }
        }
    }

    @Suppress("unused")
    fun updateDetectedSlot(slotId: String?) {
        if(detectedSlotId != slotId) {
            detectedSlotId = slotId

            callbacksDetectedSlotUpdate.forEach {
                it.onUpdate(detectedSlotId)
            }
        }
    }

    @Suppress("unused")
    fun updateDetectedSubcomponent(subcomponentId: String?) {
        if(detectedSubcomponentId != subcomponentId) {
            detectedSubcomponentId = subcomponentId

            callbacksDetectedSubcomponentUpdate.forEach {
                it.onUpdate(detectedSubcomponentId)
            }
        }
    }

    @Suppress("unused")
    fun updateFreezeCopyDone() {
        // Listeners run synchronously on the calling thread, unlike the initialization results.
        callbacksFreezeCopyDone.forEach {
            it.onDone()
        }
    }

    @Suppress("unused")
    fun updateSceneMeasures(width: Int, height: Int) {
        // Stores the new scene size and raises arSurfaceChanged; the dimensions keep these values
        // until the next call.
        arSceneHeight = height
        arSceneWidth = width
        arSurfaceChanged = true
    }

    @Suppress("unused")
    fun sceneUpdated() {
        arSurfaceChanged = false
    }

    @Suppress("unused")
    fun updateEngineState(state: ArEngineState) {
        // postValue can be called from any thread. Observers see the value later on the main
        // thread, and several posts made before then deliver only the last one.
        _arEngineState.postValue(state)
    }

    abstract fun setArRenderingLayer(layerId: Int)

    abstract fun arFreezeSlotFindAt(buffer: FloatArray, x: Float, y: Float, sceneW: Float, sceneH: Float): String?
}
