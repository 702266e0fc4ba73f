/*
 * Binds an expandable threshold panel with a LinearLayout root. It holds minus and plus
 * ImageButtons, an ExpansionHeader and ExpansionLayout from the expansion panel library, icon and
 * indicator images, a range ConstraintLayout, an EditText, and title, value, unit and range texts.
 * Only bind exists, so the panel is inflated elsewhere and passed in. bind checks the twelve child
 * IDs in order and throws a NullPointerException naming the first one that is missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.florent37.expansionpanel.ExpansionHeader;
import com.github.florent37.expansionpanel.ExpansionLayout;

import it.abb.ekipconnect.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ThresholdPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The fields btnThresholdMinus and btnThresholdPlus match the snake_case IDs btn_threshold_minus
   * and btn_threshold_plus. The constructor takes them as minusButton and plusButton.
   */
  @NonNull
  public final ImageButton btnThresholdMinus;

  @NonNull
  public final ImageButton btnThresholdPlus;

  /**
   * Found under R.id.collapsedLayout, so the field name and the ID name differ.
   */
  @NonNull
  public final ExpansionHeader collapsedHeader;

  @NonNull
  public final ExpansionLayout expansionLayout;

  @NonNull
  public final ImageView headerIndicator;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final ConstraintLayout rangeLayout;

  @NonNull
  public final EditText rangeValueEditText;

  @NonNull
  public final TextView rangeValueTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView unitTextView;

  @NonNull
  public final TextView valueTextView;

  /**
   * Parameters arrive in the same order as the lookups in bind, and several share the types
   * ImageView and TextView. The call in bind must keep this order, because a swap would compile.
   */
  private ThresholdPanelBinding(@NonNull LinearLayout rootView, @NonNull ImageButton minusButton,
      @NonNull ImageButton plusButton, @NonNull ExpansionHeader collapsedHeader,
      @NonNull ExpansionLayout expansionLayout, @NonNull ImageView headerIndicator,
      @NonNull ImageView iconImageView, @NonNull ConstraintLayout rangeLayout,
      @NonNull EditText rangeValueEditText, @NonNull TextView rangeValueTextView,
      @NonNull TextView titleTextView, @NonNull TextView unitTextView,
      @NonNull TextView valueTextView) {
    this.rootView = rootView;
    this.btnThresholdMinus = minusButton;
    this.btnThresholdPlus = plusButton;
    this.collapsedHeader = collapsedHeader;
    this.expansionLayout = expansionLayout;
    this.headerIndicator = headerIndicator;
    this.iconImageView = iconImageView;
    this.rangeLayout = rangeLayout;
    this.rangeValueEditText = rangeValueEditText;
    this.rangeValueTextView = rangeValueTextView;
    this.titleTextView = titleTextView;
    this.unitTextView = unitTextView;
    this.valueTextView = valueTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThresholdPanelBinding bind(@NonNull View rootView) {
    // id lives outside the labelled block so the failing ID survives the break and can be named in
    // the exception.
    int id;
    missingId: {
      id = R.id.btn_threshold_minus;
      // A null lookup counts as a missing view and ends the lookups at once, so later views
      // are never checked.
      ImageButton minusButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (minusButton == null) {
        break missingId;
      }

      id = R.id.btn_threshold_plus;
      ImageButton plusButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (plusButton == null) {
        break missingId;
      }

      // The ID is collapsedLayout but the cast is to ExpansionHeader. A layout that puts another
      // class under that ID fails with ClassCastException rather than the missing-view message.
      id = R.id.collapsedLayout;
      ExpansionHeader collapsedHeader = (ExpansionHeader) ViewBindings.findChildViewById(rootView, id);
      if (collapsedHeader == null) {
        break missingId;
      }

      id = R.id.expansionLayout;
      ExpansionLayout expansionLayout = (ExpansionLayout) ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.rangeLayout;
      ConstraintLayout rangeLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (rangeLayout == null) {
        break missingId;
      }

      // rangeValueEditText and rangeValueTextView have separate IDs, and both must be present for
      // bind to succeed.
      id = R.id.rangeValueEditText;
      EditText rangeValueEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (rangeValueEditText == null) {
        break missingId;
      }

      id = R.id.rangeValueTextView;
      TextView rangeValueTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rangeValueTextView == null) {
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

      id = R.id.valueTextView;
      TextView valueTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueTextView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all twelve lookups succeed.
      return new ThresholdPanelBinding((LinearLayout) rootView, minusButton, plusButton,
          collapsedHeader, expansionLayout, headerIndicator, iconImageView, rangeLayout,
          rangeValueEditText, rangeValueTextView, titleTextView, unitTextView, valueTextView);
    }
    // For example, if unitTextView is absent, id holds R.id.unitTextView when the break happens,
    // the message names that resource, and valueTextView is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
