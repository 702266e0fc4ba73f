/*
 * Binds the fragment_m4m_measurement_powerquality layout: a LinearLayout root holding a pager and
 * a tab strip. inflate builds the tree unattached, adds it to the parent if asked, and passes it
 * to bind. bind requires both children and throws a NullPointerException naming the first that is
 * missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenrevo.ecmobile.ecmobileandroid.views.shared.WrapContentViewPager;
import com.google.android.material.tabs.TabLayout;

import it.abb.ekipconnect.R;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class PowerQualityMeasurementBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * An app-specific pager type. The binding only stores the reference and sets no adapter.
   */
  public final WrapContentViewPager powerQualityMeasurementViewpager;

  /**
   * Held separately from the pager; nothing in this class links the tabs to the pager.
   */
  public final TabLayout tabLayout;

  private PowerQualityMeasurementBinding(LinearLayout rootView,
      WrapContentViewPager powerQualityMeasurementViewpager,
      TabLayout tabLayout) {
    this.rootView = rootView;
    this.powerQualityMeasurementViewpager = powerQualityMeasurementViewpager;
    this.tabLayout = tabLayout;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static PowerQualityMeasurementBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the LinearLayout root that bind casts, instead of
    // the parent.
    View root = inflater.inflate(R.layout.fragment_m4m_measurement_powerquality, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, or this throws.
      parent.addView(root);
    }
    return bind(root);
  }

  public static PowerQualityMeasurementBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // The pager is checked first, so if both children are absent the message names
      // powerQualityMeasurementViewpager.
      id = R.id.powerQualityMeasurementViewpager;
      WrapContentViewPager powerQualityMeasurementViewpager =
          (WrapContentViewPager) ViewBindings.findChildViewById(rootView, id);
      if (powerQualityMeasurementViewpager == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the root given to bind is not a LinearLayout.
      return new PowerQualityMeasurementBinding((LinearLayout) rootView,
          powerQualityMeasurementViewpager, tabLayout);
    }
    // id still holds the failed lookup. getResourceName expands it to package:type/name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
