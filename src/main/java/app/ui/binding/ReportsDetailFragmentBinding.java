/*
 * Binds the reports detail fragment: a ConstraintLayout root holding a file list and a pages list.
 * inflate creates the tree from the layout resource and forwards it to bind. bind fetches both
 * lists by id, file list first, and constructs the holder only if both exist.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import it.abb.ekipconnect.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ReportsDetailFragmentBinding implements ViewBinding {
    public final RecyclerView fileRecyclerView;

    public final RecyclerView pagesRecyclerView;

    private final ConstraintLayout rootView;

    private ReportsDetailFragmentBinding(final ConstraintLayout rootView,
            final RecyclerView fileRecyclerView, final RecyclerView pagesRecyclerView) {
        this.rootView = rootView;
        this.fileRecyclerView = fileRecyclerView;
        this.pagesRecyclerView = pagesRecyclerView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ReportsDetailFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_reports_detail, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static ReportsDetailFragmentBinding bind(View rootView) {
        int id;
        // If both lists are missing, the break after the first lookup leaves id as
        // R.id.fileRecyclerView, so only that list is named and the pages lookup never runs.
        missingId:
        {
            id = R.id.fileRecyclerView;
            RecyclerView fileRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (fileRecyclerView == null) {
                break missingId;
            }

            id = R.id.pagesRecyclerView;
            RecyclerView pagesRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (pagesRecyclerView == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after both lookups have succeeded.
            return new ReportsDetailFragmentBinding((ConstraintLayout) rootView, fileRecyclerView,
                    pagesRecyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
