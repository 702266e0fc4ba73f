/*
 * Connects the fragment_ekip_monitoring layout to a typed binding. The layout has a
 * NestedScrollView root and one required LinearLayout, configurationContainer. inflate inflates
 * the layout, adds it to the parent only when asked, and then calls bind. bind throws if the
 * container id is not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.abb.ekipconnect.R;

public final class EkipMonitoringBinding implements ViewBinding {

    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final LinearLayout configurationContainer;

    @NonNull
    public static EkipMonitoringBinding bind(@NonNull View rootView) {
        int id = R.id.configurationContainer;
        LinearLayout configurationContainer = ViewBindings.findChildViewById(rootView, id);
        if (configurationContainer == null) {
            String id_name = rootView.getResources().getResourceName(id);
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(id_name));
        }
        return new EkipMonitoringBinding((NestedScrollView) rootView, configurationContainer);
    }

    @NonNull
    public static EkipMonitoringBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching still lets parent supply the layout parameters. When
        // attachToParent is true, parent must be non-null, because addView is called on it.
        View root = inflater.inflate(R.layout.fragment_ekip_monitoring, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private EkipMonitoringBinding(@NonNull NestedScrollView rootView, @NonNull LinearLayout configurationContainer) {
        this.rootView = rootView;
        this.configurationContainer = configurationContainer;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }
}
