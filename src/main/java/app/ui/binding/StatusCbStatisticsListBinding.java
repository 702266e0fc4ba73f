/*
 * Binds a list screen whose LinearLayout root holds one required RecyclerView. inflate builds the
 * tree and passes it to bind, which finds the list by ID and returns the holder. If the list is
 * absent, bind throws an exception naming the list's ID.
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

public final class StatusCbStatisticsListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView statusRecyclerView;

  private StatusCbStatisticsListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView statusRecyclerView) {
    this.rootView = rootView;
    this.statusRecyclerView = statusRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatusCbStatisticsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is not attached, so the returned root is the layout's own view. attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_ekip_dashboard_status_cbstatistics_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatusCbStatisticsListBinding bind(@NonNull View rootView) {
    int id;
    // There is a single required lookup, so the only ID the message can name is the list's.
    missingId: {
      id = R.id.statusCBStatisticsRecyclerView;
      RecyclerView statusRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (statusRecyclerView == null) {
        break missingId;
      }

      // The list is found below the root, and the root must be a LinearLayout or this cast throws.
      return new StatusCbStatisticsListBinding((LinearLayout) rootView, statusRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
