/*
 * Wraps the fragment_ekip_sensors layout, rooted at a LinearLayout, in a holder with direct
 * references to its set button, two labels, a sensor layout and a value spinner. inflate creates
 * the views and defers to bind. bind resolves each id below the root in declaration order and
 * fails fast on the first one it cannot find. Callers read the public fields after construction,
 * and nothing beyond those references is kept.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.abb.ekipconnect.R;

public final class FragmentEkipSensorsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonSet;

  @NonNull
  public final TextView eventsTititleTextView;

  @NonNull
  public final LinearLayout sensorLayout;

  @NonNull
  public final TextView valueLabelTextView;

  @NonNull
  public final AppCompatSpinner valuesSpinner;

  private FragmentEkipSensorsBinding(@NonNull LinearLayout rootView, @NonNull Button buttonSet,
      @NonNull TextView eventsTititleTextView, @NonNull LinearLayout sensorLayout,
      @NonNull TextView valueLabelTextView, @NonNull AppCompatSpinner valuesSpinner) {
    this.rootView = rootView;
    this.buttonSet = buttonSet;
    this.eventsTititleTextView = eventsTititleTextView;
    this.sensorLayout = sensorLayout;
    this.valueLabelTextView = valueLabelTextView;
    this.valuesSpinner = valuesSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEkipSensorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and is added by hand only when attachToParent is true, so a
    // null parent is acceptable only while that flag is false.
    View root = inflater.inflate(R.layout.fragment_ekip_sensors, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEkipSensorsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      // Lookups run in a fixed order: buttonSet, eventsTititleTextView, sensorLayout,
      // valueLabelTextView, valuesSpinner. If two are absent, only the earlier one is named in the
      // exception.
      id = R.id.buttonSet;
      Button buttonSet = ViewBindings.findChildViewById(rootView, id);
      if (buttonSet == null) {
        break missingId;
      }

      id = R.id.eventsTititleTextView;
      TextView eventsTititleTextView = ViewBindings.findChildViewById(rootView, id);
      if (eventsTititleTextView == null) {
        break missingId;
      }

      id = R.id.sensorLayout;
      LinearLayout sensorLayout = ViewBindings.findChildViewById(rootView, id);
      if (sensorLayout == null) {
        break missingId;
      }

      id = R.id.valueLabelTextView;
      TextView valueLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (valueLabelTextView == null) {
        break missingId;
      }

      id = R.id.valuesSpinner;
      AppCompatSpinner valuesSpinner = ViewBindings.findChildViewById(rootView, id);
      if (valuesSpinner == null) {
        break missingId;
      }

      // Every argument is known to be non-null at this point, which the @NonNull fields rely on.
      // The root itself is cast to LinearLayout without a check.
      return new FragmentEkipSensorsBinding((LinearLayout) rootView, buttonSet, eventsTititleTextView,
          sensorLayout, valueLabelTextView, valuesSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
