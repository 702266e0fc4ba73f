/*
 * Gives typed access to the four child views of a profile layout rooted at a LinearLayout: an
 * acronym text, an image, a link text and a profile text. bind resolves them in a fixed order and
 * either returns a complete holder or throws. Because every view passes a null check before the
 * constructor runs, no field of a built instance is null.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.abb.ekipconnect.R;

/**
 * ViewBinding de un layout con los datos del perfil.
 */
public final class ProfileBinding implements ViewBinding {
    private final LinearLayout root;

    public final TextView profileAcronymTextView;

    public final ImageView profileImageView;

    public final TextView profileLinkTextView;

    public final TextView profileTextView;

    private ProfileBinding(@NonNull LinearLayout root,
            @NonNull TextView profileAcronymTextView, @NonNull ImageView profileImageView,
            @NonNull TextView profileLinkTextView, @NonNull TextView profileTextView) {
        this.root = root;
        this.profileAcronymTextView = profileAcronymTextView;
        this.profileImageView = profileImageView;
        this.profileLinkTextView = profileLinkTextView;
        this.profileTextView = profileTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ProfileBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID in id before searching, so a break out of this block leaves id
        // pointing at the first view that was not found.
        missingId: {
            id = R.id.profileAcronymTextView;
            TextView profileAcronymTextView = ViewBindings.findChildViewById(rootView, id);
            if (profileAcronymTextView == null) {
                break missingId;
            }

            id = R.id.profileImageView;
            ImageView profileImageView = ViewBindings.findChildViewById(rootView, id);
            if (profileImageView == null) {
                break missingId;
            }

            id = R.id.profileLinkTextView;
            TextView profileLinkTextView = ViewBindings.findChildViewById(rootView, id);
            if (profileLinkTextView == null) {
                break missingId;
            }

            // This is the last lookup. If only profileTextView is absent, the three earlier checks
            // pass and id ends as R.id.profileTextView for the message.
            id = R.id.profileTextView;
            TextView profileTextView = ViewBindings.findChildViewById(rootView, id);
            if (profileTextView == null) {
                break missingId;
            }

            // Reached only when all four lookups returned views; the root cast fails with
            // ClassCastException for a root that is not a LinearLayout.
            return new ProfileBinding((LinearLayout) rootView, profileAcronymTextView,
                    profileImageView, profileLinkTextView, profileTextView);
        }
        // Turns the numeric ID into its resource name so that the NullPointerException says which
        // view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
