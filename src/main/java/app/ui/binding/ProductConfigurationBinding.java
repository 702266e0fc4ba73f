/*
 * Keeps typed references for a screen with two buttons and a scroll view, all required. inflate
 * builds the tree and passes it to bind, which looks each child up by ID in a fixed order and
 * builds an immutable holder. The first missing child ends bind with a NullPointerException whose
 * message names its resource.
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

import it.abb.ekipconnect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProductConfigurationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button econfigureButton;

  @NonNull
  public final Button marketplaceButton;

  @NonNull
  public final ScrollView scrollView;

  private ProductConfigurationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button econfigureButton, @NonNull Button marketplaceButton,
      @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.econfigureButton = econfigureButton;
    this.marketplaceButton = marketplaceButton;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is not attached, so the returned root is the layout's own view. attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_product_configuration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductConfigurationBinding bind(@NonNull View rootView) {
    int id;
    // id names the lookup in progress. If the first button exists but the second does not, the
    // break leaves id at the second button's ID, and the scroll view is never checked.
    missingId: {
      id = R.id.econfigureButton;
      Button econfigureButton = ViewBindings.findChildViewById(rootView, id);
      if (econfigureButton == null) {
        break missingId;
      }

      id = R.id.marketplaceButton;
      Button marketplaceButton = ViewBindings.findChildViewById(rootView, id);
      if (marketplaceButton == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new ProductConfigurationBinding((ConstraintLayout) rootView, econfigureButton,
          marketplaceButton, scrollView);
    }
    // The numeric ID is turned into its resource name so the message says which view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
