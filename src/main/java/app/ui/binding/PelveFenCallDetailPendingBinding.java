/*
 * Binds the fragment_remote_assistance_call_detail_pending layout: a LinearLayout root with a
 * status layout and seven text views for country, date and time, phone, product type, reschedule,
 * slot detail and status. inflate builds the tree unattached, adds it to the parent if asked, and
 * calls bind. bind looks up all eight children in order, so a constructed binding never has a null
 * view. The first absent child is reported by id in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.abb.ekipconnect.R;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class PelveFenCallDetailPendingBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout activeStatusLayout;

  /**
   * Filled from countryTextView. Most text fields drop the TextView suffix of their ids, so search
   * by id when tracing a view.
   */
  public final TextView countryText;

  public final TextView dateTimeText;

  /**
   * The only text field that keeps its id's name. The matching constructor parameter is called
   * phoneText.
   */
  public final TextView phoneTextView;

  public final TextView productTypeText;

  public final TextView rescheduleText;

  public final TextView slotDetailText;

  public final TextView statusText;

  /**
   * Seven TextView parameters follow one another, so nothing but the argument order in bind keeps
   * each text on its own field. Swapping two still compiles.
   */
  private PelveFenCallDetailPendingBinding(LinearLayout rootView,
      LinearLayout activeStatusLayout, TextView countryText,
      TextView dateTimeText, TextView phoneText,
      TextView productTypeText, TextView rescheduleText,
      TextView slotDetailText, TextView statusText) {
    this.rootView = rootView;
    this.activeStatusLayout = activeStatusLayout;
    this.countryText = countryText;
    this.dateTimeText = dateTimeText;
    this.phoneTextView = phoneText;
    this.productTypeText = productTypeText;
    this.rescheduleText = rescheduleText;
    this.slotDetailText = slotDetailText;
    this.statusText = statusText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static PelveFenCallDetailPendingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's LinearLayout root for bind rather
    // than the parent. The parent only provides layout params.
    View root = inflater.inflate(R.layout.fragment_remote_assistance_call_detail_pending, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The status layout is looked up first, then the text views. Each cast throws ClassCastException
   * if the view under that id has another class.
   */
  public static PelveFenCallDetailPendingBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.activeStatusLayout;
      LinearLayout activeStatusLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (activeStatusLayout == null) {
        break missingId;
      }

      id = R.id.countryTextView;
      TextView countryText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (countryText == null) {
        break missingId;
      }

      id = R.id.dateTimeTextView;
      TextView dateTimeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dateTimeText == null) {
        break missingId;
      }

      // The phone lookup uses phoneTextView, while the local variable is phoneText, the same name
      // as the constructor parameter.
      id = R.id.phoneTextView;
      TextView phoneText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (phoneText == null) {
        break missingId;
      }

      id = R.id.productTypeTextView;
      TextView productTypeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (productTypeText == null) {
        break missingId;
      }

      id = R.id.rescheduleTextView;
      TextView rescheduleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rescheduleText == null) {
        break missingId;
      }

      id = R.id.slotDetailTextView;
      TextView slotDetailText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (slotDetailText == null) {
        break missingId;
      }

      // Last required child. Once this passes, control reaches the return and never the throw.
      id = R.id.statusTextView;
      TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the layout's top view is a LinearLayout.
      return new PelveFenCallDetailPendingBinding((LinearLayout) rootView,
          activeStatusLayout, countryText, dateTimeText, phoneText, productTypeText, rescheduleText,
          slotDetailText, statusText);
    }
    // Reached only by a break. For example, a layout without rescheduleTextView yields a message
    // naming that id, because id was set to it just before the failed check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
