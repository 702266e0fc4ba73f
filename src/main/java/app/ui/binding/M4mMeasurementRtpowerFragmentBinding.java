/*
 * Binds a power-measurement layout whose root is itself the content container, so no child lookup
 * is made. inflate creates the view from the layout resource and passes it to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import it.abb.ekipconnect.R;
import androidx.viewbinding.ViewBinding;

public final class M4mMeasurementRtpowerFragmentBinding implements ViewBinding {
    public final LinearLayout contentLayout;

    private final LinearLayout rootView;

    private M4mMeasurementRtpowerFragmentBinding(final LinearLayout rootView,
            final LinearLayout contentLayout) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static M4mMeasurementRtpowerFragmentBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_m4m_measurement_rtpower, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static M4mMeasurementRtpowerFragmentBinding bind(View rootView) {
        // The view comes straight from rootView rather than from findChildViewById, so null is
        // checked explicitly, with the message "rootView". contentLayout and getRoot() return the
        // same object.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        LinearLayout contentLayout = (LinearLayout) rootView;

        return new M4mMeasurementRtpowerFragmentBinding((LinearLayout) rootView, contentLayout);
    }
}
