/*
 * Binds an expandable panel row: a collapsible header with an indicator, the expansion container,
 * an icon, title, value and unit texts, and an input area holding an edit text and a
 * TextInputLayout named passwordLayout. Only bind is offered, so the caller inflates the layout
 * and passes its LinearLayout root. bind resolves ten children in a fixed order and builds the
 * holder only once all ten are found. A layout variant lacking any one of them, for example the
 * unit text, cannot be bound here.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.florent37.expansionpanel.ExpansionHeader;
import com.github.florent37.expansionpanel.ExpansionLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import it.abb.ekipconnect.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ExpansionPanelBinding implements ViewBinding {
    /**
     * collapsedLayout and expansionLayout must be of the header and layout classes from the
     * expansion panel library. findChildViewById's result is cast to the declared type on
     * assignment, so a view of another class with that id fails with ClassCastException instead of
     * the missing-view message.
     */
    public final ExpansionHeader collapsedLayout;

    public final ExpansionLayout expansionLayout;

    public final ImageView headerIndicator;

    public final ImageView iconImageView;

    public final TextInputEditText inputEditText;

    public final ConstraintLayout inputLayout;

    public final TextInputLayout passwordLayout;

    public final TextView titleTextView;

    public final TextView unitTextView;

    public final TextView valueTextView;

    private final LinearLayout rootView;

    private ExpansionPanelBinding(final LinearLayout rootView,
            final ExpansionHeader collapsedLayout,
            final ExpansionLayout expansionLayout, final ImageView headerIndicator,
            final ImageView iconImageView, final TextInputEditText inputEditText,
            final ConstraintLayout inputLayout,
            final TextInputLayout passwordLayout, final TextView titleTextView,
            final TextView unitTextView, final TextView valueTextView) {
        this.rootView = rootView;
        this.collapsedLayout = collapsedLayout;
        this.expansionLayout = expansionLayout;
        this.headerIndicator = headerIndicator;
        this.iconImageView = iconImageView;
        this.inputEditText = inputEditText;
        this.inputLayout = inputLayout;
        this.passwordLayout = passwordLayout;
        this.titleTextView = titleTextView;
        this.unitTextView = unitTextView;
        this.valueTextView = valueTextView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ExpansionPanelBinding bind(View rootView) {
        int id;
        // Lookups run in field order, from collapsedLayout through valueTextView. The first null
        // breaks out with id still set, so the message names only the earliest missing view and
        // the later lookups never run.
        missingId:
        {
            id = R.id.collapsedLayout;
            ExpansionHeader collapsedLayout = ViewBindings.findChildViewById(rootView, id);
            if (collapsedLayout == null) {
                break missingId;
            }

            id = R.id.expansionLayout;
            ExpansionLayout expansionLayout = ViewBindings.findChildViewById(rootView, id);
            if (expansionLayout == null) {
                break missingId;
            }

            id = R.id.headerIndicator;
            ImageView headerIndicator = ViewBindings.findChildViewById(rootView, id);
            if (headerIndicator == null) {
                break missingId;
            }

            id = R.id.iconImageView;
            ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
            if (iconImageView == null) {
                break missingId;
            }

            id = R.id.inputEditText;
            // inputEditText and passwordLayout are each searched from rootView on their own. bind
            // does not check that the edit text sits inside the text input layout, only that both
            // ids exist somewhere under the root.
            TextInputEditText inputEditText = ViewBindings.findChildViewById(rootView, id);
            if (inputEditText == null) {
                break missingId;
            }

            id = R.id.inputLayout;
            ConstraintLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
            if (inputLayout == null) {
                break missingId;
            }

            id = R.id.passwordLayout;
            TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
            if (passwordLayout == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            id = R.id.unitTextView;
            TextView unitTextView = ViewBindings.findChildViewById(rootView, id);
            if (unitTextView == null) {
                break missingId;
            }

            id = R.id.valueTextView;
            TextView valueTextView = ViewBindings.findChildViewById(rootView, id);
            if (valueTextView == null) {
                break missingId;
            }

            // rootView is cast to LinearLayout only after all ten lookups succeed. A missing child
            // is therefore reported before a wrong root type would be.
            return new ExpansionPanelBinding((LinearLayout) rootView,
                    collapsedLayout, expansionLayout,
                    headerIndicator, iconImageView, inputEditText,
                    inputLayout, passwordLayout, titleTextView,
                    unitTextView, valueTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
