/*
 * Binds the fragment_reports layout, a ConstraintLayout with a files list, an empty-state layout,
 * and a search field inside a TextInputLayout. inflate builds the tree and hands its root to bind.
 * bind finds the four children by ID in a fixed order and returns the holder, or throws a
 * NullPointerException naming the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import it.abb.ekipconnect.R;

public final class ReportsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView filesRecyclerView;

  @NonNull
  public final LinearLayout noItemsLayout;

  @NonNull
  public final TextInputEditText searchInput;

  @NonNull
  public final TextInputLayout searchTextInputLayout;

  /**
   * The parameters filesList and searchInputLayout fill the fields filesRecyclerView and
   * searchTextInputLayout; matching is by position only.
   */
  private ReportsBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView filesList,
      @NonNull LinearLayout noItemsLayout, @NonNull TextInputEditText searchInput,
      @NonNull TextInputLayout searchInputLayout) {
    this.rootView = rootView;
    this.filesRecyclerView = filesList;
    this.noItemsLayout = noItemsLayout;
    this.searchInput = searchInput;
    this.searchTextInputLayout = searchInputLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater gets parent for layout params but never attaches; a true attachToParent with a
    // null parent throws on the next line.
    View root = inflater.inflate(R.layout.fragment_reports, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view, which is then reported by its ID.
    int id;
    missingId: {
      id = R.id.filesRecyclerView;
      RecyclerView filesList = ViewBindings.findChildViewById(rootView, id);
      if (filesList == null) {
        break missingId;
      }

      id = R.id.noItemsLayout;
      LinearLayout noItemsLayout = ViewBindings.findChildViewById(rootView, id);
      if (noItemsLayout == null) {
        break missingId;
      }

      // The input is searched before its layout, so if both are missing, searchInputEditText is
      // the ID reported.
      id = R.id.searchInputEditText;
      TextInputEditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.searchTextInputLayout;
      TextInputLayout searchInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchInputLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a ConstraintLayout.
      return new ReportsBinding((ConstraintLayout) rootView, filesList, noItemsLayout, searchInput,
          searchInputLayout);
    }
    // id is the ID whose lookup returned null; the later lookups never ran.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
