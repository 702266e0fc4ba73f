/*
 * Binds a report page layout whose root is a RecyclerView, so the root and recyclerView are one
 * object. inflate creates it from the layout resource and hands it to bind, which needs no child
 * lookup.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import it.abb.ekipconnect.R;
import androidx.viewbinding.ViewBinding;

public final class ReportsSimplepageFragmentBinding implements ViewBinding {
    private final RecyclerView rootView;

    public final RecyclerView recyclerView;

    private ReportsSimplepageFragmentBinding(final RecyclerView rootView,
            final RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView getRoot() {
        return rootView;
    }

    public static ReportsSimplepageFragmentBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_reports_simplepage, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static ReportsSimplepageFragmentBinding bind(View rootView) {
        // Without a lookup, null is checked directly and reported as "rootView". A root of any
        // class other than RecyclerView throws ClassCastException on the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        RecyclerView recyclerView = (RecyclerView) rootView;

        return new ReportsSimplepageFragmentBinding((RecyclerView) rootView, recyclerView);
    }
}
