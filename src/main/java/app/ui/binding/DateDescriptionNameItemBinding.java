/*
 * Wraps an item view that is already inflated, with a ConstraintLayout root, and exposes its date,
 * description and name text views. There is no inflate method, so the caller inflates the layout
 * and passes its root to bind. bind looks up the three children in a fixed order and builds the
 * holder only when all three are found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import it.abb.ekipconnect.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DateDescriptionNameItemBinding implements ViewBinding {
    public final TextView dateTextView;

    public final TextView descriptionTextView;

    public final TextView nameTextView;

    private final ConstraintLayout rootView;

    private DateDescriptionNameItemBinding(final ConstraintLayout rootView,
            final TextView dateTextView, final TextView descriptionTextView,
            final TextView nameTextView) {
        this.rootView = rootView;
        this.dateTextView = dateTextView;
        this.descriptionTextView = descriptionTextView;
        this.nameTextView = nameTextView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static DateDescriptionNameItemBinding bind(View rootView) {
        int id;
        // A failed lookup breaks out of this block while id still holds the view just searched.
        // The exception below therefore names the first missing view in date, description, name
        // order, and the remaining lookups are skipped.
        missingId:
        {
            id = R.id.dateTextView;
            TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
            if (dateTextView == null) {
                break missingId;
            }

            id = R.id.descriptionTextView;
            TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (descriptionTextView == null) {
                break missingId;
            }

            id = R.id.nameTextView;
            TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
            if (nameTextView == null) {
                break missingId;
            }

            return new DateDescriptionNameItemBinding((ConstraintLayout) rootView, dateTextView,
                    descriptionTextView, nameTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
