/*
 * Builds modal alert dialogs and tap-target tutorial sequences. Every dialog uses the
 * AlertDialogTheme wrapper and cannot be cancelled by the back button or an outside touch. Each
 * button press goes through a private invoke helper, which runs the caller's lambda only when it
 * is not null. The text-edit and spinner dialogs inflate a layout and fill its views. They read
 * the user's input only when confirm is pressed. The two build methods turn triples of view id,
 * primary text and secondary text into prompts that all share one look. They return the sequence
 * without starting it.
 */
package device.config

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Resources
import android.graphics.Typeface
import android.view.LayoutInflater
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetSequence
import uk.co.samuelwall.materialtaptargetprompt.extras.PromptBackground
import uk.co.samuelwall.materialtaptargetprompt.extras.PromptFocal
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.CirclePromptBackground
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.CirclePromptFocal
import it.abb.ekipconnect.R

object DialogHelper {

    fun showYesNoDialog(
        context: Context,
        title: String,
        message: String,
        onYes: (() -> Unit)?,
        onNo: (() -> Unit)?
    ) {
        // Wrapping the context applies AlertDialogTheme to this dialog alone, without touching the
        // caller's theme. With setCancelable(false), the two buttons are the only way to close it.
        val dialog: Dialog = AlertDialog.Builder(ContextThemeWrapper(context, R.style.AlertDialogTheme))
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(context.getString(R.string.button_confirm)) { d, w -> invokeYesAction(onYes, d, w) }
            .setNegativeButton(context.getString(R.string.button_cancel)) { d, w -> invokeNoAction(onNo, d, w) }
            .create()
        dialog.show()
    }

    fun showTextEditDialog(
        context: Context,
        label: String,
        inputValue: String,
        disclaimer: String,
        confirmAction: (String) -> Unit,
        onCancel: (() -> Unit)?
    ) {
        // Inflated with a null parent; the view is attached to the dialog later, through setView.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_textedit, null)
        // Each !! throws if the dialog_textedit layout lacks that id.
        val labelTextView = view.findViewById<TextView>(R.id.labelTextView)!!
        labelTextView.text = label
        // Prefilled with inputValue. The confirm lambda captures this field, so it receives
        // whatever text is present when confirm is pressed.
        val editText = view.findViewById<EditText>(R.id.editText)!!
        editText.setText(inputValue)
        val disclaimerTextView = view.findViewById<TextView>(R.id.disclaimerTextView)!!
        disclaimerTextView.text = disclaimer

        // The dialog is created empty; its buttons and custom view are set on the dialog itself,
        // all before show.
        val dialog = AlertDialog.Builder(ContextThemeWrapper(context, R.style.AlertDialogTheme)).create()
        dialog.setCancelable(false)
        dialog.setButton(
            AlertDialog.BUTTON_POSITIVE,
            context.getString(R.string.button_confirm)
        ) { d, w -> invokeTextEditConfirm(confirmAction, editText, d, w) }
        // Cancel only runs onCancel, and the edited text is discarded.
        dialog.setButton(
            AlertDialog.BUTTON_NEGATIVE,
            context.getString(R.string.button_cancel)
        ) { d, w -> invokeTextEditCancel(onCancel, d, w) }
        dialog.setView(view)
        dialog.show()
    }

    fun showMessageDialog(
        context: Context,
        title: String,
        message: String,
        onOk: (() -> Unit)?
    ) {
        val dialog: Dialog = AlertDialog.Builder(ContextThemeWrapper(context, R.style.AlertDialogTheme))
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(context.getString(R.string.button_ok)) { d, w -> invokeOkAction(onOk, d, w) }
            .create()
        dialog.show()
    }

    /**
     * A null onOk still lets the button close the dialog; nothing else happens.
     */
    private fun invokeOkAction(onOk: (() -> Unit)?, dialogInterface: DialogInterface, i: Int) {
        if (onOk != null) {
            onOk.invoke()
        }
    }

    fun showSpinnerDialog(
        context: Context,
        label: String,
        values: List<String>,
        onConfirm: ((String, Int) -> Unit)?,
        onCancel: (() -> Unit)?
    ) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_spinner, null)
        val labelTextView = view.findViewById<TextView>(R.id.labelTextView)!!
        labelTextView.text = label

        // A fresh ArrayList backs the adapter so that addAll can grow it. The caller's values list
        // is copied in and never modified. An immutable list given straight to ArrayAdapter would
        // make its add operations throw.
        val adapter: ArrayAdapter<String> =
            ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, ArrayList())
        adapter.addAll(values)

        val spinner = view.findViewById<Spinner>(R.id.valueSpinner)!!
        // The adapter keeps the order of values, so a spinner position equals the index in values.
        spinner.setAdapter(adapter)

        // Show dialog
        val dialog = AlertDialog.Builder(ContextThemeWrapper(context, R.style.AlertDialogTheme)).create()
        dialog.setCancelable(false)
        dialog.setButton(
            AlertDialog.BUTTON_POSITIVE,
            context.getString(R.string.button_confirm)
        ) { d, w -> invokeSpinnerConfirm(onConfirm, spinner, d, w) }
        // The spinner's selection is discarded on cancel.
        dialog.setButton(
            AlertDialog.BUTTON_NEGATIVE,
            context.getString(R.string.button_cancel)
        ) { d, w -> invokeSpinnerCancel(onCancel, d, w) }
        dialog.setView(view)
        dialog.show()
    }

    private fun invokeTextEditConfirm(
        confirmAction: (String) -> Unit,
        editText: EditText,
        dialogInterface: DialogInterface,
        i: Int
    ) {
        // The text is read at click time, not when the dialog opens.
        val text = editText.text.toString()
        confirmAction.invoke(text)
    }

    private fun invokeTextEditCancel(onCancel: (() -> Unit)?, dialogInterface: DialogInterface, i: Int) {
        if (onCancel != null) {
            onCancel.invoke()
        }
    }

    /**
     * Builds one list item per triple, in order: the icon as first, then the two strings. An empty
     * list returns an empty MaterialTapTargetSequence and attaches no action. requireContext throws if the fragment is
     * not attached.
     */
    fun buildFragmentItems(
        fragment: Fragment, items: List<Triple<Int, String, String>>,
        style: PromptBackground?,
        layout: PromptFocal?,
        onItemAction: (() -> Unit)?
    ): MaterialTapTargetSequence {
        // Called first, so an unattached fragment throws before any prompt is built.
        val context = fragment.requireContext()
        val res: Resources = context.getResources()
        val appTheme: Resources.Theme = context.getTheme()

        // The colors and fonts are resolved once against the context's theme and reused for every
        // prompt. A missing font gives a null typeface.
        val iconColor: Int = res.getColor(R.color.colorTutorialBackgroundBlue, appTheme)
        val titleColor: Int = res.getColor(R.color.colorGrey0, appTheme)
        val mediumFont: Typeface? = ResourcesCompat.getFont(context, R.font.abbvoice)
        val lightFont: Typeface? = ResourcesCompat.getFont(context, R.font.abbvoice_light)
        // A null style or layout falls back to one new CirclePromptBackground or CirclePromptFocal that all items in this
        // call share.
        val itemStyle: PromptBackground = style ?: CirclePromptBackground()
        val itemLayout: PromptFocal = layout ?: CirclePromptFocal()

        val list = MaterialTapTargetSequence()
        // For each triple, first is the target view id, second is the primary text and third is
        // the secondary text.
        items.forEachIndexed { index, value ->
            val listItem = MaterialTapTargetPrompt.Builder(fragment)
                .setTarget(value.first)
                .setPrimaryText(value.second)
                .setSecondaryText(value.third)
                .setCaptureTouchEventOnFocal(true)
                .setPromptBackground(itemStyle)
                .setPromptFocal(itemLayout)
                .setSecondaryTextColour(titleColor)
                .setBackgroundColour(iconColor)
                .setPrimaryTextTypeface(mediumFont)
                .setSecondaryTextTypeface(lightFont)
                .setFocalRadius(80f)

            // only the last item gets the action
            if (index == items.size - 1 && onItemAction != null) {
                // The listener forwards every state change, but onFragmentItemAction runs
                // onItemAction only for states 3 and 8.
                listItem.setPromptStateChangeListener { listItem, flag -> onFragmentItemAction(onItemAction, listItem, flag) }
            }
            // Prompts are appended in the order of items.
            list.addPrompt(listItem)
        }
        // Nothing is displayed here; the caller has to start the returned sequence.
        return list
    }

    /**
     * Mirrors buildFragmentItems. Resources, theme, fonts and the prompt builder come from the
     * activity, so there is no attachment check.
     */
    fun buildActivityItems(
        activity: Activity, items: List<Triple<Int, String, String>>,
        style: PromptBackground?,
        layout: PromptFocal?,
        onItemAction: (() -> Unit)?
    ): MaterialTapTargetSequence {
        val res: Resources = activity.getResources()
        val appTheme: Resources.Theme = activity.getTheme()

        val iconColor: Int = res.getColor(R.color.colorTutorialBackgroundBlue, appTheme)
        val titleColor: Int = res.getColor(R.color.colorGrey0, appTheme)
        val mediumFont: Typeface? = ResourcesCompat.getFont(activity, R.font.abbvoice)
        val lightFont: Typeface? = ResourcesCompat.getFont(activity, R.font.abbvoice_light)
        val itemStyle: PromptBackground = style ?: CirclePromptBackground()
        val itemLayout: PromptFocal = layout ?: CirclePromptFocal()

        val list = MaterialTapTargetSequence()
        items.forEachIndexed { index, value ->

            val listItem = MaterialTapTargetPrompt.Builder(activity)
                .setTarget(value.first)
                .setPrimaryText(value.second)
                .setSecondaryText(value.third)
                .setCaptureTouchEventOnFocal(true)
                .setPromptBackground(itemStyle)
                .setPromptFocal(itemLayout)
                .setSecondaryTextColour(titleColor)
                .setBackgroundColour(iconColor)
                .setPrimaryTextTypeface(mediumFont)
                .setSecondaryTextTypeface(lightFont)
                .setFocalRadius(80f)

            if (index == items.size - 1 && onItemAction != null) {
                // Only the final prompt gets this listener, and it filters states as
                // onFragmentItemAction does.
                listItem.setPromptStateChangeListener { listItem, flag -> onActivityItemAction(onItemAction, listItem, flag) }
            }
            list.addPrompt(listItem)
        }
        return list
    }

    /**
     * Works like showYesNoDialog, but the caller supplies the button labels instead of the confirm
     * and cancel strings.
     */
    fun showConfirmDialog(
        context: Context,
        title: String,
        message: String,
        positiveButtonText: String,
        negativeButtonText: String,
        onConfirm: (() -> Unit)?,
        onDismiss: (() -> Unit)?
    ) {
        val dialog: Dialog = AlertDialog.Builder(ContextThemeWrapper(context, R.style.AlertDialogTheme))
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(positiveButtonText) { d, w -> invokeConfirmAction(onConfirm, d, w) }
            .setNegativeButton(negativeButtonText) { d, w -> invokeDismissAction(onDismiss, d, w) }
            .create()
        dialog.show()
    }

    /**
     * The DialogInterface and button-index parameters are unused here, as in the other invoke
     * helpers.
     */
    private fun invokeConfirmAction(onConfirm: (() -> Unit)?, dialogInterface: DialogInterface, i: Int) {
        if (onConfirm != null) onConfirm.invoke()
    }

    private fun invokeDismissAction(onDismiss: (() -> Unit)?, dialogInterface: DialogInterface, i: Int) {
        if (onDismiss != null) onDismiss.invoke()
    }

    private fun invokeYesAction(onYes: (() -> Unit)?, dialogInterface: DialogInterface, i: Int) {
        if (onYes != null) {
            onYes.invoke()
        }
    }

    private fun invokeNoAction(onNo: (() -> Unit)?, dialogInterface: DialogInterface, i: Int) {
        if (onNo != null) {
            onNo.invoke()
        }
    }

    private fun invokeSpinnerConfirm(
        onConfirm: ((String, Int) -> Unit)?,
        spinner: Spinner,
        dialogInterface: DialogInterface,
        i: Int
    ) {
        // Passes the selected item's text and its position. With values ["A", "B"] and B selected,
        // onConfirm gets ("B", 1).
        if (onConfirm != null) onConfirm.invoke(spinner.getSelectedItem().toString(), spinner.getSelectedItemPosition())
    }

    private fun invokeSpinnerCancel(onCancel: (() -> Unit)?, dialogInterface: DialogInterface, i: Int) {
        if (onCancel != null) {
            onCancel.invoke()
        }
    }

    /**
     * flag is the prompt's new state. Only 3 or 8 trigger the action, and the prompt argument is
     * ignored.
     */
    private fun onFragmentItemAction(onItemAction: () -> Unit, listItem: MaterialTapTargetPrompt?, flag: Int) {
        if (flag == 3 || flag == 8) {
            onItemAction.invoke()
        }
    }

    /**
     * The same state filter, used for prompts built from an activity.
     */
    private fun onActivityItemAction(onItemAction: () -> Unit, listItem: MaterialTapTargetPrompt?, flag: Int) {
        if (flag == 3 || flag == 8) {
            onItemAction.invoke()
        }
    }
}
