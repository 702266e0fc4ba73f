/*
 * Binds the fragment_ekip_configuration_reports layout, which has one required child,
 * reportExportButton, under a LinearLayout root. inflate builds the tree and optionally attaches
 * it, then bind resolves the child. bind returns the root and child together, or throws if the
 * child is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.abb.ekipconnect.R;

public final class FragmentEkipConfigurationReportsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView, so any TextView subclass with this id, including a Button, satisfies the
   * lookup.
   */
  @NonNull
  public final TextView reportExportButton;

  private FragmentEkipConfigurationReportsBinding(@NonNull LinearLayout rootView, @NonNull TextView reportExportButton) {
    this.rootView = rootView;
    this.reportExportButton = reportExportButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEkipConfigurationReportsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout parameters only; attachment happens separately when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_ekip_configuration_reports, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEkipConfigurationReportsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.reportExportButton;
      TextView reportExportButton = ViewBindings.findChildViewById(rootView, id);
      if (reportExportButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException before any binding
      // is returned.
      return new FragmentEkipConfigurationReportsBinding((LinearLayout) rootView, reportExportButton);
    }
    // With a single lookup, the message can only ever name reportExportButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
