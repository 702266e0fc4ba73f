/*
 * Holds typed references to the views of the fragment_bluetooth_connection layout, a
 * ConstraintLayout holding a list of found items, a no-items layout, restart and stop buttons and
 * an info text. inflate builds the view tree and hands its root to bind. bind finds each child by
 * ID and either returns a holder or throws, naming the first ID it could not find. An instance
 * keeps no other state; its fields are set once in the constructor.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.abb.ekipconnect.R;

public final class BluetoothConnectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView foundItemsList;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final LinearLayout noItemsLayout;

  @NonNull
  public final Button restartScanButton;

  @NonNull
  public final Button stopScanButton;

  private BluetoothConnectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView foundItemsList, @NonNull LinearLayout noItemsLayout,
      @NonNull Button restartScanButton, @NonNull Button stopScanButton, @NonNull TextView infoText) {
    this.rootView = rootView;
    this.foundItemsList = foundItemsList;
    this.noItemsLayout = noItemsLayout;
    this.restartScanButton = restartScanButton;
    this.stopScanButton = stopScanButton;
    this.infoText = infoText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BluetoothConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater use parent, when given, to build
    // the root's layout params, while attaching is left to the next step.
    View root = inflater.inflate(R.layout.fragment_bluetooth_connection, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BluetoothConnectionBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view, which is then reported by its ID.
    int id;
    missingId: {
      // Lookups run in a fixed order that differs from the field order. For example, if
      // foundItemsRecyclerView and noItemsLayout are present but restartScanButton is missing, id
      // holds R.id.restartScanButton at the break, and stopScanButton and textView10 are never
      // searched.
      id = R.id.foundItemsRecyclerView;
      RecyclerView foundItemsList = ViewBindings.findChildViewById(rootView, id);
      if (foundItemsList == null) {
        break missingId;
      }

      id = R.id.noItemsLayout;
      LinearLayout noItemsLayout = ViewBindings.findChildViewById(rootView, id);
      if (noItemsLayout == null) {
        break missingId;
      }

      id = R.id.restartScanButton;
      Button restartScanButton = ViewBindings.findChildViewById(rootView, id);
      if (restartScanButton == null) {
        break missingId;
      }

      id = R.id.stopScanButton;
      Button stopScanButton = ViewBindings.findChildViewById(rootView, id);
      if (stopScanButton == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, even after every lookup has succeeded.
      return new BluetoothConnectionBinding((ConstraintLayout) rootView, foundItemsList,
          noItemsLayout, restartScanButton, stopScanButton, infoText);
    }
    // getResourceName returns the full package:type/entry name of the last ID tried, so the
    // message names the exact entry that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
