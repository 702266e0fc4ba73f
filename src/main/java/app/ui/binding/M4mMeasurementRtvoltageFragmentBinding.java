/*
 * Binds a voltage-measurement layout in which the root LinearLayout is also the content container,
 * so bind searches for no children. inflate turns the layout resource into a view and forwards it
 * to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import it.abb.ekipconnect.R;
import androidx.viewbinding.ViewBinding;

public final class M4mMeasurementRtvoltageFragmentBinding implements ViewBinding {
    public final LinearLayout contentLayout;

    private final LinearLayout rootView;

    private M4mMeasurementRtvoltageFragmentBinding(final LinearLayout rootView,
            final LinearLayout contentLayout) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static M4mMeasurementRtvoltageFragmentBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_m4m_measurement_rtvoltage, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static M4mMeasurementRtvoltageFragmentBinding bind(View rootView) {
        // No lookup happens here, so a null root is caught explicitly. A non-LinearLayout root
        // throws ClassCastException, and contentLayout is the very same object as rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        LinearLayout contentLayout = (LinearLayout) rootView;

        return new M4mMeasurementRtvoltageFragmentBinding((LinearLayout) rootView, contentLayout);
    }
}
