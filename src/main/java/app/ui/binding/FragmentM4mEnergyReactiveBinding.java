/*
 * Wraps a layout whose root is a LinearLayout and exposes that root both through getRoot and as
 * the public field layout. inflate creates the view and passes it to bind, which performs no child
 * lookups.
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

public final class FragmentM4mEnergyReactiveBinding implements ViewBinding {

@NonNull
private final LinearLayout root;

/**
 * This holds the same object as root, since bind passes the one cast view for both arguments.
 */
@NonNull
public final LinearLayout layout;

private FragmentM4mEnergyReactiveBinding(@NonNull LinearLayout rootView,
    @NonNull LinearLayout layout) {
  this.root = rootView;
  this.layout = layout;
}

@Override
@NonNull
public LinearLayout getRoot() {
  return root;
}

@NonNull
public static FragmentM4mEnergyReactiveBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // Inflating with attach set to false gives bind the layout root; with attachToParent true,
  // parent must be non-null for the addView call.
  View root = inflater.inflate(R.layout.fragment_m4m_measurement_energy_reactive, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static FragmentM4mEnergyReactiveBinding bind(@NonNull View rootView) {
  // A null view fails here with a message naming rootView; a non-null view that is not a
  // LinearLayout fails instead with ClassCastException at the cast below.
  if (rootView == null) {
      throw new NullPointerException("rootView");
  }

  LinearLayout layout = (LinearLayout) rootView;

  return new FragmentM4mEnergyReactiveBinding((LinearLayout) rootView, layout);
}
}
