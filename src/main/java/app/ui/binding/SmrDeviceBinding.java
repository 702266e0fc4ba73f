/*
 * Wraps the fragment_smr_device layout, whose LinearLayout root is also exposed as container, and
 * which has one required child, tripunitContentLayout. bind casts the root first and then looks up
 * the child, throwing a NullPointerException that names the id if the child is absent. inflate
 * optionally adds the root to the parent and then calls bind. The fields rootView and container
 * refer to the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.abb.ekipconnect.R;

public final class SmrDeviceBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final FrameLayout tripunitContentLayout;

    @NonNull
    public static SmrDeviceBinding bind(@NonNull View rootView) {
        // The cast happens before the lookup. A root that is not a LinearLayout throws
        // ClassCastException even if the child exists.
        LinearLayout container = (LinearLayout) rootView;
        int id = R.id.tripunit_content_layout;
        FrameLayout tripunitContentLayout = ViewBindings.findChildViewById(rootView, id);
        // If the FrameLayout is missing, the exception message includes its full resource name,
        // taken from the root's Resources.
        if (tripunitContentLayout == null) {
            String id_name = rootView.getResources().getResourceName(id);
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(id_name));
        }
        return new SmrDeviceBinding((LinearLayout) rootView, container, tripunitContentLayout);
    }

    @NonNull
    public static SmrDeviceBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean attachToParent) {
        // parent is declared NonNull. It supplies layout parameters even when attachToParent is
        // false.
        View root = inflater.inflate(R.layout.fragment_smr_device, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The view is added to parent before bind runs, so a failed lookup leaves it attached.
        return bind(root);
    }

    private SmrDeviceBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
            @NonNull FrameLayout tripunitContentLayout) {
        this.rootView = rootView;
        this.container = container;
        this.tripunitContentLayout = tripunitContentLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
