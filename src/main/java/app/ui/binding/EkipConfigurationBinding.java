/*
 * Holds typed references to the fourteen child views of the fragment_ekip_configuration layout,
 * whose root is a NestedScrollView. inflate builds the view tree and passes it to bind. bind looks
 * up each child by ID in a fixed order and constructs the binding only after every lookup has
 * returned a view. The first ID that finds nothing is converted to its resource name and thrown as
 * a NullPointerException, so a caller gets either a binding with every field set or no binding.
 * All fields are final and set once, so the binding keeps pointing at the views found at bind
 * time.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import it.abb.ekipconnect.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EkipConfigurationBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which returns it as the NestedScrollView that bind
   * cast it to.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * bind casts the view under this ID to TextView, so a layout that puts another view class there
   * fails with a ClassCastException rather than the missing-view message.
   */
  @NonNull
  public final TextView bleInfoButtonLayout;

  @NonNull
  public final LinearLayout bluetoothLayout;

  @NonNull
  public final TextView communicationButtonLayout;

  @NonNull
  public final LinearLayout configurationContainer;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final ProgressBar dateTimeSyncProgressBar;

  @NonNull
  public final TextView marketplaceButtonLayout;

  @NonNull
  public final LinearLayout marketplaceLayout;

  @NonNull
  public final LinearLayout modulesLayout;

  @NonNull
  public final LinearLayout sensorsLayout;

  @NonNull
  public final TextView setCoilImpedanceLayout;

  @NonNull
  public final TextView signallingButtonLayout;

  @NonNull
  public final TextView syncTimeTextView;

  @NonNull
  public final TextView timeTextView;

  /**
   * Private, so instances come only from bind, after each argument has passed its null check.
   * Several parameters share a type, so the argument order in bind must match this list exactly; a
   * swapped pair would still compile.
   */
  private EkipConfigurationBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView bleInfoButtonLayout, @NonNull LinearLayout bluetoothLayout,
      @NonNull TextView communicationButtonLayout, @NonNull LinearLayout configurationContainer,
      @NonNull TextView dateTextView, @NonNull ProgressBar dateTimeSyncProgressBar,
      @NonNull TextView marketplaceButtonLayout, @NonNull LinearLayout marketplaceLayout,
      @NonNull LinearLayout modulesLayout, @NonNull LinearLayout sensorsLayout,
      @NonNull TextView setCoilImpedanceLayout, @NonNull TextView signallingButtonLayout,
      @NonNull TextView syncTimeTextView, @NonNull TextView timeTextView) {
    this.rootView = rootView;
    this.bleInfoButtonLayout = bleInfoButtonLayout;
    this.bluetoothLayout = bluetoothLayout;
    this.communicationButtonLayout = communicationButtonLayout;
    this.configurationContainer = configurationContainer;
    this.dateTextView = dateTextView;
    this.dateTimeSyncProgressBar = dateTimeSyncProgressBar;
    this.marketplaceButtonLayout = marketplaceButtonLayout;
    this.marketplaceLayout = marketplaceLayout;
    this.modulesLayout = modulesLayout;
    this.sensorsLayout = sensorsLayout;
    this.setCoilImpedanceLayout = setCoilImpedanceLayout;
    this.signallingButtonLayout = signallingButtonLayout;
    this.syncTimeTextView = syncTimeTextView;
    this.timeTextView = timeTextView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static EkipConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the parent only supplies layout parameters, then adds
    // the root by hand when asked. attachToParent true with a null parent fails at addView with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_ekip_configuration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs the same checks as for a view inflated elsewhere, so a layout without any required ID
    // fails here instead of yielding a partial binding.
    return bind(root);
  }

  @NonNull
  public static EkipConfigurationBinding bind(@NonNull View rootView) {
    // id is declared outside the labelled block so that, after a break, it still holds the ID of
    // the lookup that failed.
    int id;
    missingId: {
      // Each step assigns id before its lookup; if an assignment were skipped, the exception would
      // name the previous view instead of the missing one.
      id = R.id.bleInfoButtonLayout;
      TextView bleInfoButtonLayout = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bleInfoButtonLayout == null) {
        break missingId;
      }

      id = R.id.bluetoothLayout;
      LinearLayout bluetoothLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bluetoothLayout == null) {
        break missingId;
      }

      id = R.id.communicationButtonLayout;
      TextView communicationButtonLayout = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (communicationButtonLayout == null) {
        break missingId;
      }

      id = R.id.configurationContainer;
      LinearLayout configurationContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (configurationContainer == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      TextView dateTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.dateTimeSyncProgressBar;
      ProgressBar dateTimeSyncProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (dateTimeSyncProgressBar == null) {
        break missingId;
      }

      id = R.id.marketplaceButtonLayout;
      TextView marketplaceButtonLayout = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (marketplaceButtonLayout == null) {
        break missingId;
      }

      id = R.id.marketplaceLayout;
      LinearLayout marketplaceLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (marketplaceLayout == null) {
        break missingId;
      }

      id = R.id.modulesLayout;
      LinearLayout modulesLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (modulesLayout == null) {
        break missingId;
      }

      id = R.id.sensorsLayout;
      LinearLayout sensorsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (sensorsLayout == null) {
        break missingId;
      }

      id = R.id.setCoilImpedanceLayout;
      TextView setCoilImpedanceLayout = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (setCoilImpedanceLayout == null) {
        break missingId;
      }

      id = R.id.signallingButtonLayout;
      TextView signallingButtonLayout = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (signallingButtonLayout == null) {
        break missingId;
      }

      id = R.id.syncTimeTextView;
      TextView syncTimeTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (syncTimeTextView == null) {
        break missingId;
      }

      id = R.id.timeTextView;
      TextView timeTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      // The root cast runs only after all fourteen lookups succeed, so a root that is not a
      // NestedScrollView throws ClassCastException here, not earlier.
      return new EkipConfigurationBinding((NestedScrollView) rootView, bleInfoButtonLayout,
          bluetoothLayout, communicationButtonLayout, configurationContainer, dateTextView,
          dateTimeSyncProgressBar, marketplaceButtonLayout, marketplaceLayout, modulesLayout,
          sensorsLayout, setCoilImpedanceLayout, signallingButtonLayout, syncTimeTextView,
          timeTextView);
    }
    // Reached only by a break. For example, if syncTimeTextView is absent, id still holds
    // R.id.syncTimeTextView, the message names that resource, and timeTextView is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
