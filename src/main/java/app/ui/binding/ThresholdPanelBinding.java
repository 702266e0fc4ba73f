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
import l2.a_2;
import l2.b_2;

/**
 * Holds the views of one threshold panel. The constructor is private, so bind is the only way to
 * get an instance.
 */
public final class ThresholdPanelBinding implements a_2 {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton minusButton;

  @NonNull
  public final ImageButton plusButton;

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

  private ThresholdPanelBinding(@NonNull LinearLayout rootView, @NonNull ImageButton minusButton,
      @NonNull ImageButton plusButton, @NonNull ExpansionHeader collapsedHeader,
      @NonNull ExpansionLayout expansionLayout, @NonNull ImageView headerIndicator,
      @NonNull ImageView iconImageView, @NonNull ConstraintLayout rangeLayout,
      @NonNull EditText rangeValueEditText, @NonNull TextView rangeValueTextView,
      @NonNull TextView titleTextView, @NonNull TextView unitTextView,
      @NonNull TextView valueTextView) {
    this.rootView = rootView;
    this.minusButton = minusButton;
    this.plusButton = plusButton;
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
    // Returns the same view that bind was given, cast to LinearLayout.
    return rootView;
  }

  @NonNull
  public static ThresholdPanelBinding bind(@NonNull View rootView) {
    // id is set before each lookup. After a break it still holds the ID of the first view not
    // found, and the exception below reports that ID.
    int id;
    missingId: {
      id = R.id.btn_threshold_minus;
      // A null from b_2.a counts as a missing view and ends the lookups at once, so later views
      // are never checked.
      ImageButton minusButton = (ImageButton) b_2.a(rootView, id);
      if (minusButton == null) {
        break missingId;
      }

      id = R.id.btn_threshold_plus;
      ImageButton plusButton = (ImageButton) b_2.a(rootView, id);
      if (plusButton == null) {
        break missingId;
      }

      // The header field comes from layout ID collapsedLayout, so renaming either one means
      // changing the other.
      id = R.id.collapsedLayout;
      ExpansionHeader collapsedHeader = (ExpansionHeader) b_2.a(rootView, id);
      if (collapsedHeader == null) {
        break missingId;
      }

      id = R.id.expansionLayout;
      ExpansionLayout expansionLayout = (ExpansionLayout) b_2.a(rootView, id);
      if (expansionLayout == null) {
        break missingId;
      }

      id = R.id.headerIndicator;
      ImageView headerIndicator = (ImageView) b_2.a(rootView, id);
      if (headerIndicator == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      ImageView iconImageView = (ImageView) b_2.a(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.rangeLayout;
      ConstraintLayout rangeLayout = (ConstraintLayout) b_2.a(rootView, id);
      if (rangeLayout == null) {
        break missingId;
      }

      id = R.id.rangeValueEditText;
      EditText rangeValueEditText = (EditText) b_2.a(rootView, id);
      if (rangeValueEditText == null) {
        break missingId;
      }

      id = R.id.rangeValueTextView;
      TextView rangeValueTextView = (TextView) b_2.a(rootView, id);
      if (rangeValueTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = (TextView) b_2.a(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.unitTextView;
      TextView unitTextView = (TextView) b_2.a(rootView, id);
      if (unitTextView == null) {
        break missingId;
      }

      id = R.id.valueTextView;
      TextView valueTextView = (TextView) b_2.a(rootView, id);
      if (valueTextView == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout. Any other type fails here with ClassCastException,
      // not with the missing-view message.
      return new ThresholdPanelBinding((LinearLayout) rootView, minusButton, plusButton,
          collapsedHeader, expansionLayout, headerIndicator, iconImageView, rangeLayout,
          rangeValueEditText, rangeValueTextView, titleTextView, unitTextView, valueTextView);
    }
    // Reached only through a break. getResourceName throws Resources.NotFoundException if the ID
    // has no entry in the view's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
