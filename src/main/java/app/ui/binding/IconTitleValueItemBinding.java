/*
 * Wraps an inflated item row, with a LinearLayout root, holding an icon, a title and a value text.
 * Callers inflate the layout themselves and pass the root to bind, the only factory here. bind
 * fetches the three children by id and returns a holder, or throws when any is missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.abb.ekipconnect.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class IconTitleValueItemBinding implements ViewBinding {
    public final ImageView iconImageView;

    public final TextView titleTextView;

    public final TextView valueTextView;

    private final LinearLayout rootView;

    private IconTitleValueItemBinding(final LinearLayout rootView, final ImageView iconImageView,
            final TextView titleTextView, final TextView valueTextView) {
        this.rootView = rootView;
        this.iconImageView = iconImageView;
        this.titleTextView = titleTextView;
        this.valueTextView = valueTextView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static IconTitleValueItemBinding bind(View rootView) {
        int id;
        // The order icon, title, value decides which id is reported when several are missing. For
        // example, with title and value both absent the break after the title lookup leaves id as
        // R.id.titleTextView, and the value lookup is skipped.
        missingId:
        {
            id = R.id.iconImageView;
            ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
            if (iconImageView == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            id = R.id.valueTextView;
            TextView valueTextView = ViewBindings.findChildViewById(rootView, id);
            if (valueTextView == null) {
                break missingId;
            }

            return new IconTitleValueItemBinding((LinearLayout) rootView, iconImageView,
                    titleTextView, valueTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
