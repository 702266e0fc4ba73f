/*
 * Binds the ten required children of an expandable value row: a header with an icon, title and
 * indicator, an expansion area, value and unit texts, and a spinner inside a dropdown layout. Only
 * bind is offered, with no inflate factory, so the caller must supply a view that is already
 * inflated, with a LinearLayout as its root. bind resolves each id in turn and returns a populated
 * binding, or throws a NullPointerException naming the first id it could not find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.florent37.expansionpanel.ExpansionHeader;
import com.github.florent37.expansionpanel.ExpansionLayout;

import it.abb.ekipconnect.R;

public final class ExpandableValueBinding implements ViewBinding {
    /**
     * Obtained by casting the view given to bind. A root of any other type fails with a
     * ClassCastException before the binding exists.
     */
    private final LinearLayout rootView;

    public final ExpansionHeader collapsedLayout;

    public final LinearLayout dropdownLayout;

    public final ExpansionLayout expansionLayout;

    public final ImageView headerIndicator;

    public final ImageView iconImageView;

    public final TextView titleTextView;

    public final TextView unitTextView;

    public final TextView valueLabelTextView;

    public final TextView valueTextView;

    public final AppCompatSpinner valuesSpinner;

    private ExpandableValueBinding(LinearLayout rootView, ExpansionHeader collapsedLayout, LinearLayout dropdownLayout, ExpansionLayout expansionLayout, ImageView headerIndicator, ImageView iconImageView, TextView titleTextView, TextView unitTextView, TextView valueLabelTextView, TextView valueTextView, AppCompatSpinner valuesSpinner) {
        this.rootView = rootView;
        this.collapsedLayout = collapsedLayout;
        this.dropdownLayout = dropdownLayout;
        this.expansionLayout = expansionLayout;
        this.headerIndicator = headerIndicator;
        this.iconImageView = iconImageView;
        this.titleTextView = titleTextView;
        this.unitTextView = unitTextView;
        this.valueLabelTextView = valueLabelTextView;
        this.valueTextView = valueTextView;
        this.valuesSpinner = valuesSpinner;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ExpandableValueBinding bind(View rootView) {
        // Holds the id of the current lookup, so that after a break it names the view that was
        // missing.
        int id;
        missingId: {
            // Ten lookups follow in this fixed order. The first null ends the labelled block, so
            // ids after it are not searched and only that first missing id is reported.
            id = R.id.collapsedLayout;
            final ExpansionHeader collapsedLayout = ViewBindings.findChildViewById(rootView, id);
            if (collapsedLayout == null) {
                break missingId;
            }

            id = R.id.dropdownLayout;
            final LinearLayout dropdownLayout = ViewBindings.findChildViewById(rootView, id);
            if (dropdownLayout == null) {
                break missingId;
            }

            id = R.id.expansionLayout;
            final ExpansionLayout expansionLayout = ViewBindings.findChildViewById(rootView, id);
            if (expansionLayout == null) {
                break missingId;
            }

            id = R.id.headerIndicator;
            final ImageView headerIndicator = ViewBindings.findChildViewById(rootView, id);
            if (headerIndicator == null) {
                break missingId;
            }

            id = R.id.iconImageView;
            final ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
            if (iconImageView == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            final TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            id = R.id.unitTextView;
            final TextView unitTextView = ViewBindings.findChildViewById(rootView, id);
            if (unitTextView == null) {
                break missingId;
            }

            id = R.id.valueLabelTextView;
            final TextView valueLabelTextView = ViewBindings.findChildViewById(rootView, id);
            if (valueLabelTextView == null) {
                break missingId;
            }

            id = R.id.valueTextView;
            final TextView valueTextView = ViewBindings.findChildViewById(rootView, id);
            if (valueTextView == null) {
                break missingId;
            }

            id = R.id.valuesSpinner;
            final AppCompatSpinner valuesSpinner = ViewBindings.findChildViewById(rootView, id);
            if (valuesSpinner == null) {
                break missingId;
            }

            // Reached only when all ten lookups returned a view, so none of the binding's public
            // fields is null.
            return new ExpandableValueBinding((LinearLayout) rootView, collapsedLayout, dropdownLayout, expansionLayout, headerIndicator, iconImageView, titleTextView, unitTextView, valueLabelTextView, valueTextView, valuesSpinner);
        }
        // Maps the failing numeric id to its resource name for the message. For example, if the
        // spinner is absent, id still equals R.id.valuesSpinner and that name is reported.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
