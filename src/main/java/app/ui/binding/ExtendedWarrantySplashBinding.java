/*
 * Binds the extended-warranty splash layout, shown when there is no profile, to its three required
 * views: a button, an image and a label. inflate creates the tree without attaching it, adds it to
 * the parent on request, and calls bind. bind looks up each child by id and returns the binding
 * only when all three are found. Otherwise it throws a NullPointerException with the missing id's
 * resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import it.abb.ekipconnect.R;

public final class ExtendedWarrantySplashBinding implements ViewBinding {
    /**
     * Returned by getRoot. It is cast from the bound view, so the layout root must be a
     * ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    public final MaterialButton btnExtendedWarrantySplashNoProfile;

    public final ShapeableImageView icExtendedWarrantySplashNoProfile;

    public final MaterialTextView lblExtendedWarrantySplashNoProfile;

    private ExtendedWarrantySplashBinding(ConstraintLayout rootView, MaterialButton btnExtendedWarrantySplashNoProfile, ShapeableImageView icExtendedWarrantySplashNoProfile, MaterialTextView lblExtendedWarrantySplashNoProfile) {
        this.rootView = rootView;
        this.btnExtendedWarrantySplashNoProfile = btnExtendedWarrantySplashNoProfile;
        this.icExtendedWarrantySplashNoProfile = icExtendedWarrantySplashNoProfile;
        this.lblExtendedWarrantySplashNoProfile = lblExtendedWarrantySplashNoProfile;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ExtendedWarrantySplashBinding bind(View rootView) {
        // Records which id is being looked up, so the code after the labelled block can report it.
        int id;
        missingId: {
            // The three lookups run in declaration order. The first that returns null breaks out,
            // skipping the remaining lookups and the constructor.
            id = R.id.btn_extended_warranty_splash_no_profile;
            final MaterialButton btnExtendedWarrantySplashNoProfile = ViewBindings.findChildViewById(rootView, id);
            if (btnExtendedWarrantySplashNoProfile == null) {
                break missingId;
            }

            id = R.id.ic_extended_warranty_splash_no_profile;
            final ShapeableImageView icExtendedWarrantySplashNoProfile = ViewBindings.findChildViewById(rootView, id);
            if (icExtendedWarrantySplashNoProfile == null) {
                break missingId;
            }

            id = R.id.lbl_extended_warranty_splash_no_profile;
            final MaterialTextView lblExtendedWarrantySplashNoProfile = ViewBindings.findChildViewById(rootView, id);
            if (lblExtendedWarrantySplashNoProfile == null) {
                break missingId;
            }

            // Every lookup succeeded, so all three public fields are non-null.
            return new ExtendedWarrantySplashBinding((ConstraintLayout) rootView, btnExtendedWarrantySplashNoProfile, icExtendedWarrantySplashNoProfile, lblExtendedWarrantySplashNoProfile);
        }
        // Example: if the label is missing, id holds R.id.lbl_extended_warranty_splash_no_profile,
        // and its resource name is appended to the exception message.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ExtendedWarrantySplashBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the parent's layout params but leaves the view
        // unattached. It is attached only when requested.
        final View root = inflater.inflate(R.layout.fragment_extended_warranty_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return ExtendedWarrantySplashBinding.bind(root);
    }
}
