/*
 * Binds the fragment_smr_configuration_profiles_edit layout, a ConstraintLayout root with a
 * LinearLayout, a Button and a RecyclerView among its descendants. inflate creates the tree and
 * can attach it. bind looks up the three children in order and either returns the binding or
 * throws an exception naming the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.abb.ekipconnect.R;

/**
 * View Binding class for fragment_smr_configuration_profiles_edit.xml layout file
 */
public final class SmrConfigurationProfilesEditBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout buttonsLayout;

    @NonNull
    public final Button confirmButton;

    /**
     * Only located here: no adapter or layout manager is set.
     */
    @NonNull
    public final RecyclerView profilesRecyclerView;

    private SmrConfigurationProfilesEditBinding(@NonNull ConstraintLayout rootView,
                                                @NonNull LinearLayout buttonsLayout, @NonNull Button confirmButton,
                                                @NonNull RecyclerView profilesRecyclerView) {
        this.rootView = rootView;
        this.buttonsLayout = buttonsLayout;
        this.confirmButton = confirmButton;
        this.profilesRecyclerView = profilesRecyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SmrConfigurationProfilesEditBinding inflate(@NonNull LayoutInflater inflater,
                                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // With false, the inflater returns the inflated root rather than the parent. The parent is
        // used only for layout parameters.
        @NonNull View root = inflater.inflate(R.layout.fragment_smr_configuration_profiles_edit, parent,
                false);
        // Attaching requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SmrConfigurationProfilesEditBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this block with id holding that lookup's ID. If
        // confirmButton is the first absent view, the message names confirmButton even when
        // profilesRecyclerView is also missing.
        missingId:
        {
            id = R.id.buttonsLayout;
            LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
            if (buttonsLayout == null) {
                break missingId;
            }

            id = R.id.confirmButton;
            Button confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.profilesRecyclerView;
            RecyclerView profilesRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (profilesRecyclerView == null) {
                break missingId;
            }

            // Reached only when all three lookups succeed. A root that is not a ConstraintLayout
            // throws ClassCastException.
            return new SmrConfigurationProfilesEditBinding((ConstraintLayout) rootView, buttonsLayout,
                    confirmButton, profilesRecyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
