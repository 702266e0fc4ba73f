/*
 * Binds fragment_smr_dashboard_monitoring, rooted at a LinearLayout, to an ImageView and a
 * RecyclerView. inflate creates the tree and passes it to bind. bind requires both ids to be
 * present before constructing the binding, and otherwise throws a NullPointerException naming the
 * missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.abb.ekipconnect.R;

public final class FragmentSmrDashboardMonitoringBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView infoButtonImageView;

  public final RecyclerView recyclerView;

  private FragmentSmrDashboardMonitoringBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView infoButtonImageView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.infoButtonImageView = infoButtonImageView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSmrDashboardMonitoringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout's own root comes back. addView attaches it only on
    // request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_smr_dashboard_monitoring, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSmrDashboardMonitoringBinding bind(@NonNull View rootView) {
    // Leaving the block reports the id of the last view that was looked up as missing.
    int id;
    missingId: {
      // If infoButtonImageView is missing, the recyclerView lookup is never attempted, so the
      // error names only the first of possibly several absent views.
      id = R.id.infoButtonImageView;
      ImageView infoButtonImageView = ViewBindings.findChildViewById(rootView, id);
      if (infoButtonImageView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentSmrDashboardMonitoringBinding((LinearLayout) rootView, infoButtonImageView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
