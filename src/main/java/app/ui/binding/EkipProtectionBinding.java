/*
 * Wraps the fragment_ekip_protection layout, whose root is a NestedScrollView. inflate builds the
 * tree, and bind finds a RelativeLayout, a LinearLayout and a ProgressBar below that root. bind
 * returns them as public fields, or throws a NullPointerException naming the first one absent. The
 * binding keeps only these references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.abb.ekipconnect.R;

public final class EkipProtectionBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RelativeLayout configurationContainer;

  @NonNull
  public final LinearLayout deepSettingsLayout;

  @NonNull
  public final ProgressBar deepSettingsProgressBar;

  private EkipProtectionBinding(@NonNull NestedScrollView rootView,
      @NonNull RelativeLayout configurationContainer, @NonNull LinearLayout deepSettingsLayout,
      @NonNull ProgressBar deepSettingsProgressBar) {
    this.rootView = rootView;
    this.configurationContainer = configurationContainer;
    this.deepSettingsLayout = deepSettingsLayout;
    this.deepSettingsProgressBar = deepSettingsProgressBar;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static EkipProtectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets this method decide attachment itself, and the root is bound
    // the same way in both cases.
    View root = inflater.inflate(R.layout.fragment_ekip_protection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EkipProtectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Children are resolved in the order container, layout, progress bar, and that order decides
      // which id the error reports.
      id = R.id.configurationContainer;
      RelativeLayout configurationContainer = ViewBindings.findChildViewById(rootView, id);
      if (configurationContainer == null) {
        break missingId;
      }

      id = R.id.deepSettingsLayout;
      LinearLayout deepSettingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (deepSettingsLayout == null) {
        break missingId;
      }

      id = R.id.deepSettingsProgressBar;
      ProgressBar deepSettingsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (deepSettingsProgressBar == null) {
        break missingId;
      }

      // Casting to NestedScrollView ties this binding to that root type; a layout variant with a
      // different root would throw ClassCastException here.
      return new EkipProtectionBinding((NestedScrollView) rootView, configurationContainer,
          deepSettingsLayout, deepSettingsProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
