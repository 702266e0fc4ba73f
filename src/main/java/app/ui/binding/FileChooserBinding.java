/*
 * Binds the data viewer's file chooser layout: a search field, a swipe-to-refresh file list, and
 * an empty-state group with an icon and a label. inflate inflates detached, attaches on request
 * and delegates to bind. bind resolves seven children in a fixed nested order and either builds
 * the binding or throws, naming the first missing ID. Fields are public final, so they stay fixed
 * to the views found at bind time.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import it.abb.ekipconnect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FileChooserBinding implements ViewBinding {
    private final ConstraintLayout root;

    /**
     * Group found under grp_no_files; the icon and label are bound as separate fields and are
     * looked up on their own.
     */
    public final Group grpNoFiles;

    public final ShapeableImageView icon;

    public final MaterialTextView label;

    public final RecyclerView fileList;

    public final SwipeRefreshLayout refreshLayout;

    public final TextInputLayout searchLayout;

    public final TextInputEditText searchInput;

    /**
     * The parameter group is stored in grpNoFiles. The argument order must match the call in bind:
     * group, icon, label, list, refresh layout, search layout, search input.
     */
    private FileChooserBinding(ConstraintLayout root, Group group, ShapeableImageView icon,
            MaterialTextView label, RecyclerView fileList, SwipeRefreshLayout refreshLayout,
            TextInputLayout searchLayout, TextInputEditText searchInput) {
        this.root = root;
        this.grpNoFiles = group;
        this.icon = icon;
        this.label = label;
        this.fileList = fileList;
        this.refreshLayout = refreshLayout;
        this.searchLayout = searchLayout;
        this.searchInput = searchInput;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FileChooserBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_ekip_tools_data_viewer_file_chooser, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FileChooserBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups run grp, ic, lbl, rv, srl, til, txt; each success nests one level deeper,
            // and the first null ends the chain.
            id = R.id.grp_no_files;
            Group grpNoFiles = ViewBindings.findChildViewById(rootView, id);
            if (grpNoFiles != null) {
                id = R.id.ic_no_files;
                ShapeableImageView icNoFiles = ViewBindings.findChildViewById(rootView, id);
                if (icNoFiles != null) {
                    id = R.id.lbl_no_files;
                    MaterialTextView lblNoFiles = ViewBindings.findChildViewById(rootView, id);
                    if (lblNoFiles != null) {
                        id = R.id.rv_file_list;
                        RecyclerView rvFileList = ViewBindings.findChildViewById(rootView, id);
                        if (rvFileList != null) {
                            id = R.id.srl_file_list;
                            SwipeRefreshLayout srlFileList = ViewBindings.findChildViewById(rootView, id);
                            if (srlFileList != null) {
                                id = R.id.til_search;
                                TextInputLayout tilSearch = ViewBindings.findChildViewById(rootView, id);
                                if (tilSearch != null) {
                                    id = R.id.txt_search;
                                    TextInputEditText txtSearch = ViewBindings.findChildViewById(rootView, id);
                                    if (txtSearch != null) {
                                        // Only the innermost branch constructs the binding, so a
                                        // returned instance always has all seven views non-null.
                                        return new FileChooserBinding((ConstraintLayout) rootView, grpNoFiles, icNoFiles, lblNoFiles, rvFileList, srlFileList, tilSearch, txtSearch);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when some lookup returned null; id still points at that lookup.
            break missingId;
        }
        // Example: if txt_search is missing while the other six exist, id is R.id.txt_search and
        // the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
