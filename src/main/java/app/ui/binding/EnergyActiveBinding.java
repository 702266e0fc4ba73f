/*
 * Wraps the active-energy measurement layout, whose root LinearLayout is the only bound view;
 * content and getRoot return the same object. bind does no child lookups, so it cannot report a
 * missing view. It fails only on a null root or on a root that is not a LinearLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.abb.ekipconnect.R;

import java.util.Objects;

import androidx.viewbinding.ViewBinding;

public final class EnergyActiveBinding implements ViewBinding {
    private final LinearLayout root;

    public final LinearLayout content;

    private EnergyActiveBinding(LinearLayout root, LinearLayout content) {
        this.root = root;
        this.content = content;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static EnergyActiveBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_m4m_measurement_energy_active, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EnergyActiveBinding bind(@NonNull View rootView) {
        // Throws NullPointerException with the message rootView for a null argument, before the
        // cast is attempted.
        Objects.requireNonNull(rootView, "rootView");
        LinearLayout content = (LinearLayout) rootView;
        return new EnergyActiveBinding((LinearLayout) rootView, content);
    }
}
