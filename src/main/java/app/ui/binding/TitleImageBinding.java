/*
 * Binds a ConstraintLayout whose descendants include two images and a title text view. There is
 * only bind, so callers pass a view that is already inflated. Lookups run in a fixed order, and
 * the first missing ID is named in the thrown exception.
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

public final class TitleImageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView leftImageView;

    @NonNull
    public final ImageView rightImageView;

    @NonNull
    public final TextView titleTextView;

    private TitleImageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView leftImageView,
                              @NonNull ImageView rightImageView, @NonNull TextView titleTextView) {
        this.rootView = rootView;
        this.leftImageView = leftImageView;
        this.rightImageView = rightImageView;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TitleImageBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The left image comes from the ID imageView11, so the field and resource names differ
            // and the error message would say imageView11.
            id = R.id.imageView11;
            ImageView leftImageView = ViewBindings.findChildViewById(rootView, id);
            if (leftImageView == null) {
                break missingId;
            }

            // Likewise, the right image is the view with ID imageView14.
            id = R.id.imageView14;
            ImageView rightImageView = ViewBindings.findChildViewById(rootView, id);
            if (rightImageView == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            // Reached only after all three lookups succeed. The root must itself be a
            // ConstraintLayout.
            return new TitleImageBinding((ConstraintLayout) rootView, leftImageView, rightImageView, titleTextView);
        }
        // id still holds the lookup that failed, resolved here to its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
