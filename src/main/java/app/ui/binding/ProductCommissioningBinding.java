/*
 * Binds the product commissioning screen, a ConstraintLayout holding five buttons and a
 * ScrollView, to typed fields. inflate creates the tree and passes it to bind. bind resolves six
 * children in a fixed order and throws a NullPointerException naming the first missing id, so
 * every field of a built instance is set. Here the ScrollView is a child found by id, not the
 * root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.abb.ekipconnect.R;

public final class ProductCommissioningBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button connectBluetoothButton;

  @NonNull
  public final Button connectCatalogueButton;

  @NonNull
  public final Button connectNfcButton;

  /**
   * Filled from an id named as a menu item; the assignment only needs the found view to be a
   * Button.
   */
  @NonNull
  public final Button deviceSimulatorButton;

  @NonNull
  public final Button fileManagerButton;

  @NonNull
  public final ScrollView scrollView;

  private ProductCommissioningBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button connectBluetoothButton, @NonNull Button connectCatalogueButton,
      @NonNull Button connectNfcButton, @NonNull Button deviceSimulatorButton,
      @NonNull Button fileManagerButton, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.connectBluetoothButton = connectBluetoothButton;
    this.connectCatalogueButton = connectCatalogueButton;
    this.connectNfcButton = connectNfcButton;
    this.deviceSimulatorButton = deviceSimulatorButton;
    this.fileManagerButton = fileManagerButton;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductCommissioningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent for layout params but never attaches through the inflater; the
    // manual addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_product_commissioning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductCommissioningBinding bind(@NonNull View rootView) {
    // On a missing child, break out with its id for the error message.
    int id;
    // The buttons are checked first and the scroll view last, so when several ids are missing, the
    // first missing button is the one reported.
    missingId: {
      id = R.id.connectBluetoothButton;
      Button connectBluetoothButton = ViewBindings.findChildViewById(rootView, id);
      if (connectBluetoothButton == null) {
        break missingId;
      }

      id = R.id.connectCatalogueButton;
      Button connectCatalogueButton = ViewBindings.findChildViewById(rootView, id);
      if (connectCatalogueButton == null) {
        break missingId;
      }

      id = R.id.connectNfcButton;
      Button connectNfcButton = ViewBindings.findChildViewById(rootView, id);
      if (connectNfcButton == null) {
        break missingId;
      }

      id = R.id.deviceSimulatorMenuItem;
      Button deviceSimulatorButton = ViewBindings.findChildViewById(rootView, id);
      if (deviceSimulatorButton == null) {
        break missingId;
      }

      id = R.id.fileManagerMenuItem;
      Button fileManagerButton = ViewBindings.findChildViewById(rootView, id);
      if (fileManagerButton == null) {
        break missingId;
      }

      // Searched beneath the root like the buttons, so the root itself cannot satisfy this id.
      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new ProductCommissioningBinding((ConstraintLayout) rootView, connectBluetoothButton,
          connectCatalogueButton, connectNfcButton, deviceSimulatorButton, fileManagerButton,
          scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
