/*
 * Shows short notifications inside the activity's notificationFrameLayout, and NFC scan states in
 * a bottom sheet fragment. Text notifications go through showInContainer, which fills the frame
 * and clears it after a delay or on a tap. The NFC dialog and prompt each create a new
 * BottomDialogFragment, fill it through updateNfcState and show it expanded. The bottomDialog
 * field is shared, so updateNfcState and dismissNotification act on the sheet created last and
 * should follow a showNfcDialog or showNfcPrompt call.
 */
package app.services2

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.device.contract.NotificationHelper
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.BottomDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import it.abb.ekipconnect.R

class NotificationController : NotificationHelper {
    /**
     * Handler() without arguments binds to the looper of the thread that builds it, so this
     * controller must be created on a thread that has one; delayed ends and dismissals run there.
     */
    private val handler = Handler()
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Holds the sheet shown most recently; each showNfcDialog or showNfcPrompt call replaces it.
     */
    private var bottomDialog = BottomDialogFragment.newInstance()
    override fun showNotification(activity: FragmentActivity, type: NotificationHelper.NotificationStyle, messageResId: Int, duration: NotificationHelper.NotificationDuration, callback: (() -> Unit)?) {
        // If the activity layout has no notificationFrameLayout, nothing is shown and the callback
        // never runs.
        activity.findViewById<ViewGroup>(R.id.notificationFrameLayout)?.apply {
            showInContainer(activity, this, type, activity.getString(messageResId), duration, callback)
        }
    }
    override fun dismissNotification(duration: NotificationHelper.NotificationDuration, callback: (() -> Unit)?) {
        // Dismissal and callback run together once duration.millis has passed, so a 2000 ms
        // duration ends both two seconds later.
        handler.postDelayed({ bottomDialog.dismiss(); callback?.invoke() }, duration.millis)
    }
    override fun updateNfcState(type: NotificationHelper.NfcScanState, title: String, message: String) {
        bottomDialog.setTitle(title)
        bottomDialog.setDescription(message)
        bottomDialog.setIconResource(type.icon)
        bottomDialog.onResume()
    }
    override fun showNotificationWithText(activity: FragmentActivity, type: NotificationHelper.NotificationStyle, message: String, duration: NotificationHelper.NotificationDuration, callback: (() -> Unit)?) {
        activity.findViewById<ViewGroup>(R.id.notificationFrameLayout)?.apply {
            showInContainer(activity, this, type, message, duration, callback)
        }
    }
    private fun showInContainer(activity: FragmentActivity, containerView: ViewGroup, type: NotificationHelper.NotificationStyle, message: String?, duration: NotificationHelper.NotificationDuration, callback: (() -> Unit)?) {
        // a notification is only shown while none is displayed
        if (containerView.childCount != 0) return
        // Scale and visibility are reset each time because the same container is reused for every
        // notification.
        containerView.scaleY = 1.0f
        containerView.visibility = View.VISIBLE
        // Inflating with a root attaches the layout and returns the root, so view is containerView
        // itself and the tap listener covers the whole container.
        val view = activity.layoutInflater.inflate(type.layout, containerView)
        view.findViewById<TextView>(R.id.notificationTextView)?.apply { text = message }
        // the notification is removed on the main thread when tapped or when its duration is over
        val end = Runnable { mainHandler.post { containerView.removeAllViews() }; callback?.invoke() }
        // A tap cancels the delayed end, so the callback runs once.
        view.setOnClickListener { handler.removeCallbacks(end); end.run() }
        handler.postDelayed(end, duration.millis)
    }
    override fun showNfcDialog(activity: FragmentActivity, tag: String?, type: NotificationHelper.NfcScanState, title: String, message: String, dismissCallback: (() -> Unit)?, cancelCallback: (() -> Unit)?) {
        bottomDialog = BottomDialogFragment.newInstance()
        updateNfcState(type, title, message)
        // showNow commits synchronously, so getDialog is available below for the expanded state
        // and the listeners.
        bottomDialog.showNow(activity.supportFragmentManager, tag ?: BottomDialogFragment::class.java.simpleName)
        (bottomDialog.getDialog() as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        // The fragment is removed from the manager before dismissCallback runs.
        bottomDialog.getDialog()?.setOnDismissListener { activity.supportFragmentManager.beginTransaction().remove(bottomDialog).commit(); dismissCallback?.invoke() }
        // Only this variant reports a cancel, such as a back press, separately from the dismiss.
        bottomDialog.getDialog()?.setOnCancelListener { cancelCallback?.invoke() }
    }
    override fun showNfcPrompt(activity: FragmentActivity, tag: String?, type: NotificationHelper.NfcScanState, title: String, message: String, dismissCallback: (() -> Unit)?) {
        bottomDialog = BottomDialogFragment.newInstance()
        updateNfcState(type, title, message)
        bottomDialog.showNow(activity.supportFragmentManager, tag ?: BottomDialogFragment::class.java.simpleName)
        (bottomDialog.getDialog() as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        bottomDialog.getDialog()?.setOnDismissListener { activity.supportFragmentManager.beginTransaction().remove(bottomDialog).commit(); dismissCallback?.invoke() }
    }

    companion object
}
