/*
 * Holds direct references to nine required child views of an expandable input row whose root is a
 * LinearLayout. The row has a header and an expansion area from the expansionpanel library, plus
 * an icon, title, value, unit and text input. The class offers only bind and no inflate, so the
 * caller supplies an already inflated view tree. bind finds each child by id in a fixed order and
 * either builds the holder or throws an exception naming the first id it could not find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.florent37.expansionpanel.ExpansionHeader;
import com.github.florent37.expansionpanel.ExpansionLayout;

import it.abb.ekipconnect.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ExpandableInputBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Filled from the layout id collapsedLayout, not from an id named header.
     */
    @NonNull
    public final ExpansionHeader header;

    @NonNull
    public final ExpansionLayout expansionLayout;

    /**
     * This field and expansionLayout are separate lookups. bind checks that both exist but does
     * not check how they relate in the tree.
     */
    @NonNull
    public final ImageView headerIndicator;

    @NonNull
    public final ImageView iconImageView;

    /**
     * Typed as EditText, so any EditText subclass in the layout satisfies the cast.
     */
    @NonNull
    public final EditText inputEditText;

    @NonNull
    public final ConstraintLayout inputLayout;

    @NonNull
    public final TextView titleTextView;

    @NonNull
    public final TextView unitTextView;

    @NonNull
    public final TextView valueTextView;

    /**
     * Only bind calls this, and only with every argument already checked for null.
     */
    private ExpandableInputBinding(@NonNull LinearLayout rootView, @NonNull ExpansionHeader header,
                                   @NonNull ExpansionLayout expansionLayout,
                                   @NonNull ImageView headerIndicator, @NonNull ImageView iconImageView,
                                   @NonNull EditText inputEditText, @NonNull ConstraintLayout inputLayout,
                                   @NonNull TextView titleTextView, @NonNull TextView unitTextView,
                                   @NonNull TextView valueTextView) {
        this.rootView = rootView;
        this.header = header;
        this.expansionLayout = expansionLayout;
        this.headerIndicator = headerIndicator;
        this.iconImageView = iconImageView;
        this.inputEditText = inputEditText;
        this.inputLayout = inputLayout;
        this.titleTextView = titleTextView;
        this.unitTextView = unitTextView;
        this.valueTextView = valueTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ExpandableInputBinding bind(@NonNull View rootView) {
        // Report the first required child view that is missing.
        int id;
        // The labeled block lets each failed lookup jump straight to the throw with id set.
        // Lookups after the first missing view are skipped, so a layout missing several views
        // reports only the earliest one in this order.
        missingId: {
            // The id collapsedLayout must resolve to an ExpansionHeader. A view of another class
            // here fails with ClassCastException instead of the missing-view exception.
            ExpansionHeader header = (ExpansionHeader) ViewBindings.findChildViewById(rootView, R.id.collapsedLayout);
            if (header == null) {
                id = R.id.collapsedLayout;
                break missingId;
            }

            ExpansionLayout expansionLayout = (ExpansionLayout) ViewBindings.findChildViewById(rootView, R.id.expansionLayout);
            if (expansionLayout == null) {
                id = R.id.expansionLayout;
                break missingId;
            }

            ImageView headerIndicator = (ImageView) ViewBindings.findChildViewById(rootView, R.id.headerIndicator);
            if (headerIndicator == null) {
                id = R.id.headerIndicator;
                break missingId;
            }

            ImageView iconImageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iconImageView);
            if (iconImageView == null) {
                id = R.id.iconImageView;
                break missingId;
            }

            EditText inputEditText = (EditText) ViewBindings.findChildViewById(rootView, R.id.inputEditText);
            if (inputEditText == null) {
                id = R.id.inputEditText;
                break missingId;
            }

            // inputLayout and inputEditText are looked up separately from the same root. Neither
            // lookup requires the edit text to sit inside this layout.
            ConstraintLayout inputLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.inputLayout);
            if (inputLayout == null) {
                id = R.id.inputLayout;
                break missingId;
            }

            TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.titleTextView);
            if (titleTextView == null) {
                id = R.id.titleTextView;
                break missingId;
            }

            TextView unitTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.unitTextView);
            if (unitTextView == null) {
                id = R.id.unitTextView;
                break missingId;
            }

            TextView valueTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.valueTextView);
            if (valueTextView == null) {
                id = R.id.valueTextView;
                break missingId;
            }

            // The root is cast to LinearLayout, so bind needs a root of that type as well as all
            // nine children.
            return new ExpandableInputBinding((LinearLayout) rootView, header, expansionLayout,
                    headerIndicator, iconImageView, inputEditText, inputLayout, titleTextView,
                    unitTextView, valueTextView);
        }
        // Example: if unitTextView is absent, seven lookups succeed before it, and the exception
        // message ends with "package:id/unitTextView", built from the stored id by
        // getResourceName.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
