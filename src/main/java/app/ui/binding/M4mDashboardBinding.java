/*
 * Binds the fragment_m4m_dashboard layout, whose ConstraintLayout root is exposed both through
 * getRoot and through the layout field. No child views are looked up.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import it.abb.ekipconnect.R;

/**
 * View Binding class for fragment_m4m_dashboard.xml layout file
 */
public final class M4mDashboardBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout layout;

    private M4mDashboardBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout layout) {
        this.rootView = rootView;
        this.layout = layout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static M4mDashboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With false, the inflater returns the root. It is attached below only when asked, which
        // then needs a non-null parent.
        @NonNull View root = inflater.inflate(R.layout.fragment_m4m_dashboard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static M4mDashboardBinding bind(@NonNull View rootView) {
        // With no child lookups, this explicit check is the only null guard on the root.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // layout is the root itself, not a child, so a root of another class fails here with
        // ClassCastException.
        ConstraintLayout layout = (ConstraintLayout) rootView;

        return new M4mDashboardBinding((ConstraintLayout) rootView, layout);
    }
}
