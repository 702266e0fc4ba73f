/*
 * Holds typed references to the image view and two text views of a layout whose root is a
 * ConstraintLayout, implementing the AndroidX ViewBinding contract. The static bind looks up each
 * child by resource ID and builds the holder only when all three are found; otherwise it throws,
 * naming the missing view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.abb.ekipconnect.R;

/**
 * ViewBinding de un elemento con imagen, título y valor.
 */
public final class AdapterModbusStateItemBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final ImageView imageView;

    public final TextView titleTextView;

    public final TextView valueTextView;

    private AdapterModbusStateItemBinding(@NonNull ConstraintLayout root, @NonNull ImageView imageView,
            @NonNull TextView titleTextView, @NonNull TextView valueTextView) {
        this.root = root;
        this.imageView = imageView;
        this.titleTextView = titleTextView;
        this.valueTextView = valueTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static AdapterModbusStateItemBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets any failed lookup jump straight to the error path. Because id
        // always holds the ID being searched, the message names the first view that was not found.
        missingId: {
            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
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

            // Reached only when every lookup succeeded; the cast throws ClassCastException if the
            // root is not a ConstraintLayout.
            return new AdapterModbusStateItemBinding((ConstraintLayout) rootView, imageView, titleTextView,
                    valueTextView);
        }
        // getResourceName turns the numeric ID into a readable package:id/entry name, for example
        // ending in id/titleTextView, for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
