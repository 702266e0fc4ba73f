/*
 * Binds the event-list layout, whose LinearLayout root holds one required RecyclerView. inflate
 * creates the tree, optionally attaches it, and hands it to bind. bind either returns the binding
 * or throws a NullPointerException naming the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.abb.ekipconnect.R;

public final class EkipMonitoringEventListBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final RecyclerView recyclerView;

    private EkipMonitoringEventListBinding(LinearLayout rootView, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static EkipMonitoringEventListBinding bind(View rootView) {
        int id;
        missingId: {
            // The only lookup here. If it fails, the break skips the constructor, and id names the
            // RecyclerView in the exception.
            id = R.id.recyclerView;
            final RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            return new EkipMonitoringEventListBinding((LinearLayout) rootView, recyclerView);
        }
        // Converts the numeric id to its resource name, so the message reads like the id in the
        // layout rather than an integer.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static EkipMonitoringEventListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached so the parent's layout params still apply. It is added to
        // the parent only when attachToParent is true.
        final View root = inflater.inflate(R.layout.fragment_ekip_monitoring_event_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return EkipMonitoringEventListBinding.bind(root);
    }
}
