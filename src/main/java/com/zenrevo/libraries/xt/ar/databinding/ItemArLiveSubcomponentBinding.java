/*
 * Binds an item layout rooted in a MaterialCardView that holds an image, an inner ConstraintLayout
 * and two text labels. inflate loads R.layout.item_ar_live_subcomponent and calls bind. bind looks
 * up the four children in a fixed order and builds the binding only when all exist; otherwise it
 * throws a NullPointerException with the resource name of the first missing one. The root is cast
 * rather than looked up, so its type must be MaterialCardView.
 */
package com.zenrevo.libraries.xt.ar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.libraries.xt.ar.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public final class ItemArLiveSubcomponentBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ShapeableImageView imgSubcomponent;

  @NonNull
  public final ConstraintLayout layoutItem;

  @NonNull
  public final MaterialTextView lblSubcomponentDescription;

  @NonNull
  public final MaterialTextView lblSubcomponentName;

  /**
   * Private; bind is the only caller, and it calls this only after every child has been found.
   */
  private ItemArLiveSubcomponentBinding(@NonNull MaterialCardView rootView,
      @NonNull ShapeableImageView imgSubcomponent, @NonNull ConstraintLayout layoutItem,
      @NonNull MaterialTextView lblSubcomponentDescription,
      @NonNull MaterialTextView lblSubcomponentName) {
    this.rootView = rootView;
    this.imgSubcomponent = imgSubcomponent;
    this.layoutItem = layoutItem;
    this.lblSubcomponentDescription = lblSubcomponentDescription;
    this.lblSubcomponentName = lblSubcomponentName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArLiveSubcomponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArLiveSubcomponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the method returns the card rather than the parent; with
    // attachToParent true, addView is then called, so parent cannot be null in that case.
    View root = inflater.inflate(R.layout.item_ar_live_subcomponent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArLiveSubcomponentBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // Breaking out of this block skips the return and reaches the throw with id still naming the
    // failed lookup. For example, if img_subcomponent is missing, no further lookups run and that
    // ID is reported.
    missingId: {
      id = R.id.img_subcomponent;
      ShapeableImageView imgSubcomponent = ViewBindings.findChildViewById(rootView, id);
      if (imgSubcomponent == null) {
        break missingId;
      }

      id = R.id.layout_item;
      ConstraintLayout layoutItem = ViewBindings.findChildViewById(rootView, id);
      if (layoutItem == null) {
        break missingId;
      }

      id = R.id.lbl_subcomponent_description;
      MaterialTextView lblSubcomponentDescription = ViewBindings.findChildViewById(rootView, id);
      if (lblSubcomponentDescription == null) {
        break missingId;
      }

      id = R.id.lbl_subcomponent_name;
      MaterialTextView lblSubcomponentName = ViewBindings.findChildViewById(rootView, id);
      if (lblSubcomponentName == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the cast of rootView throws
      // ClassCastException if the root is not a MaterialCardView.
      return new ItemArLiveSubcomponentBinding((MaterialCardView) rootView, imgSubcomponent,
          layoutItem, lblSubcomponentDescription, lblSubcomponentName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
