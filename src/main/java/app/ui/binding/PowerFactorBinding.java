/*
 * Wraps a layout whose root is a LinearLayout and needs no child lookups. bind only casts the
 * root, so the private root and the public layout field hold the same view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import it.abb.ekipconnect.R;

public final class PowerFactorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layout;

  private PowerFactorBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout) {
    this.rootView = rootView;
    this.layout = layout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PowerFactorBinding inflate(@NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_m4m_measurement_powerquality_powerfactor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PowerFactorBinding bind(@NonNull View rootView) {
    // Gives a NullPointerException named after the parameter when a null slips past the non-null
    // annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException for a non-LinearLayout root. This object is what both
    // getRoot and layout return.
    LinearLayout view = (LinearLayout) rootView;

    return new PowerFactorBinding((LinearLayout) rootView, view);
  }
}
