/*
 * Wraps a LinearLayout-rooted layout whose children are an inner LinearLayout, a ProgressBar and a
 * RecyclerView. inflate creates the tree from R.layout.fragment_ekip_monitoring_voltage and passes
 * it to bind. bind resolves the three children by id and returns an instance holding them, or
 * throws a NullPointerException naming the first id not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.abb.ekipconnect.R;

public final class VoltageMonitoringBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final LinearLayout rootView;

  /**
   * Field names differ from their ids: contentLayout, progressBar and recyclerView are read from
   * R.id.voltagesContentLayout, R.id.voltagesProgressBar and R.id.voltagesRecyclerView. Search by
   * id, not by field name, when editing the layout.
   */
  @androidx.annotation.NonNull
  public final LinearLayout contentLayout;

  @androidx.annotation.NonNull
  public final ProgressBar progressBar;

  @androidx.annotation.NonNull
  public final RecyclerView recyclerView;

  private VoltageMonitoringBinding(@androidx.annotation.NonNull LinearLayout rootView,
      @androidx.annotation.NonNull LinearLayout contentLayout,
      @androidx.annotation.NonNull ProgressBar progressBar, @androidx.annotation.NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static VoltageMonitoringBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflated root is returned and attached below only on request.
    // With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_ekip_monitoring_voltage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static VoltageMonitoringBinding bind(@androidx.annotation.NonNull View rootView) {
    // Looks up every required child view; the first one missing ends the block and is reported.
    int id;
    // If the content layout and progress bar are found but the recycler view is not, id is
    // R.id.voltagesRecyclerView when the block is left, and that name appears in the exception.
    missingId: {
      id = R.id.voltagesContentLayout;
      LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.voltagesProgressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.voltagesRecyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed. A root that is not a LinearLayout fails here
      // with ClassCastException, not with the missing-view message.
      return new VoltageMonitoringBinding((LinearLayout) rootView, contentLayout, progressBar, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
