/*
 * Holds typed references to the twelve views of a license item whose root is a LinearLayout. These
 * are three AppCompatButtons, three text labels, an image, a category layout, a ConstraintLayout
 * and three status indicators. Only bind is offered, so callers inflate the item layout themselves
 * and pass its root in. bind resolves each id below the root in alphabetical order and returns a
 * binding when all twelve are present; otherwise it throws with the first missing name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.abb.ekipconnect.R;

public final class ItemLicenseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton activateButton;

  @NonNull
  public final AppCompatButton buyButton;

  @NonNull
  public final LinearLayout categoryLayout;

  @NonNull
  public final TextView categoryTextView;

  @NonNull
  public final TextView deviceTextView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ConstraintLayout licenseLayout;

  @NonNull
  public final AppCompatButton removeButton;

  /**
   * statusActiveImageView, statusErrorImageView and statusLoadingProgressbar are three separate
   * views. bind sets no rule about which of them is shown, so any switching of visibility among
   * them is left to the caller.
   */
  @NonNull
  public final ImageView statusActiveImageView;

  @NonNull
  public final ImageView statusErrorImageView;

  @NonNull
  public final ProgressBar statusLoadingProgressbar;

  @NonNull
  public final TextView titleTextView;

  /**
   * Several neighbouring parameters share a type, such as the three AppCompatButtons and the
   * status ImageViews. The argument order in bind must therefore follow this list exactly, or, for
   * example, removeButton could end up in buyButton.
   */
  private ItemLicenseBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton activateButton, @NonNull AppCompatButton buyButton,
      @NonNull LinearLayout categoryLayout, @NonNull TextView categoryTextView,
      @NonNull TextView deviceTextView, @NonNull ImageView imageView,
      @NonNull ConstraintLayout licenseLayout, @NonNull AppCompatButton removeButton,
      @NonNull ImageView statusActiveImageView, @NonNull ImageView statusErrorImageView,
      @NonNull ProgressBar statusLoadingProgressbar, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.activateButton = activateButton;
    this.buyButton = buyButton;
    this.categoryLayout = categoryLayout;
    this.categoryTextView = categoryTextView;
    this.deviceTextView = deviceTextView;
    this.imageView = imageView;
    this.licenseLayout = licenseLayout;
    this.removeButton = removeButton;
    this.statusActiveImageView = statusActiveImageView;
    this.statusErrorImageView = statusErrorImageView;
    this.statusLoadingProgressbar = statusLoadingProgressbar;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLicenseBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      // Example: if the layout lacked buyButton, activateButton would be found and id would then
      // hold buyButton's id. The exception would name buyButton even if later views were also
      // missing.
      id = R.id.activateButton;
      AppCompatButton activateButton = ViewBindings.findChildViewById(rootView, id);
      if (activateButton == null) {
        break missingId;
      }

      id = R.id.buyButton;
      AppCompatButton buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.categoryLayout;
      LinearLayout categoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoryLayout == null) {
        break missingId;
      }

      id = R.id.categoryTextView;
      TextView categoryTextView = ViewBindings.findChildViewById(rootView, id);
      if (categoryTextView == null) {
        break missingId;
      }

      id = R.id.deviceTextView;
      TextView deviceTextView = ViewBindings.findChildViewById(rootView, id);
      if (deviceTextView == null) {
        break missingId;
      }

      id = R.id.imageView;
      // The lookup casts to ImageView at assignment, so a view with this id of an unrelated class
      // throws ClassCastException instead of taking the missing-view path.
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.licenseLayout;
      ConstraintLayout licenseLayout = ViewBindings.findChildViewById(rootView, id);
      if (licenseLayout == null) {
        break missingId;
      }

      id = R.id.removeButton;
      AppCompatButton removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      id = R.id.statusActiveImageView;
      ImageView statusActiveImageView = ViewBindings.findChildViewById(rootView, id);
      if (statusActiveImageView == null) {
        break missingId;
      }

      id = R.id.statusErrorImageView;
      ImageView statusErrorImageView = ViewBindings.findChildViewById(rootView, id);
      if (statusErrorImageView == null) {
        break missingId;
      }

      id = R.id.statusLoadingProgressbar;
      ProgressBar statusLoadingProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (statusLoadingProgressbar == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so passing a view of another class, for example the
      // inner licenseLayout, fails here with ClassCastException.
      return new ItemLicenseBinding((LinearLayout) rootView, activateButton, buyButton,
          categoryLayout, categoryTextView, deviceTextView, imageView, licenseLayout, removeButton,
          statusActiveImageView, statusErrorImageView, statusLoadingProgressbar, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
