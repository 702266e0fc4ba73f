/*
 * Binds the fragment_m4m_measurement_rtcurrent layout, whose root LinearLayout also serves as its
 * content layout, so bind performs no child lookup.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.abb.ekipconnect.R;

public final class RtCurrentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  private RtCurrentBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RtCurrentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_m4m_measurement_rtcurrent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RtCurrentBinding bind(@NonNull View rootView) {
    // The explicit check throws a NullPointerException with the message rootView, because the
    // @NonNull annotation alone does not stop a null at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // contentLayout and rootView refer to the same object; the cast throws ClassCastException if
    // the root is not a LinearLayout.
    LinearLayout contentLayout = (LinearLayout) rootView;

    return new RtCurrentBinding((LinearLayout) rootView, contentLayout);
  }
}
