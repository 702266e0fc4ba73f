/*
 * Binds the product configuration marketplace screen: tabs, a licenses list, an empty-state layout
 * with a title and a description, and three operation-progress views made of a group, a progress
 * bar and a plain view. inflate inflates detached, attaches on request and calls bind. bind checks
 * eight children in a fixed nested order and throws, naming the first missing ID. Some constructor
 * parameter names differ from the field names, so the positional order in bind's final call
 * decides which view lands in which field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import it.abb.ekipconnect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProductMarketplaceBinding implements ViewBinding {
    private final ConstraintLayout root;

    /**
     * Group bound from grp_operation_progress; progressBar and progressView come from the prg_ and
     * view_ IDs that share the same suffix.
     */
    public final Group operationGroup;

    public final RecyclerView licensesRecyclerView;

    public final TextView noItemsDescription;

    public final LinearLayout noItemsLayout;

    public final TextView noItemsTitle;

    public final ProgressBar progressBar;

    public final TabLayout tabs;

    /**
     * Held as a plain View, so callers get only View methods unless they cast.
     */
    public final View progressView;

    /**
     * licensesList is stored in licensesRecyclerView; the argument order here must match the call
     * at the end of bind.
     */
    private ProductMarketplaceBinding(ConstraintLayout root, Group operationGroup,
            RecyclerView licensesList, TextView noItemsDescription, LinearLayout noItemsLayout,
            TextView noItemsTitle, ProgressBar progressBar, TabLayout tabs, View progressView) {
        this.root = root;
        this.operationGroup = operationGroup;
        this.licensesRecyclerView = licensesList;
        this.noItemsDescription = noItemsDescription;
        this.noItemsLayout = noItemsLayout;
        this.noItemsTitle = noItemsTitle;
        this.progressBar = progressBar;
        this.tabs = tabs;
        this.progressView = progressView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ProductMarketplaceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_product_configuration_marketplace, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProductMarketplaceBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Order of checks: group, licenses list, description, empty layout, title, progress
            // bar, tabs, view; the first null ends the chain.
            id = R.id.grp_operation_progress;
            Group grpOperationProgress = ViewBindings.findChildViewById(rootView, id);
            if (grpOperationProgress != null) {
                id = R.id.licensesRecyclerView;
                RecyclerView licensesRecyclerView = ViewBindings.findChildViewById(rootView, id);
                if (licensesRecyclerView != null) {
                    id = R.id.noItemsDescriptionTextView;
                    TextView noItemsDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
                    if (noItemsDescriptionTextView != null) {
                        id = R.id.noItemsLayout;
                        LinearLayout noItemsLayout = ViewBindings.findChildViewById(rootView, id);
                        if (noItemsLayout != null) {
                            id = R.id.noItemsTitleTextView;
                            TextView noItemsTitleTextView = ViewBindings.findChildViewById(rootView, id);
                            if (noItemsTitleTextView != null) {
                                id = R.id.prg_operation_progress;
                                ProgressBar prgOperationProgress = ViewBindings.findChildViewById(rootView, id);
                                if (prgOperationProgress != null) {
                                    id = R.id.tabLayout;
                                    TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
                                    if (tabLayout != null) {
                                        id = R.id.view_operation_progress;
                                        // Found as a plain View, so any view type under
                                        // view_operation_progress passes this check.
                                        View viewOperationProgress = ViewBindings.findChildViewById(rootView, id);
                                        if (viewOperationProgress != null) {
                                            // Reached only when all eight views exist; the root
                                            // cast to ConstraintLayout comes last, so a wrong root
                                            // type is reported only after every lookup succeeded.
                                            return new ProductMarketplaceBinding((ConstraintLayout) rootView, grpOperationProgress, licensesRecyclerView, noItemsDescriptionTextView, noItemsLayout, noItemsTitleTextView, prgOperationProgress, tabLayout, viewOperationProgress);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // Example: if tabLayout is missing, the six earlier lookups pass and the message names
        // tabLayout, even though view_operation_progress was never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
