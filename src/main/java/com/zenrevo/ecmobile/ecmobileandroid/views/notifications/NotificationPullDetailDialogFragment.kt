/*
 * Shows one pulled notification full screen: the title goes into a text view, the body into a web
 * view, and the binding receives the notification and a click handler. The dialog closes only when
 * the click handler sees the close icon's id and calls dismiss.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.notifications

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.ui.binding.NotificationPullDetailDialogBinding
import it.abb.ekipconnect.R
import notifications.LocalNotificationPull

class NotificationPullDetailDialogFragment(private val notification: LocalNotificationPull) : DialogFragment() {
    private lateinit var _binding: NotificationPullDetailDialogBinding
    private val dismissListener = DismissClickListener()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Theme_Dialog_FullScreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = NotificationPullDetailDialogBinding.inflate(inflater, container, false)
        // Giving the binding the view's lifecycle owner lets its expressions follow the view's
        // lifecycle rather than the fragment's.
        _binding.lifecycleOwner = viewLifecycleOwner
        _binding.text.text = notification.title

        // Prefer the HTML body and fall back to the plain text body.
        notification.bodyHtml?.let { bodyHtml ->
            _binding.webView.loadDataWithBaseURL(null, bodyHtml, "text/html", null, null)
        } ?: run {
            // The plain body is loaded as text/plain, so its content is shown as written and never
            // parsed as markup.
            _binding.webView.loadDataWithBaseURL(null, notification.body, "text/plain", null, null)
        }

        _binding.setClickHandler(dismissListener)
        _binding.setBindingComponent(notification)

        return _binding.root
    }

    // The dialog can only be closed through its close icon.
    override fun getDialog(): Dialog? {
        return super.getDialog()?.let {
            // These settings are applied on each access, and only when a dialog already exists.
            isCancelable = false
            it.setCanceledOnTouchOutside(false)
            it
        }
    }

    private inner class DismissClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            when (v?.id) {
                // Clicks from any other view fall through and do nothing.
                R.id.ic_notification_detail -> dismiss()
            }

        }

    }
}
