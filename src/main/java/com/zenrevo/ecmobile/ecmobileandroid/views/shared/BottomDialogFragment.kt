/*
 * Shows a bottom sheet with a title, a description, an icon and a cancel button that closes it.
 * The setters only store title and description, and both are copied into the views when the view
 * is created and again on every resume, so changes made while the sheet exists appear at the next
 * resume.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.shared

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import it.abb.ekipconnect.R

class BottomDialogFragment : BottomSheetDialogFragment()
{
    private var iconView: ImageView? = null
    private var titleView: TextView? = null
    private var descriptionView: TextView? = null
    private var cancelButton: Button? = null
    /**
     * Start as empty strings rather than null; a null passed to a setter shows as empty text.
     */
    private var title: String? = ""
    private var description: String? = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.dialog_bottom_sheet, container)
        iconView = view.findViewById(R.id.iconImageView)
        titleView = view.findViewById(R.id.titleTextView)
        titleView?.let {
            it.text = title
        }
        descriptionView = view.findViewById(R.id.descriptionTextView)
        descriptionView?.let {
             it.text = description
        }
        cancelButton = view.findViewById(R.id.cancelButton)
        return view
    }

    override fun onResume() {
        super.onResume()
        titleView?.let {
            it.text = title
        }
        descriptionView?.let {
            it.text = description
        }
        // The click handler is attached again on each resume, and dismiss closes the sheet.
        cancelButton?.setOnClickListener {
            val view: View = it
            dismissOnClick(view)
        }
    }

    fun setIconResource(iconRes: Int)
    {
        // iconView is null until onCreateView has run, so an earlier call is skipped without
        // effect.
        iconView?.setImageResource(iconRes)
    }

    fun setDescription(description: String?)
    {
        this.description = description
    }

    fun setTitle(title: String?) {
        this.title = title

    }

    private fun dismissOnClick(view: View)
    {
        dismiss()
    }

    companion object
    {
        fun newInstance(): BottomDialogFragment = BottomDialogFragment()
    }
}
