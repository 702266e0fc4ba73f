/*
 * Gives typed access to the catalogue-connection fragment layout and its single list view. inflate
 * builds the view tree from the layout resource and hands it to bind. bind finds the list by id,
 * throws if the list is absent, and stores the root that getRoot later returns.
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

public final class CatalogueConnectionFragmentBinding implements ViewBinding {
    public final RecyclerView guideRecyclerView;

    private final LinearLayout rootView;

    private CatalogueConnectionFragmentBinding(final LinearLayout rootView,
            final RecyclerView guideRecyclerView) {
        this.rootView = rootView;
        this.guideRecyclerView = guideRecyclerView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static CatalogueConnectionFragmentBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater take layout parameters from parent without
        // attaching the view, and attachment is done by hand below. This means parent must be
        // non-null whenever attachToParent is true.
        View view = inflater.inflate(R.layout.fragment_catalogue_connection, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static CatalogueConnectionFragmentBinding bind(View rootView) {
        int id = R.id.guideRecyclerView;
        RecyclerView guideRecyclerView = ViewBindings.findChildViewById(rootView, id);
        if (guideRecyclerView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new CatalogueConnectionFragmentBinding((LinearLayout) rootView, guideRecyclerView);
    }
}
