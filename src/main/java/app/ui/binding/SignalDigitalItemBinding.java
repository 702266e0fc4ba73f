/*
 * Binds a digital-signal row: an icon, name, trigger and value texts, and a switch, inside a
 * ConstraintLayout root. Only bind is provided, so callers inflate the row themselves and pass its
 * root. bind maps the snake-case ids, such as ic_signal_digital and lbl_signal_digital_name, to
 * camel-case fields and returns a holder only when all five views are present.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;

import it.abb.ekipconnect.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SignalDigitalItemBinding implements ViewBinding {
    public final ShapeableImageView signalIconView;

    public final MaterialTextView nameTextView;

    public final MaterialTextView triggerTextView;

    public final MaterialTextView valueTextView;

    public final SwitchMaterial signalSwitch;

    private final ConstraintLayout rootView;

    private SignalDigitalItemBinding(final ConstraintLayout rootView,
            final ShapeableImageView signalIconView, final MaterialTextView nameTextView,
            final MaterialTextView triggerTextView, final MaterialTextView valueTextView,
            final SwitchMaterial signalSwitch) {
        this.rootView = rootView;
        this.signalIconView = signalIconView;
        this.nameTextView = nameTextView;
        this.triggerTextView = triggerTextView;
        this.valueTextView = valueTextView;
        this.signalSwitch = signalSwitch;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static SignalDigitalItemBinding bind(View rootView) {
        int id;
        // Lookups go icon, name, trigger, value, switch. For example, with the trigger and the
        // switch both missing, the break after the trigger lookup leaves id as
        // R.id.lbl_signal_digital_trigger. Only that id is reported, and the value and switch
        // lookups never run.
        missingId:
        {
            id = R.id.ic_signal_digital;
            ShapeableImageView signalIconView = ViewBindings.findChildViewById(rootView, id);
            if (signalIconView == null) {
                break missingId;
            }

            id = R.id.lbl_signal_digital_name;
            MaterialTextView nameTextView = ViewBindings.findChildViewById(rootView, id);
            if (nameTextView == null) {
                break missingId;
            }

            id = R.id.lbl_signal_digital_trigger;
            MaterialTextView triggerTextView = ViewBindings.findChildViewById(rootView, id);
            if (triggerTextView == null) {
                break missingId;
            }

            id = R.id.lbl_signal_digital_value;
            MaterialTextView valueTextView = ViewBindings.findChildViewById(rootView, id);
            if (valueTextView == null) {
                break missingId;
            }

            id = R.id.swt_signal_digital;
            // The result is typed as SwitchMaterial, so a view of a different class with this id
            // fails with ClassCastException at this assignment rather than with the missing-view
            // message.
            SwitchMaterial signalSwitch = ViewBindings.findChildViewById(rootView, id);
            if (signalSwitch == null) {
                break missingId;
            }

            return new SignalDigitalItemBinding((ConstraintLayout) rootView, signalIconView,
                    nameTextView, triggerTextView, valueTextView, signalSwitch);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
