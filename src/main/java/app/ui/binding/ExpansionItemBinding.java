/*
 * Wraps an already inflated LinearLayout view tree for an expandable entry. The tree holds a
 * header with an indicator and an icon, an expanding body, a logs list with its empty-state label,
 * and title, value and unit texts. Only bind is offered, so the caller inflates the layout and
 * passes the root in. bind looks up ten children by ID and stops at the first one missing,
 * throwing with that ID's resource name; otherwise it builds the holder.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.florent37.expansionpanel.ExpansionHeader;
import com.github.florent37.expansionpanel.ExpansionLayout;

import it.abb.ekipconnect.R;

public final class ExpansionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExpansionHeader expansionHeader;

  @NonNull
  public final ExpansionLayout expansionLayout;

  @NonNull
  public final ImageView headerIndicator;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView lblLogsNoItems;

  @NonNull
  public final RecyclerView rvLogs;

  @NonNull
  public final LinearLayout simpleTextLayout;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView unitText;

  @NonNull
  public final TextView valueTextView;

  /**
   * Some parameter names differ from the fields they fill: noLogsLabel fills lblLogsNoItems,
   * logsList fills rvLogs, and titleText and valueText fill titleTextView and valueTextView.
   * Arguments are matched only by position, so bind must pass them in exactly this order.
   */
  private ExpansionItemBinding(@NonNull LinearLayout rootView,
      @NonNull ExpansionHeader expansionHeader, @NonNull ExpansionLayout expansionLayout,
      @NonNull ImageView headerIndicator, @NonNull ImageView icon, @NonNull TextView noLogsLabel,
      @NonNull RecyclerView logsList, @NonNull LinearLayout simpleTextLayout,
      @NonNull TextView titleText, @NonNull TextView unitText, @NonNull TextView valueText) {
    this.rootView = rootView;
    this.expansionHeader = expansionHeader;
    this.expansionLayout = expansionLayout;
    this.headerIndicator = headerIndicator;
    this.icon = icon;
    this.lblLogsNoItems = noLogsLabel;
    this.rvLogs = logsList;
    this.simpleTextLayout = simpleTextLayout;
    this.titleTextView = titleText;
    this.unitText = unitText;
    this.valueTextView = valueText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpansionItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view, which is then reported by its ID.
    int id;
    missingId: {
      // The ExpansionHeader field is filled from the ID collapsedLayout. The view under that ID
      // must be an ExpansionHeader, or the assignment throws ClassCastException.
      id = R.id.collapsedLayout;
      ExpansionHeader expansionHeader = ViewBindings.findChildViewById(rootView, id);
      if (expansionHeader == null) {
        break missingId;
      }

      id = R.id.expansionLayout;
      ExpansionLayout expansionLayout = ViewBindings.findChildViewById(rootView, id);
      if (expansionLayout == null) {
        break missingId;
      }

      id = R.id.headerIndicator;
      ImageView headerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (headerIndicator == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.lbl_logs_no_items;
      TextView noLogsLabel = ViewBindings.findChildViewById(rootView, id);
      if (noLogsLabel == null) {
        break missingId;
      }

      // Both the empty-state label and the logs list are required, so the layout must declare each
      // of them even if only one is visible at a time.
      id = R.id.rv_logs;
      RecyclerView logsList = ViewBindings.findChildViewById(rootView, id);
      if (logsList == null) {
        break missingId;
      }

      id = R.id.simpleTextLayout;
      LinearLayout simpleTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (simpleTextLayout == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.unitTextView;
      TextView unitText = ViewBindings.findChildViewById(rootView, id);
      if (unitText == null) {
        break missingId;
      }

      id = R.id.valueTextView;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // Reaching this line means all ten lookups returned non-null. The root must also be a
      // LinearLayout for the cast to succeed.
      return new ExpansionItemBinding((LinearLayout) rootView, expansionHeader, expansionLayout,
          headerIndicator, icon, noLogsLabel, logsList, simpleTextLayout, titleText, unitText,
          valueText);
    }
    // id still holds the ID of the check that broke out. For example, it is R.id.rv_logs if every
    // view before it was found but the logs list was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
