/*
 * Binds an existing view tree whose root is a LinearLayout to ten typed children: an
 * ExpansionHeader, an ExpansionLayout, an inner LinearLayout, two ImageViews, four TextViews and a
 * SwitchMaterial. There is no inflate method, so the caller must obtain the root and pass it to
 * bind. bind looks the children up in field order. It either returns a fully populated instance or
 * throws a NullPointerException naming the first id it did not find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.switchmaterial.SwitchMaterial;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.abb.ekipconnect.R;

public final class LayoutAccordionItemSwitchBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final LinearLayout rootView;

  @androidx.annotation.NonNull
  public final com.github.florent37.expansionpanel.ExpansionHeader collapsedLayout;

  @androidx.annotation.NonNull
  public final LinearLayout dropdownLayout;

  /**
   * Typed as ExpansionLayout. As with collapsedLayout, the class in the layout must match this
   * field's type for bind to succeed.
   */
  @androidx.annotation.NonNull
  public final com.github.florent37.expansionpanel.ExpansionLayout expansionLayout;

  @androidx.annotation.NonNull
  public final ImageView headerIndicator;

  @androidx.annotation.NonNull
  public final ImageView iconImageView;

  @androidx.annotation.NonNull
  public final TextView titleTextView;

  @androidx.annotation.NonNull
  public final TextView unitTextView;

  @androidx.annotation.NonNull
  public final TextView valueLabelTextView;

  /**
   * bind casts the view under R.id.valueSwitch to SwitchMaterial. Replacing it in the layout with
   * a switch that is not a SwitchMaterial makes bind throw ClassCastException.
   */
  @androidx.annotation.NonNull
  public final SwitchMaterial valueSwitch;

  @androidx.annotation.NonNull
  public final TextView valueTextView;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * Several parameters share a type, so the call in bind must keep this order. For example, the
   * four TextViews could be swapped and still compile, binding each field to the wrong view.
   */
  private LayoutAccordionItemSwitchBinding(@androidx.annotation.NonNull LinearLayout rootView,
      @androidx.annotation.NonNull com.github.florent37.expansionpanel.ExpansionHeader collapsedLayout,
      @androidx.annotation.NonNull LinearLayout dropdownLayout,
      @androidx.annotation.NonNull com.github.florent37.expansionpanel.ExpansionLayout expansionLayout,
      @androidx.annotation.NonNull ImageView headerIndicator, @androidx.annotation.NonNull ImageView iconImageView,
      @androidx.annotation.NonNull TextView titleTextView, @androidx.annotation.NonNull TextView unitTextView,
      @androidx.annotation.NonNull TextView valueLabelTextView,
      @androidx.annotation.NonNull SwitchMaterial valueSwitch, @androidx.annotation.NonNull TextView valueTextView) {
    this.rootView = rootView;
    this.collapsedLayout = collapsedLayout;
    this.dropdownLayout = dropdownLayout;
    this.expansionLayout = expansionLayout;
    this.headerIndicator = headerIndicator;
    this.iconImageView = iconImageView;
    this.titleTextView = titleTextView;
    this.unitTextView = unitTextView;
    this.valueLabelTextView = valueLabelTextView;
    this.valueSwitch = valueSwitch;
    this.valueTextView = valueTextView;
  }

  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static LayoutAccordionItemSwitchBinding bind(@androidx.annotation.NonNull View rootView) {
    // Looks up every required child view; the first one missing ends the block and is reported.
    int id;
    // Each step writes id before its lookup, so the id reported is the one whose check failed. For
    // example, if only valueSwitch is absent, the first eight lookups succeed and id is
    // R.id.valueSwitch at the break.
    missingId: {
      id = R.id.collapsedLayout;
      com.github.florent37.expansionpanel.ExpansionHeader collapsedLayout = (com.github.florent37.expansionpanel.ExpansionHeader) ViewBindings.findChildViewById(rootView, id);
      if (collapsedLayout == null) {
        break missingId;
      }

      id = R.id.dropdownLayout;
      LinearLayout dropdownLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (dropdownLayout == null) {
        break missingId;
      }

      id = R.id.expansionLayout;
      com.github.florent37.expansionpanel.ExpansionLayout expansionLayout = (com.github.florent37.expansionpanel.ExpansionLayout) ViewBindings.findChildViewById(rootView, id);
      if (expansionLayout == null) {
        break missingId;
      }

      id = R.id.headerIndicator;
      ImageView headerIndicator = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (headerIndicator == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      ImageView iconImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.unitTextView;
      TextView unitTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (unitTextView == null) {
        break missingId;
      }

      id = R.id.valueLabelTextView;
      TextView valueLabelTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueLabelTextView == null) {
        break missingId;
      }

      id = R.id.valueSwitch;
      SwitchMaterial valueSwitch = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (valueSwitch == null) {
        break missingId;
      }

      id = R.id.valueTextView;
      TextView valueTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueTextView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all ten children are found. A wrong root class
      // therefore shows up as ClassCastException, not as the missing-view message.
      return new LayoutAccordionItemSwitchBinding((LinearLayout) rootView, collapsedLayout, dropdownLayout, expansionLayout,
          headerIndicator, iconImageView, titleTextView, unitTextView, valueLabelTextView, valueSwitch, valueTextView);
    }
    // Reached only by a break out of the labelled block. The resource name gives a readable id in
    // the exception text instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
