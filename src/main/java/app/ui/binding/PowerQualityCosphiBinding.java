/*
 * Wraps the fragment_m4m_measurement_powerquality_cosphi layout, whose root is itself the
 * LinearLayout exposed as contentLayout. bind looks up no children, so rootView and contentLayout
 * are the same object. inflate optionally adds the root to the parent and then calls bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import it.abb.ekipconnect.R;

import java.util.Objects;

public final class PowerQualityCosphiBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public static PowerQualityCosphiBinding bind(@NonNull View rootView) {
        // A null root fails here with a NullPointerException whose message is "rootView".
        Objects.requireNonNull(rootView, "rootView");

        // The root is cast directly, so a root of any other type throws ClassCastException. There
        // is nothing to look up inside it.
        LinearLayout linearLayout = (LinearLayout) rootView;

        return new PowerQualityCosphiBinding((LinearLayout) rootView, linearLayout);
    }

    @NonNull
    public static PowerQualityCosphiBinding inflate(@NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, parent must be non-null, because addView is called on it.
        View root = inflater.inflate(R.layout.fragment_m4m_measurement_powerquality_cosphi, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private PowerQualityCosphiBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentLayout) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
