/*
 * Binds a ConstraintLayout holding a label text view and a value text view. Only bind is offered,
 * and it takes an already inflated view. Both children are required, and the first one missing is
 * named in the exception.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.abb.ekipconnect.R;

public final class ValueLabelBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView valueLabelTextView;

    @NonNull
    public final TextView valueTextView;

    private ValueLabelBinding(@NonNull ConstraintLayout rootView, @NonNull TextView valueLabelTextView,
                              @NonNull TextView valueTextView) {
        this.rootView = rootView;
        this.valueLabelTextView = valueLabelTextView;
        this.valueTextView = valueTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ValueLabelBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Looked up before valueTextView, so when both are absent the error names
            // valueLabelTextView.
            id = R.id.valueLabelTextView;
            TextView valueLabelTextView = ViewBindings.findChildViewById(rootView, id);
            if (valueLabelTextView == null) {
                break missingId;
            }

            id = R.id.valueTextView;
            TextView valueTextView = ViewBindings.findChildViewById(rootView, id);
            if (valueTextView == null) {
                break missingId;
            }

            // Reached only when both lookups return non-null. The root must be a ConstraintLayout.
            return new ValueLabelBinding((ConstraintLayout) rootView, valueLabelTextView, valueTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
