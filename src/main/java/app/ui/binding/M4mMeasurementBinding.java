/*
 * Wraps a screen whose root is a single LinearLayout with no child lookups. inflate builds the
 * tree, and bind only checks for null and casts the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import it.abb.ekipconnect.R;

import androidx.viewbinding.ViewBinding;

public final class M4mMeasurementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as the root, so both fields hold the one LinearLayout.
   */
  @NonNull
  public final LinearLayout layout;

  private M4mMeasurementBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout) {
    this.rootView = rootView;
    this.layout = layout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static M4mMeasurementBinding inflate(@NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_m4m_measurement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static M4mMeasurementBinding bind(@NonNull View rootView) {
    // Without this check, casting null would succeed and bind would return a binding whose
    // references are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is not a LinearLayout.
    LinearLayout layout = (LinearLayout) rootView;

    return new M4mMeasurementBinding((LinearLayout) rootView, layout);
  }
}
