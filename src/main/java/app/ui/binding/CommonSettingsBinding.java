/*
 * Binds the fragment_smr_common_settings layout to typed fields. inflate builds the tree from that
 * layout, and bind checks that the RecyclerView and TabLayout children exist, reusing the
 * LinearLayout root as settingsRoot. Callers get one object holding the three views, or a
 * NullPointerException naming the first required child that was absent.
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

import com.google.android.material.tabs.TabLayout;

import it.abb.ekipconnect.R;

public final class CommonSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout settingsRoot;

  @NonNull
  public final RecyclerView rvCommonSettings;

  @NonNull
  public final TabLayout tabLayout;

  private CommonSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout settingsRoot, @NonNull RecyclerView rvCommonSettings,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.settingsRoot = settingsRoot;
    this.rvCommonSettings = rvCommonSettings;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // The inflater only reads layout parameters from parent at this point; whether the view joins
    // parent is settled separately by attachToParent.
    View root = inflater.inflate(R.layout.fragment_smr_common_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // settingsRoot is the root view itself, which findChildViewById could not return because it
      // searches only below rootView.
      LinearLayout settingsRoot = (LinearLayout) rootView;

      // Lookups run in a fixed order: if both children are missing, the error names
      // rv_smr_common_settings, the first one checked, and tabLayout is never searched.
      id = R.id.rv_smr_common_settings;
      RecyclerView rvCommonSettings = ViewBindings.findChildViewById(rootView, id);
      if (rvCommonSettings == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      return new CommonSettingsBinding((LinearLayout) rootView, settingsRoot, rvCommonSettings,
          tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
