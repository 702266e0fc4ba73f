/*
 * Holds the device-simulator fragment layout's root and its one list view in typed fields. inflate
 * turns the layout resource into views and passes them to bind. bind resolves the list by id and
 * throws if it cannot. Because of the LinearLayout cast, a layout whose root has another type
 * fails with ClassCastException.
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

public final class DemoDeviceFragmentBinding implements ViewBinding {
    public final RecyclerView demoDeviceRecyclerView;

    private final LinearLayout rootView;

    private DemoDeviceFragmentBinding(final LinearLayout rootView,
            final RecyclerView demoDeviceRecyclerView) {
        this.rootView = rootView;
        this.demoDeviceRecyclerView = demoDeviceRecyclerView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DemoDeviceFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false even when attaching, so inflate returns the layout's own root
        // rather than parent. A null parent with attachToParent true fails on addView.
        View view = inflater.inflate(R.layout.fragment_device_simulator, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static DemoDeviceFragmentBinding bind(View rootView) {
        int id = R.id.demoDeviceRecyclerView;
        RecyclerView demoDeviceRecyclerView = ViewBindings.findChildViewById(rootView, id);
        if (demoDeviceRecyclerView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new DemoDeviceFragmentBinding((LinearLayout) rootView, demoDeviceRecyclerView);
    }
}
