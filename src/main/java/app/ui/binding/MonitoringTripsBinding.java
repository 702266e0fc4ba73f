/*
 * Binds the fragment_ekip_monitoring_trips layout, a LinearLayout root, to views for a trips list,
 * its progress bar, a title, a no-trips layout with its message and icon, and a more-info control.
 * inflate builds the tree and hands it to bind. bind resolves the eight children in declaration
 * order and constructs the binding only when all of them are found. Otherwise it throws a
 * NullPointerException carrying the resource name of the first absent ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import it.abb.ekipconnect.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MonitoringTripsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView warningIconView;

  /**
   * Looked up and cast as a TextView, so a layout that uses a Button subclass under this ID still
   * binds, but an ImageView would throw ClassCastException.
   */
  @NonNull
  public final TextView moreInfoButton;

  @NonNull
  public final LinearLayout noTripsLayout;

  @NonNull
  public final TextView noWarningsTextView;

  @NonNull
  public final LinearLayout tripsLayout;

  @NonNull
  public final ProgressBar tripsProgressBar;

  @NonNull
  public final RecyclerView tripsRecyclerView;

  @NonNull
  public final TextView tripsTitleTextView;

  /**
   * The argument order must match the call in bind, since several parameters share the types
   * TextView and LinearLayout.
   */
  private MonitoringTripsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView warningIconView, @NonNull TextView moreInfoButton,
      @NonNull LinearLayout noTripsLayout, @NonNull TextView noWarningsTextView,
      @NonNull LinearLayout tripsLayout, @NonNull ProgressBar tripsProgressBar,
      @NonNull RecyclerView tripsRecyclerView, @NonNull TextView tripsTitleTextView) {
    this.rootView = rootView;
    this.warningIconView = warningIconView;
    this.moreInfoButton = moreInfoButton;
    this.noTripsLayout = noTripsLayout;
    this.noWarningsTextView = noWarningsTextView;
    this.tripsLayout = tripsLayout;
    this.tripsProgressBar = tripsProgressBar;
    this.tripsRecyclerView = tripsRecyclerView;
    this.tripsTitleTextView = tripsTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MonitoringTripsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflation does not attach. The root is added to parent only on
    // request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_ekip_monitoring_trips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MonitoringTripsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The field is named warningIconView but is found under R.id.imageView13. A rename of either
      // must keep this lookup in step.
      id = R.id.imageView13;
      ImageView warningIconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (warningIconView == null) {
        break missingId;
      }

      id = R.id.moreInfoButton;
      TextView moreInfoButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (moreInfoButton == null) {
        break missingId;
      }

      id = R.id.noTripsLayout;
      LinearLayout noTripsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (noTripsLayout == null) {
        break missingId;
      }

      id = R.id.noWarningsTextView;
      TextView noWarningsTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noWarningsTextView == null) {
        break missingId;
      }

      id = R.id.tripsLayout;
      LinearLayout tripsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tripsLayout == null) {
        break missingId;
      }

      id = R.id.tripsProgressBar;
      ProgressBar tripsProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (tripsProgressBar == null) {
        break missingId;
      }

      id = R.id.tripsRecyclerView;
      RecyclerView tripsRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (tripsRecyclerView == null) {
        break missingId;
      }

      id = R.id.tripsTitleTextView;
      TextView tripsTitleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tripsTitleTextView == null) {
        break missingId;
      }

      // The root cast comes last, so a missing child is reported before any problem with the
      // root's type.
      return new MonitoringTripsBinding((LinearLayout) rootView, warningIconView, moreInfoButton,
          noTripsLayout, noWarningsTextView, tripsLayout, tripsProgressBar, tripsRecyclerView,
          tripsTitleTextView);
    }
    // For example, if tripsRecyclerView is absent, the break leaves id at R.id.tripsRecyclerView,
    // and tripsTitleTextView is never searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
