/*
 * Binds the ten required children of the dialog_fragment_ekip_data_viewer_file_chooser layout,
 * whose root must be a ConstraintLayout, into public final fields. inflate creates the view tree
 * detached, optionally adds it to the parent, and passes it to bind. bind probes each id in turn
 * and either builds the instance or throws naming the first id that could not be found. The fields
 * cover a toolbar with a title and close icon, a search field inside its input layout, a
 * swipe-to-refresh list, and a Group together with an image and a label.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import it.abb.ekipconnect.R;

public final class DialogFileChooserBinding implements androidx.viewbinding.ViewBinding {
    private final ConstraintLayout rootView;

    public final ShapeableImageView closeImageView;

    public final MaterialTextView titleTextView;

    /**
     * Group is a ConstraintLayout helper that references other views by id, and changing its
     * visibility applies to those views. It is therefore a separate field from noFilesImageView
     * and noFilesTextView, even if those are among its members.
     */
    public final Group grpNoFiles;

    public final ShapeableImageView noFilesImageView;

    public final MaterialTextView noFilesTextView;

    public final RecyclerView fileListRecyclerView;

    /**
     * bind checks only that this id and rv_file_list each exist under the root, not how the two
     * are nested.
     */
    public final SwipeRefreshLayout fileListRefreshLayout;

    public final TextInputLayout searchInputLayout;

    public final Toolbar toolbar;

    /**
     * Text entry goes through this view, while searchInputLayout holds the Material decoration
     * around it; both ids, til_search and txt_search, are required.
     */
    public final TextInputEditText searchEditText;

    /**
     * The parameter noFilesGroup lands in the field grpNoFiles; every other parameter maps to the
     * field of the same name.
     */
    private DialogFileChooserBinding(
            ConstraintLayout rootView,
            ShapeableImageView closeImageView,
            MaterialTextView titleTextView,
            Group noFilesGroup,
            ShapeableImageView noFilesImageView,
            MaterialTextView noFilesTextView,
            RecyclerView fileListRecyclerView,
            SwipeRefreshLayout fileListRefreshLayout,
            TextInputLayout searchInputLayout,
            Toolbar toolbar,
            TextInputEditText searchEditText
    ) {
        this.rootView = rootView;
        this.closeImageView = closeImageView;
        this.titleTextView = titleTextView;
        this.grpNoFiles = noFilesGroup;
        this.noFilesImageView = noFilesImageView;
        this.noFilesTextView = noFilesTextView;
        this.fileListRecyclerView = fileListRecyclerView;
        this.fileListRefreshLayout = fileListRefreshLayout;
        this.searchInputLayout = searchInputLayout;
        this.toolbar = toolbar;
        this.searchEditText = searchEditText;
    }


    public static DialogFileChooserBinding bind(View view) {
        // baseResId follows the lookup chain: each branch sets it before probing, so a failed
        // probe leaves it pointing at the missing id. With ten checks, a layout lacking only
        // txt_search passes nine probes and reports txt_search.
        int baseResId = R.id.cta_dialog_close;
        // The order here, close icon first and search field last, fixes which id is named when
        // more than one view is missing.
        ShapeableImageView closeImageView = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.cta_dialog_close);
        if (closeImageView != null) {
            baseResId = R.id.dialog_title;
            MaterialTextView titleTextView = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.dialog_title);
            if (titleTextView != null) {
                baseResId = R.id.grp_no_files;
                // Group is itself a View subclass, so the same lookup finds it like any other
                // child.
                Group noFilesGroup = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.grp_no_files);
                if (noFilesGroup != null) {
                    baseResId = R.id.ic_no_files;
                    ShapeableImageView noFilesImageView = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.ic_no_files);
                    if (noFilesImageView != null) {
                        baseResId = R.id.lbl_no_files;
                        MaterialTextView noFilesTextView = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.lbl_no_files);
                        if (noFilesTextView != null) {
                            baseResId = R.id.rv_file_list;
                            RecyclerView fileListRecyclerView = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.rv_file_list);
                            if (fileListRecyclerView != null) {
                                baseResId = R.id.srl_file_list;
                                SwipeRefreshLayout fileListRefreshLayout = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.srl_file_list);
                                if (fileListRefreshLayout != null) {
                                    baseResId = R.id.til_search;
                                    TextInputLayout searchInputLayout = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.til_search);
                                    if (searchInputLayout != null) {
                                        baseResId = R.id.toolbar;
                                        Toolbar toolbar = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.toolbar);
                                        if (toolbar != null) {
                                            baseResId = R.id.txt_search;
                                            TextInputEditText searchEditText = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.txt_search);
                                            if (searchEditText != null) {

                                                // All ten references are non-null at this point; the
                                                // cast requires the view passed to bind to be the
                                                // ConstraintLayout root.
                                                return new DialogFileChooserBinding(
                                                        (ConstraintLayout) view,
                                                        closeImageView,
                                                        titleTextView,
                                                        noFilesGroup,
                                                        noFilesImageView,
                                                        noFilesTextView,
                                                        fileListRecyclerView,
                                                        fileListRefreshLayout,
                                                        searchInputLayout,
                                                        toolbar,
                                                        searchEditText
                                                );

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when some probe returned null; resolves that id to its resource name for
        // the message.
        String resourceName = view.getResources().getResourceName(baseResId);
        // Thrown instead of returning null, so callers never hold a binding with missing views.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static DialogFileChooserBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToRoot
    ) {

        // Inflates against parent without attaching, so layout params come from the container;
        // note that the layout name differs from the class name.
        View view = inflater.inflate(R.layout.dialog_fragment_ekip_data_viewer_file_chooser, parent, false);
        // attachToRoot true requires a non-null parent because addView is called on it directly.
        if (attachToRoot) parent.addView(view);

        // bind runs after attachment, so when attachToRoot is true a missing view throws only
        // after the root has already been added to parent.
        return bind(view);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
