/*
 * Binds the trip-detail monitoring fragment layout, whose LinearLayout root contains one list.
 * inflate creates the view tree from the layout resource and forwards it to bind. bind locates the
 * list by id and either throws a NullPointerException naming the missing id or returns a holder.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import it.abb.ekipconnect.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EkipMonitoringTripDetailFragmentBinding implements ViewBinding {
    public final RecyclerView recyclerView;

    private final LinearLayout rootView;

    private EkipMonitoringTripDetailFragmentBinding(final LinearLayout rootView,
            final RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static EkipMonitoringTripDetailFragmentBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached and then added by hand, so the returned root is always
        // the layout's own view. Calling with attachToParent true requires a non-null parent.
        View view = inflater.inflate(R.layout.fragment_ekip_monitoring_trip_detail, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static EkipMonitoringTripDetailFragmentBinding bind(View rootView) {
        int id = R.id.recyclerView;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new EkipMonitoringTripDetailFragmentBinding((LinearLayout) rootView, recyclerView);
    }
}
