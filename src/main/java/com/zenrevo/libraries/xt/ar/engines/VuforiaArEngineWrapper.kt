/*
 * Binds every ArEngineWrapper operation to native code through JNI. Each method is external, so
 * its body lives in a native library that must be loaded before the first call; otherwise the call
 * throws UnsatisfiedLinkError.
 */
package com.zenrevo.libraries.xt.ar.engines

import android.app.Activity
import com.zenrevo.libraries.xt.ar.abstracts.ArEngineWrapper

/**
 * Vuforia's version of [ArEngineWrapper]
 */
class VuforiaArEngineWrapper : ArEngineWrapper() {
	/**
	 * Unless the native side registers its methods itself, JNI finds each body by a symbol built
	 * from the package, class and method name, so renaming or moving this class breaks the
	 * binding.
	 */
	external override fun arInit(context: Activity, appPath: String, assetType: Int)
	external override fun arRelease()
	external override fun arResume()
	external override fun arPause()
	external override fun arUnloadTrackerData(): Boolean
	external override fun arFreeze(freeze: Boolean, force: Boolean)
	external override fun arStart(): Boolean
	external override fun arStop()
	external override fun arSlotFindAt(x: Float, y: Float)
	external override fun arFreezeSlotFindAt(projection: FloatArray, aspectRatio: Float, x: Float, y: Float, effectScale: Float): String
	external override fun arDetachDetectedComponent()

	external override fun loadJSONFromFileSystem(filePath: String): Boolean
	external override fun renderingInit()
	external override fun renderingRelease()
	external override fun renderingConfigure(width: Int, height: Int, rotation: Int): Boolean
	external override fun cameraAutoFocusPerform()
	external override fun cameraAutoFocusRestore()
	external override fun renderFrame(): Boolean
	external override fun setArRenderingLayer(renderingLayer: Int)
}
