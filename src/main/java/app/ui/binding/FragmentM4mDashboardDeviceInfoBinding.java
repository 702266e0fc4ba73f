/*
 * Binds the fragment_m4m_dashboard_device_info layout, rooted at a LinearLayout, to eleven typed
 * views. These are a product image and name, a model name, title and value labels for the firmware
 * version and the serial number, an info image, a nested layout, an edit button and a disconnect
 * button. inflate turns the layout resource into views and calls bind. bind resolves every id in
 * turn and either builds the binding or throws, naming the first missing id. The binding only
 * keeps these references for callers to use.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.abb.ekipconnect.R;

public final class FragmentM4mDashboardDeviceInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button disconnectButton;

  @NonNull
  public final TextView firmwareVersionTitleTextView;

  @NonNull
  public final TextView firmwareVersionValueTextView;

  @NonNull
  public final ImageView infoButtonImageView;

  /**
   * Bound from the layout id linearLayout13, not from an id named infoLayout, so a missing view
   * here is reported under linearLayout13.
   */
  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final TextView modelNameTextView;

  @NonNull
  public final ImageButton nameEditButton;

  @NonNull
  public final ImageView productImageView;

  @NonNull
  public final TextView productNameTextView;

  @NonNull
  public final TextView serialNumberTitleTextView;

  @NonNull
  public final TextView serialNumberValueTextView;

  private FragmentM4mDashboardDeviceInfoBinding(@NonNull LinearLayout rootView,
      @NonNull Button disconnectButton, @NonNull TextView firmwareVersionTitleTextView,
      @NonNull TextView firmwareVersionValueTextView, @NonNull ImageView infoButtonImageView,
      @NonNull LinearLayout infoLayout, @NonNull TextView modelNameTextView,
      @NonNull ImageButton nameEditButton, @NonNull ImageView productImageView,
      @NonNull TextView productNameTextView, @NonNull TextView serialNumberTitleTextView,
      @NonNull TextView serialNumberValueTextView) {
    this.rootView = rootView;
    this.disconnectButton = disconnectButton;
    this.firmwareVersionTitleTextView = firmwareVersionTitleTextView;
    this.firmwareVersionValueTextView = firmwareVersionValueTextView;
    this.infoButtonImageView = infoButtonImageView;
    this.infoLayout = infoLayout;
    this.modelNameTextView = modelNameTextView;
    this.nameEditButton = nameEditButton;
    this.productImageView = productImageView;
    this.productNameTextView = productNameTextView;
    this.serialNumberTitleTextView = serialNumberTitleTextView;
    this.serialNumberValueTextView = serialNumberValueTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentM4mDashboardDeviceInfoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only contributes layout parameters; the root is added to
    // parent only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_m4m_dashboard_device_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentM4mDashboardDeviceInfoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      // Eleven lookups follow, in alphabetical order of their ids, and the first one that returns
      // null decides which name the exception reports.
      id = R.id.disconnectButton;
      Button disconnectButton = ViewBindings.findChildViewById(rootView, id);
      if (disconnectButton == null) {
        break missingId;
      }

      id = R.id.firmwareVersionTitleTextView;
      TextView firmwareVersionTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (firmwareVersionTitleTextView == null) {
        break missingId;
      }

      id = R.id.firmwareVersionValueTextView;
      TextView firmwareVersionValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (firmwareVersionValueTextView == null) {
        break missingId;
      }

      id = R.id.infoButtonImageView;
      ImageView infoButtonImageView = ViewBindings.findChildViewById(rootView, id);
      if (infoButtonImageView == null) {
        break missingId;
      }

      id = R.id.linearLayout13;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.modelNameTextView;
      TextView modelNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (modelNameTextView == null) {
        break missingId;
      }

      id = R.id.nameEditButton;
      // The generic lookup casts to the declared type at assignment. If the view with this id is
      // not an ImageButton, bind fails with ClassCastException instead of taking the missing-view
      // path.
      ImageButton nameEditButton = ViewBindings.findChildViewById(rootView, id);
      if (nameEditButton == null) {
        break missingId;
      }

      id = R.id.productImageView;
      ImageView productImageView = ViewBindings.findChildViewById(rootView, id);
      if (productImageView == null) {
        break missingId;
      }

      id = R.id.productNameTextView;
      TextView productNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (productNameTextView == null) {
        break missingId;
      }

      id = R.id.serialNumberTitleTextView;
      TextView serialNumberTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (serialNumberTitleTextView == null) {
        break missingId;
      }

      id = R.id.serialNumberValueTextView;
      TextView serialNumberValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (serialNumberValueTextView == null) {
        break missingId;
      }

      // The constructor's argument order follows the lookups. Several parameters share the types
      // TextView or ImageView, so reordering them here would still compile but attach the wrong
      // labels and images to the fields.
      return new FragmentM4mDashboardDeviceInfoBinding((LinearLayout) rootView, disconnectButton,
          firmwareVersionTitleTextView, firmwareVersionValueTextView, infoButtonImageView, infoLayout,
          modelNameTextView, nameEditButton, productImageView, productNameTextView,
          serialNumberTitleTextView, serialNumberValueTextView);
    }
    // For example, if linearLayout13 is missing, the message reads Missing required view with ID:
    // followed by the package-qualified name ending in id/linearLayout13.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
