/*
 * Binds the fragment_ekip_modules_communication_list layout, whose root is a NestedScrollView,
 * exposing a RecyclerView, a LinearLayout, a ProgressBar and a TextView. inflate builds the tree
 * detached, attaches it when attachToRoot is true, and passes it to bind. bind succeeds only when
 * all four ids are found, and otherwise throws naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import it.abb.ekipconnect.R;

public final class ModulesCommunicationListBinding implements androidx.viewbinding.ViewBinding {
    /**
     * The root type is NestedScrollView, so getRoot returns that type and bind casts the passed
     * view to it.
     */
    private final NestedScrollView rootView;

    public final RecyclerView modulesRecyclerView;

    public final LinearLayout noModulesLayout;

    public final ProgressBar progressBar;

    /**
     * Filled from the id textView10; the field name does not match the id.
     */
    public final TextView titleTextView;

    private ModulesCommunicationListBinding(
            NestedScrollView rootView,
            RecyclerView modulesRecyclerView,
            LinearLayout noModulesLayout,
            ProgressBar progressBar,
            TextView titleTextView
    ) {
        this.rootView = rootView;
        this.modulesRecyclerView = modulesRecyclerView;
        this.noModulesLayout = noModulesLayout;
        this.progressBar = progressBar;
        this.titleTextView = titleTextView;
    }


    public static ModulesCommunicationListBinding bind(View view) {
        // Lookups run in the order modulesRecyclerView, noModulesLayout, progressBar, textView10,
        // and baseResId tracks the current one. With only progressBar missing, the message names
        // progressBar and textView10 is never probed.
        int baseResId = R.id.modulesRecyclerView;
        RecyclerView modulesRecyclerView = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.modulesRecyclerView);
        if (modulesRecyclerView != null) {
            baseResId = R.id.noModulesLayout;
            LinearLayout noModulesLayout = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.noModulesLayout);
            if (noModulesLayout != null) {
                baseResId = R.id.progressBar;
                ProgressBar progressBar = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.progressBar);
                if (progressBar != null) {
                    baseResId = R.id.textView10;
                    TextView titleTextView = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.textView10);
                    if (titleTextView != null) {

                        // All four references exist here; the NestedScrollView cast requires the
                        // view passed to bind to be the layout root.
                        return new ModulesCommunicationListBinding(
                                (NestedScrollView) view,
                                modulesRecyclerView,
                                noModulesLayout,
                                progressBar,
                                titleTextView
                        );

                    }
                }
            }
        }

        // Converts the recorded id into its resource name for the exception text.
        String resourceName = view.getResources().getResourceName(baseResId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static ModulesCommunicationListBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToRoot
    ) {

        View view = inflater.inflate(R.layout.fragment_ekip_modules_communication_list, parent, false);
        // Needs a non-null parent when attachToRoot is true, since addView is called on it
        // directly.
        if (attachToRoot) parent.addView(view);

        return bind(view);
    }

    @NonNull
    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }
}
