/*
 * Binds the fragment_smr_dashboard_monitoring_diagnosis layout: a LinearLayout root with one
 * required RecyclerView. inflate builds the tree unattached, adds it to the parent if asked, and
 * calls bind. bind throws a NullPointerException naming the id if the list is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import it.abb.ekipconnect.R;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class SmrDashboardMonitoringDiagnosisBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final RecyclerView recyclerView;

  private SmrDashboardMonitoringDiagnosisBinding(LinearLayout rootView,
      RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SmrDashboardMonitoringDiagnosisBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's own root for bind, not the parent.
    View root = inflater.inflate(R.layout.fragment_smr_dashboard_monitoring_diagnosis, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  public static SmrDashboardMonitoringDiagnosisBinding bind(View rootView) {
    // The required child is looked up; if it is missing, it is reported by its id.
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the top view is a LinearLayout.
      return new SmrDashboardMonitoringDiagnosisBinding((LinearLayout) rootView, recyclerView);
    }
    // Only reachable when the recycler view was not found; id then holds that id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
