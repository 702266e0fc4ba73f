/*
 * Binds an already inflated row with an image, a preview text, a switch and a main text, all four
 * required. Only bind is offered, so the caller inflates the row and passes its root. bind checks
 * the four children in that order and returns an immutable holder, or it throws an exception
 * naming the first one missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.switchmaterial.SwitchMaterial;

import it.abb.ekipconnect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SwitchItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView itemImageView;

  @NonNull
  public final TextView previewTextItem;

  @NonNull
  public final SwitchMaterial switchItem;

  @NonNull
  public final TextView textItem;

  private SwitchItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView itemImageView,
      @NonNull TextView previewTextItem, @NonNull SwitchMaterial switchItem,
      @NonNull TextView textItem) {
    this.rootView = rootView;
    this.itemImageView = itemImageView;
    this.previewTextItem = previewTextItem;
    this.switchItem = switchItem;
    this.textItem = textItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitchItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first. If the image and preview text exist but the switch is missing, id
    // holds the switch's ID at the break, and the main text is never looked up.
    missingId: {
      id = R.id.itemImageView;
      ImageView itemImageView = ViewBindings.findChildViewById(rootView, id);
      if (itemImageView == null) {
        break missingId;
      }

      id = R.id.previewTextItem;
      TextView previewTextItem = ViewBindings.findChildViewById(rootView, id);
      if (previewTextItem == null) {
        break missingId;
      }

      id = R.id.switchItem;
      // The lookup result is typed by this assignment, so a view with this ID but another type
      // fails with ClassCastException rather than the missing-view message.
      SwitchMaterial switchItem = ViewBindings.findChildViewById(rootView, id);
      if (switchItem == null) {
        break missingId;
      }

      id = R.id.textItem;
      TextView textItem = ViewBindings.findChildViewById(rootView, id);
      if (textItem == null) {
        break missingId;
      }

      return new SwitchItemBinding((ConstraintLayout) rootView, itemImageView, previewTextItem,
          switchItem, textItem);
    }
    // The resource name is looked up only on failure, and it becomes the tail of the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
