/*
 * Binds the module edit fragment layout, a LinearLayout root that holds one RecyclerView. inflate
 * inflates detached, attaches on request and calls bind, which finds the list by ID and throws if
 * it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import it.abb.ekipconnect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ModuleEditBinding implements ViewBinding {
    private final LinearLayout root;

    public final RecyclerView recyclerView;

    private ModuleEditBinding(LinearLayout root, RecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ModuleEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_ekip_module_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModuleEditBinding bind(@NonNull View rootView) {
        // With a single lookup, the missing-view error is raised inline rather than through a
        // labeled block; the message still uses the resource name of the ID.
        int id = R.id.recyclerView;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root is cast only after the lookup, so a root that is not a LinearLayout throws
        // ClassCastException only once the list has been found.
        return new ModuleEditBinding((LinearLayout) rootView, recyclerView);
    }
}
