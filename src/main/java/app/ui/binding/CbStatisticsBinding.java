/*
 * Binds the statistics section layout, with its content layout, progress bar, title, more-info
 * control and status RecyclerView, to typed fields. inflate builds the tree and passes it to bind.
 * bind looks up five children by id in a fixed order and throws a NullPointerException naming the
 * first one missing, so a built instance holds no null views. The root LinearLayout is exposed
 * twice: privately through getRoot and publicly as rootLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.abb.ekipconnect.R;

public final class CbStatisticsBinding implements ViewBinding {
  /**
   * Same object as rootLayout; both come from casting the view handed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cbStatisticsContentLayout;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ProgressBar cbStatisticsProgressBar;

  @NonNull
  public final TextView measuresTitle;

  /**
   * Typed as TextView, so a Button or any other TextView subclass with this id passes the lookup.
   */
  @NonNull
  public final TextView moreInfoButton;

  @NonNull
  public final RecyclerView statusRecyclerView;

  private CbStatisticsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cbStatisticsContentLayout, @NonNull LinearLayout rootLayout,
      @NonNull ProgressBar progressBar, @NonNull TextView measuresTitle, @NonNull TextView moreInfo,
      @NonNull RecyclerView statusRecyclerView) {
    this.rootView = rootView;
    this.cbStatisticsContentLayout = cbStatisticsContentLayout;
    this.rootLayout = rootLayout;
    this.cbStatisticsProgressBar = progressBar;
    this.measuresTitle = measuresTitle;
    this.moreInfoButton = moreInfo;
    this.statusRecyclerView = statusRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With attachToParent true, parent must be non-null, or addView throws a NullPointerException.
   * The inflater is told not to attach, so attaching happens once, by hand.
   */
  @NonNull
  public static CbStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ekip_dashboard_status_cbstatistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CbStatisticsBinding bind(@NonNull View rootView) {
    // On a missing child, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.cbStatisticsContentLayout;
      LinearLayout cbStatisticsContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (cbStatisticsContentLayout == null) {
        break missingId;
      }

      // The root itself, obtained by a cast rather than a lookup. A root of another class
      // therefore fails here with a ClassCastException instead of the missing-id error, and only
      // after the first lookup has succeeded.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.cbStatisticsProgressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.measuresTitleTextView;
      TextView measuresTitle = ViewBindings.findChildViewById(rootView, id);
      if (measuresTitle == null) {
        break missingId;
      }

      id = R.id.moreInfoButton;
      TextView moreInfo = ViewBindings.findChildViewById(rootView, id);
      if (moreInfo == null) {
        break missingId;
      }

      id = R.id.statusCBStatisticsRecyclerView;
      RecyclerView statusRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (statusRecyclerView == null) {
        break missingId;
      }

      // This cast repeats the one above on the same object, so both fields refer to the one root.
      return new CbStatisticsBinding((LinearLayout) rootView, cbStatisticsContentLayout, rootLayout,
          progressBar, measuresTitle, moreInfo, statusRecyclerView);
    }
    // Converts the id left by the failed step into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
