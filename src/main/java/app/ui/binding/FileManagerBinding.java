/*
 * Binds the file-manager layout: a tab bar, a search field inside its input layout, a file list
 * and a layout for the empty case. inflate builds the tree detached, optionally adds it to the
 * parent, and calls bind. bind resolves the five required children by id and throws a
 * NullPointerException naming the first one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.ecmobile.ecmobileandroid.views.shared.MaterialKeyboardEditText;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;

import it.abb.ekipconnect.R;

public final class FileManagerBinding implements ViewBinding {
    /**
     * Root returned by getRoot. bind casts the supplied view to LinearLayout, so the layout's root
     * must have that type.
     */
    private final LinearLayout rootView;

    public final RecyclerView filesRecyclerView;

    public final LinearLayout noItemsLayout;

    public final MaterialKeyboardEditText searchInputEditText;

    public final TextInputLayout searchTextInputLayout;

    public final TabLayout tabLayout;

    private FileManagerBinding(LinearLayout rootView, RecyclerView filesRecyclerView, LinearLayout noItemsLayout, MaterialKeyboardEditText searchInputEditText, TextInputLayout searchTextInputLayout, TabLayout tabLayout) {
        this.rootView = rootView;
        this.filesRecyclerView = filesRecyclerView;
        this.noItemsLayout = noItemsLayout;
        this.searchInputEditText = searchInputEditText;
        this.searchTextInputLayout = searchTextInputLayout;
        this.tabLayout = tabLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FileManagerBinding bind(View rootView) {
        // Carries the id of the lookup in progress, so the failing one can be named once control
        // leaves the labelled block.
        int id;
        missingId: {
            // The lookups run in this order, and the first null breaks out. If two views are
            // absent, only the earlier one in this sequence is reported.
            id = R.id.filesRecyclerView;
            final RecyclerView filesRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (filesRecyclerView == null) {
                break missingId;
            }

            id = R.id.noItemsLayout;
            final LinearLayout noItemsLayout = ViewBindings.findChildViewById(rootView, id);
            if (noItemsLayout == null) {
                break missingId;
            }

            id = R.id.searchInputEditText;
            final MaterialKeyboardEditText searchInputEditText = ViewBindings.findChildViewById(rootView, id);
            if (searchInputEditText == null) {
                break missingId;
            }

            id = R.id.searchTextInputLayout;
            final TextInputLayout searchTextInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (searchTextInputLayout == null) {
                break missingId;
            }

            id = R.id.tabLayout;
            final TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            // All five lookups found their view, so the binding is fully populated.
            return new FileManagerBinding((LinearLayout) rootView, filesRecyclerView, noItemsLayout, searchInputEditText, searchTextInputLayout, tabLayout);
        }
        // Turns the failing id into its resource name. For example, a missing tab bar reports the
        // name of R.id.tabLayout instead of a raw integer.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static FileManagerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached so the parent's layout params still apply. It is added to
        // the parent only when attachToParent is true.
        final View root = inflater.inflate(R.layout.fragment_file_manager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return FileManagerBinding.bind(root);
    }
}
