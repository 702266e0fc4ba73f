/*
 * Holds direct references to the eight required child views of the fragment_ble_informations
 * layout, whose root is a ConstraintLayout, so callers don't need their own findViewById calls.
 * inflate builds the view tree and passes it to bind. bind looks up each child by id in a fixed
 * order and then either calls the private constructor or throws, naming the first id it could not
 * find. An instance never changes once built, and getRoot returns the same root view that bind
 * received.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import it.abb.ekipconnect.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BleInformationsBinding implements ViewBinding {
    /**
     * Kept private and reached through getRoot. getRoot narrows its return type to
     * ConstraintLayout, so callers need no cast.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialTextView addressTextView;

    @NonNull
    public final MaterialTextView firmwareTextView;

    /**
     * Filled from the layout id gdl_v_b_66, not from an id that matches the field name. Renaming
     * either one means changing both the lookup and the error id in bind.
     */
    @NonNull
    public final Guideline guideline;

    @NonNull
    public final MaterialTextView mtuTextView;

    @NonNull
    public final MaterialTextView nameTextView;

    @NonNull
    public final MaterialTextView rssiTextView;

    @NonNull
    public final MaterialTextView stackTextView;

    /**
     * The field is spelled updateOTAButton, but the constructor parameter and the local in bind
     * are updateOtaButton. Only the layout id R.id.updateOTAButton decides which view is found.
     */
    @NonNull
    public final MaterialButton updateOTAButton;

    /**
     * Only bind calls this, and only after every lookup has succeeded, so no argument arrives
     * null.
     */
    private BleInformationsBinding(@NonNull ConstraintLayout rootView,
                                   @NonNull MaterialTextView addressTextView,
                                   @NonNull MaterialTextView firmwareTextView,
                                   @NonNull Guideline guideline,
                                   @NonNull MaterialTextView mtuTextView,
                                   @NonNull MaterialTextView nameTextView,
                                   @NonNull MaterialTextView rssiTextView,
                                   @NonNull MaterialTextView stackTextView,
                                   @NonNull MaterialButton updateOtaButton) {
        this.rootView = rootView;
        this.addressTextView = addressTextView;
        this.firmwareTextView = firmwareTextView;
        this.guideline = guideline;
        this.mtuTextView = mtuTextView;
        this.nameTextView = nameTextView;
        this.rssiTextView = rssiTextView;
        this.stackTextView = stackTextView;
        this.updateOTAButton = updateOtaButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BleInformationsBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the inflater can build the root's layout params from it.
        // Attachment is left false here and done by the addView call below. When attachToParent is
        // false, the view comes back detached and the caller must add it.
        View root = inflater.inflate(R.layout.fragment_ble_informations, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BleInformationsBinding bind(@NonNull View rootView) {
        // Report the first required child view that is missing.
        int id;
        // The labeled block is left by break as soon as a lookup returns null, with id holding
        // that view's resource id. Reaching the return inside the block means all eight views were
        // found. Lookups after the failing one never run, so only the first gap is reported.
        missingId: {
            // Each cast is checked at runtime. A view with this id but of another class fails with
            // ClassCastException, not with the missing-view exception.
            MaterialTextView addressTextView = (MaterialTextView) ViewBindings.findChildViewById(rootView, R.id.addressTextView);
            if (addressTextView == null) {
                id = R.id.addressTextView;
                break missingId;
            }

            MaterialTextView firmwareTextView = (MaterialTextView) ViewBindings.findChildViewById(rootView, R.id.firmwareTextView);
            if (firmwareTextView == null) {
                id = R.id.firmwareTextView;
                break missingId;
            }

            Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, R.id.gdl_v_b_66);
            if (guideline == null) {
                id = R.id.gdl_v_b_66;
                break missingId;
            }

            MaterialTextView mtuTextView = (MaterialTextView) ViewBindings.findChildViewById(rootView, R.id.mtuTextView);
            if (mtuTextView == null) {
                id = R.id.mtuTextView;
                break missingId;
            }

            MaterialTextView nameTextView = (MaterialTextView) ViewBindings.findChildViewById(rootView, R.id.nameTextView);
            if (nameTextView == null) {
                id = R.id.nameTextView;
                break missingId;
            }

            MaterialTextView rssiTextView = (MaterialTextView) ViewBindings.findChildViewById(rootView, R.id.rssiTextView);
            if (rssiTextView == null) {
                id = R.id.rssiTextView;
                break missingId;
            }

            MaterialTextView stackTextView = (MaterialTextView) ViewBindings.findChildViewById(rootView, R.id.stackTextView);
            if (stackTextView == null) {
                id = R.id.stackTextView;
                break missingId;
            }

            MaterialButton updateOtaButton = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.updateOTAButton);
            if (updateOtaButton == null) {
                id = R.id.updateOTAButton;
                break missingId;
            }

            // The root is cast to ConstraintLayout, so bind also needs a root of that type even
            // when every child is present.
            return new BleInformationsBinding((ConstraintLayout) rootView, addressTextView,
                    firmwareTextView, guideline, mtuTextView, nameTextView, rssiTextView,
                    stackTextView, updateOtaButton);
        }
        // Example: if mtuTextView is absent, the first three lookups succeed and id becomes
        // R.id.mtuTextView. getResourceName then turns it into a "package:id/mtuTextView" string,
        // which ends the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
