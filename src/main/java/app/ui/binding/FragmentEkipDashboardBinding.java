/*
 * Binds the fragment_ekip_dashboard layout, whose root is a NestedScrollView, to typed references
 * for one ConstraintLayout container and two custom info views. inflate builds the view tree from
 * the layout resource and hands the root to bind. bind looks up each required child by id and
 * either returns a binding holding all of them or throws when one is absent. Once built, a binding
 * only holds these references; it neither listens to nor changes the views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.dashboard.EkipDevicePlantInfoView;
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.dashboard.EkipDianaDeviceInfoView;

import it.abb.ekipconnect.R;

public final class FragmentEkipDashboardBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ConstraintLayout dashboardContainer;

  @NonNull
  public final EkipDevicePlantInfoView viewEkipDevicePlantInfo;

  @NonNull
  public final EkipDianaDeviceInfoView viewEkipDianaDeviceInfo;

  private FragmentEkipDashboardBinding(@NonNull NestedScrollView rootView,
      @NonNull ConstraintLayout dashboardContainer,
      @NonNull EkipDevicePlantInfoView devicePlantInfoView,
      @NonNull EkipDianaDeviceInfoView dianaDeviceInfoView) {
    this.rootView = rootView;
    this.dashboardContainer = dashboardContainer;
    this.viewEkipDevicePlantInfo = devicePlantInfoView;
    this.viewEkipDianaDeviceInfo = dianaDeviceInfoView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEkipDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but with attach set to false lets the inflater take layout
    // parameters from the parent without adding the root to it. The explicit addView below
    // attaches the root only when asked, so parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_ekip_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEkipDashboardBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      id = R.id.dashboardContainer;
      ConstraintLayout dashboardContainer = ViewBindings.findChildViewById(rootView, id);
      if (dashboardContainer == null) {
        break missingId;
      }

      id = R.id.view_ekip_device_plant_info;
      EkipDevicePlantInfoView devicePlantInfoView = ViewBindings.findChildViewById(rootView, id);
      if (devicePlantInfoView == null) {
        break missingId;
      }

      id = R.id.view_ekip_diana_device_info;
      EkipDianaDeviceInfoView dianaDeviceInfoView = ViewBindings.findChildViewById(rootView, id);
      if (dianaDeviceInfoView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a NestedScrollView; a root of another type raises
      // ClassCastException here rather than the missing-view error.
      return new FragmentEkipDashboardBinding((NestedScrollView) rootView, dashboardContainer,
          devicePlantInfoView, dianaDeviceInfoView);
    }
    // getResourceName turns the numeric id into its full resource name for the message, so the
    // first absent view in lookup order is the one reported, even when later ones are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
