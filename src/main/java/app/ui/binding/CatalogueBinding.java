/*
 * Gives typed access to the fragment_smr_catalogue layout. inflate builds the view tree and hands
 * its root to bind. bind finds the required RecyclerView, reuses the root as catalogueLayout and
 * returns one holder for callers to read. If the required child is absent, bind throws instead of
 * returning a partial binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.abb.ekipconnect.R;

public final class CatalogueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView catalogueRecyclerView;

  @NonNull
  public final LinearLayout catalogueLayout;

  private CatalogueBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView catalogueRecyclerView, @NonNull LinearLayout catalogueLayout) {
    this.rootView = rootView;
    this.catalogueRecyclerView = catalogueRecyclerView;
    this.catalogueLayout = catalogueLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CatalogueBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Passing false means parent only supplies layout parameters here, so the view is not attached
    // yet; attaching is decided just below, and both paths end in the same bind call.
    View root = inflater.inflate(R.layout.fragment_smr_catalogue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CatalogueBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup jump straight to the error path after it, with id
    // still holding the id that was not found.
    missingId: {
      id = R.id.catalogueRecyclerView;
      RecyclerView catalogueRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (catalogueRecyclerView == null) {
        break missingId;
      }

      // The root itself serves as catalogueLayout, so it is cast rather than looked up; a root
      // that is not a LinearLayout makes this cast throw ClassCastException.
      LinearLayout catalogueLayout = (LinearLayout) rootView;

      return new CatalogueBinding((LinearLayout) rootView, catalogueRecyclerView, catalogueLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
