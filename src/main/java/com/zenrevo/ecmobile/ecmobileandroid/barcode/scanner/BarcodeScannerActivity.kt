/*
 * Shows a back-camera preview, runs each analysis frame through an ML Kit barcode scanner, and
 * returns the first accepted value to the calling activity as its result. Callers set the title,
 * an optional extra-action button label, an analytics tag and a serializable ContentEvaluator
 * through intent extras. The evaluator decides which raw values count and builds the result
 * intent. CameraX frames go on a single-thread executor into BarcodeAnalyzer, whose
 * ScanResultCallback offers detected values to one shared ResultHolder and, when each scan task
 * completes, closes the frame and asks the holder to finish. The camera starts only once the
 * CAMERA permission is granted.
 */
package com.zenrevo.ecmobile.ecmobileandroid.barcode.scanner

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import app.ui.binding.BarcodeScannerBinding
import androidx.appcompat.app.AlertDialog
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import app.util.hasText
import app.util.setVisible
import dagger.hilt.android.AndroidEntryPoint
import it.abb.ekipconnect.R
import java.io.Serializable
import java.util.concurrent.Executors
import javax.inject.Inject
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.UseCase
import androidx.camera.core.UseCaseGroup
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.common.util.concurrent.ListenableFuture
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import tracking.AppUsageTracker

@AndroidEntryPoint
@SuppressLint("UnsafeOptInUsageError")
class BarcodeScannerActivity : Hilt_BarcodeScannerActivity<BarcodeScannerBinding>() {

  /**
   * Handles the extra-action button, which skips scanning and returns the evaluator's intent built
   * for a null value.
   */
  private val manualEntryListener = ManualEntryClickListener()

  private lateinit var contentEvaluator: ContentEvaluator

  private lateinit var barcodeAnalyzer: BarcodeAnalyzer

  /**
   * This single thread runs every BarcodeAnalyzer.analyze call; it is shut down in onDestroy.
   */
  private val executor = Executors.newSingleThreadExecutor()

  @Inject lateinit var appUsageTracker: AppUsageTracker

  private var analyticsTag = ANALYTICS_TAG_DEFAULT

  /**
   * Created on first access, which happens in onCreate when the analyzer is built; onDestroy
   * checks isInitialized before closing it.
   */
  private val scannerLazy = lazy { createScanner() }

  /**
   * Only one ResultHolder exists, shared by the manual-entry listener and every frame callback, so
   * the manual-mode flag and the stored value apply to all of them.
   */
  private val resultHolderLazy = lazy { obtainResultHolder() }

  private var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>? = null

  /**
   * Registered as a field initializer so registration happens before the activity is started, as
   * the Activity Result API requires. Granted starts the camera; denied shows a warning whose OK
   * button leaves the screen.
   */
  private val permissionLauncher =
      registerForActivityResult(ActivityResultContracts.RequestPermission()) { if (it) startCamera() else showPermissionNotGrantedWarning() }

  /**
   * Order matters here: contentEvaluator must be assigned before resultHolderLazy.value is read,
   * because obtainResultHolder reads that lateinit field. An absent or non-ContentEvaluator extra
   * falls back to DefaultContentEvaluator.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setSupportActionBar(binding.toolbar)
    supportActionBar?.apply {
      setDisplayShowCustomEnabled(false)
      setDisplayHomeAsUpEnabled(true)
      setDisplayShowHomeEnabled(true)
    }
    title = intent.getStringExtra(BARCODE_TITLE)
    val actionText = intent.getStringExtra(BARCODE_EXTRA_ACTION)
    binding.btnCtaExtraAction.setOnClickListener(manualEntryListener)
    binding.btnCtaExtraAction.text = actionText
    binding.btnCtaExtraAction.setVisible(actionText.hasText())
    // Determine the analytics tag
    intent.getStringExtra(BARCODE_ANALYTICS_TAG)?.let { analyticsTag = it }
    // Determine the content preprocessor
    contentEvaluator =
        intent.getSerializableExtra(BARCODE_CONTENT_EVALUATOR) as? ContentEvaluator
            ?: DefaultContentEvaluator()
    // Initialize the analyzer
    barcodeAnalyzer =
        BarcodeAnalyzer(appUsageTracker, analyticsTag, resultHolderLazy.value, scannerLazy.value)

    // barcodeAnalyzer is already built here, which buildImageAnalysis needs when the camera
    // listener runs.
    if (checkSelfPermission(Manifest.permission.CAMERA) == PERMISSION_GRANTED) {
      startCamera()
    } else {
      // A rationale dialog is shown only when Android reports that an earlier request was refused;
      // otherwise the system prompt is launched directly.
      if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
        showPermissionRationale()
      } else {
        permissionLauncher.launch(Manifest.permission.CAMERA)
      }
    }
  }

  private fun startCamera() {
    // The listener reads cameraProviderFuture again instead of the apply receiver. It is posted to
    // the main executor, and this method also runs on the main thread, so the assignment has
    // finished before the listener reads the field.
    cameraProviderFuture =
        ProcessCameraProvider.getInstance(this).apply {
          addListener(
              {
                val cameraSelector = CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_BACK).build()

                // Analysis and preview are bound together in one group, so both follow the
                // activity lifecycle passed to bindToLifecycle.
                val useCases =
                    UseCaseGroup.Builder().apply { addUseCase(buildImageAnalysis()) }.apply { addUseCase(buildPreview()) }.build()

                cameraProviderFuture?.let { cameraProviderFuture ->
                  cameraProviderFuture.get()?.bindToLifecycle(this@BarcodeScannerActivity, cameraSelector, useCases)
                }
              },
              ContextCompat.getMainExecutor(this@BarcodeScannerActivity))
        }
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      // The Up arrow cancels without a result intent.
      android.R.id.home -> {
        setResult(Activity.RESULT_CANCELED)
        finish()
        true
      }
      else -> super.onOptionsItemSelected(item)
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    executor.shutdown()
    // Closing releases the ML Kit client; the check avoids creating a client just to close it.
    if (scannerLazy.isInitialized()) scannerLazy.value.close()
  }

  /*
   * private helpers
   */

  private fun createScanner(): BarcodeScanner =
      BarcodeScanning.getClient(
          BarcodeScannerOptions.Builder()
              .setBarcodeFormats(Barcode.FORMAT_ALL_FORMATS)
              .build())

  /**
   * Gives the holder the same evaluator that builds the manual-entry intent.
   */
  private fun obtainResultHolder(): ResultHolder = ResultHolder(contentEvaluator)

  // region permission and camera handling

  private fun showPermissionRationale() {
    AlertDialog.Builder(this, R.style.AlertDialogTheme)
        .setTitle(R.string.barcode_scanner_permission_not_granted_rationale_title)
        .setMessage(R.string.barcode_scanner_permission_not_granted_rationale_message)
        .setPositiveButton(R.string.action_cta_yes) { d, _ ->
          d.dismiss()
          // Yes asks for the permission again; No leaves the screen through onBackPressed.
          permissionLauncher.launch(Manifest.permission.CAMERA)
        }
        .setNegativeButton(R.string.action_cta_no) { d, _ ->
          d.dismiss()
          onBackPressed()
        }
        .show()
  }

  private fun showPermissionNotGrantedWarning() {
    AlertDialog.Builder(this, R.style.AlertDialogTheme)
        .setTitle(R.string.barcode_scanner_permission_not_granted_title)
        .setMessage(R.string.barcode_scanner_permission_not_granted_message)
        .setPositiveButton(R.string.action_cta_ok) { d, _ ->
          d.dismiss()
          onBackPressed()
        }
        .show()
  }

  private fun buildPreview(): UseCase {
    val preview = Preview.Builder().build()
    // Frames are drawn into the cameraPreview view from the layout.
    preview.setSurfaceProvider(binding.cameraPreview.surfaceProvider)
    return preview
  }

  private fun buildImageAnalysis(): UseCase {
    val imageAnalysis = ImageAnalysis.Builder().build()
    // Analysis runs on the single-thread executor, not on the main thread.
    imageAnalysis.setAnalyzer(executor, barcodeAnalyzer)
    return imageAnalysis
  }

  // endregion

  // region inner classes

  private inner class ManualEntryClickListener : View.OnClickListener {

    override fun onClick(view: View?) {
      // Checks the view id, so only clicks on the extra-action button are handled.
      if (view?.id == R.id.btn_cta_extra_action) {
        appUsageTracker.trackEvent(analyticsTag, "tap", "enter_manually")
        // Manual mode makes finishWithResult do nothing, so a scan task still in flight cannot
        // replace this result with a scanned value.
        resultHolderLazy.value.setManualMode(true)
        setResult(Activity.RESULT_OK, contentEvaluator.buildResultIntent(null))
        finish()
      }
    }
  }

  private inner class ResultHolder(private val contentEvaluator: ContentEvaluator) {
    /**
     * Holds the first value the evaluator accepts; onSuccess stops offering values once this is
     * non-empty.
     */
    private var scannedValue: String? = null
    private var manualMode: Boolean = false

    /** Stores [r] if the content evaluator accepts it. */
    fun offerContent(r: String?): Boolean {
      // A rejected value leaves any earlier value in place.
      return if (contentEvaluator.isValid(r)) {
        scannedValue = r
        true
      } else {
        false
      }
    }

    /** Returns true while manual mode is on or no scanned value has been stored yet */
    fun isResultReady(): Boolean = manualMode || scannedValue.isNullOrEmpty()

    /** Publishes the stored scanned value and finishes the activity once one was accepted */
    fun finishWithResult() {
      if (!isResultReady()) {
        val activity: Activity = this@BarcodeScannerActivity
        activity.setResult(Activity.RESULT_OK, contentEvaluator.buildResultIntent(scannedValue))
        activity.finish()
      }
    }

    fun setManualMode(b: Boolean) {
      manualMode = b
    }
  }

  /**
   * Hands each camera frame to ML Kit; a single ScanResultCallback instance serves as the success,
   * failure and completion listener for that frame's task.
   */
  private class BarcodeAnalyzer(
      private val appUsageTracker: AppUsageTracker,
      private val analyticsTag: String,
      private val resultHolder: ResultHolder,
      private val scanner: BarcodeScanner
  ) : ImageAnalysis.Analyzer {

    override fun analyze(imageProxy: ImageProxy) {
      imageProxy.image?.let {
        // if we have an image - process it...
        val errorCallback = ScanResultCallback(appUsageTracker, analyticsTag, resultHolder, imageProxy= imageProxy)
        // The frame's rotation is passed so ML Kit reads the image upright.
        scanner.process(InputImage.fromMediaImage(it, imageProxy.imageInfo.rotationDegrees)).addOnSuccessListener(errorCallback).addOnFailureListener(errorCallback).addOnCompleteListener(errorCallback)
      }
    }
  }

  private class ScanResultCallback(
      private val appUsageTracker: AppUsageTracker,
      private val analyticsTag: String,
      private val resultHolder: ResultHolder,
      private val imageProxy: ImageProxy
  ) : OnSuccessListener<List<Barcode>>, OnFailureListener, OnCompleteListener<List<Barcode>> {

    companion object {
      /**
       * Kept in the companion, so one lock serialises onSuccess across every callback instance and
       * frame.
       */
      private val LOCK = Object()
    }

    override fun onSuccess(detectedBarcodes: List<Barcode>?) {
      synchronized(LOCK) {
        if (detectedBarcodes != null) {
          for (barcode in detectedBarcodes) {
            val candidate = barcode.rawValue
            // Skips the offer once a value is stored. Example: if one frame holds an invalid code
            // and then a valid one, the first offer fails, the second is stored and the loop
            // stops.
            if (resultHolder.isResultReady() && resultHolder.offerContent(candidate)) {
              appUsageTracker.trackEvent(analyticsTag, "scan", "qrcode_success")
              break
            }
          }
        }
      }
    }

    override fun onFailure(e: Exception) {
      // A failed frame is only logged; the next frame is scanned as usual.
      Log.e("LiveBarcodeActivity", e.message ?: "")
    }

    override fun onComplete(task: Task<List<Barcode>>) {
      // Closing the frame lets ImageAnalysis deliver the next one, so this runs on success and on
      // failure.
      @SuppressLint("UnsafeOptInUsageError") imageProxy.image?.close()
      imageProxy.close()

      // Finishes only if a value was stored and manual mode is off; otherwise scanning goes on.
      resultHolder.finishWithResult()
    }
  }

  /** Default evaluator: accepts content with text and returns it under [RESULT_BARCODE_CONTENT_RAW] */
  private class DefaultContentEvaluator : ContentEvaluator {
    /**
     * Null and values without text are rejected.
     */
    override fun isValid(raw: String?): Boolean = raw.hasText()

    /**
     * A null raw value, as passed by manual entry, is still put under the result key.
     */
    override fun buildResultIntent(raw: String?): Intent =
        Intent().apply { putExtra(RESULT_BARCODE_CONTENT_RAW, raw) }
  }

  /** Decides which scanned content is accepted and builds the result intent; may be passed in [BARCODE_CONTENT_EVALUATOR] */
  interface ContentEvaluator : Serializable {
    /** Determines if the result should be returned */
    fun isValid(raw: String?): Boolean
    /** Builds the result intent returned by the Activity */
    fun buildResultIntent(raw: String?): Intent
  }

  // endregion

  // Create view binding
  override fun createBinding(layoutInflater: LayoutInflater): BarcodeScannerBinding =
      BarcodeScannerBinding.inflate(layoutInflater)

  companion object {
    // Intent extra keys that callers use to configure the scanner and read its result.
    const val BARCODE_TITLE = "com.zenrevo.ecmobile.barcode_scanner.BARCODE_TITLE"
    const val BARCODE_EXTRA_ACTION = "com.zenrevo.ecmobile.barcode_scanner.BARCODE_EXTRA_ACTION"
    const val BARCODE_ANALYTICS_TAG = "com.zenrevo.ecmobile.barcode_scanner.BARCODE_ANALYTICS_TAG"
    const val BARCODE_CONTENT_EVALUATOR = "com.zenrevo.ecmobile.barcode_scanner.BARCODE_CONTENT_EVALUATOR"
    const val RESULT_BARCODE_CONTENT_RAW = "com.zenrevo.ecmobile.barcode_scanner.BARCODE_CONTENT_RAW"
    // Used when the caller passes no analytics tag.
    private const val ANALYTICS_TAG_DEFAULT = "barcode_scanner"
  }
}
