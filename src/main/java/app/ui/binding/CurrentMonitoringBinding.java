/*
 * Wraps a layout whose root is a LinearLayout and keeps typed references to five of its descendant
 * views, so callers avoid repeated lookups. inflate builds the view tree and passes it to bind.
 * bind resolves each child by resource ID and constructs the binding only when all five are found.
 * If one is missing, it throws instead.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.abb.ekipconnect.R;

public final class CurrentMonitoringBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView currentRmsRecyclerView;

  @NonNull
  public final LinearLayout currentsContentLayout;

  @NonNull
  public final ProgressBar currentsProgressBar;

  @NonNull
  public final RecyclerView loadProfileTimersRecyclerView;

  @NonNull
  public final RecyclerView peakFactorRecyclerView;

  /**
   * Private, so every instance comes from bind after all five children were found non-null.
   */
  private CurrentMonitoringBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView currentRmsRecyclerView, @NonNull LinearLayout currentsContentLayout,
      @NonNull ProgressBar currentsProgressBar, @NonNull RecyclerView loadProfileTimersRecyclerView,
      @NonNull RecyclerView peakFactorRecyclerView) {
    this.rootView = rootView;
    this.currentRmsRecyclerView = currentRmsRecyclerView;
    this.currentsContentLayout = currentsContentLayout;
    this.currentsProgressBar = currentsProgressBar;
    this.loadProfileTimersRecyclerView = loadProfileTimersRecyclerView;
    this.peakFactorRecyclerView = peakFactorRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CurrentMonitoringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false still lets a non-null parent supply layout params for
    // the root. The root is then attached by hand below, so the value bound is the inflated view
    // and not the parent.
    View root = inflater.inflate(R.layout.fragment_ekip_monitoring_current, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CurrentMonitoringBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // Each break leaves this labeled block, skips the constructor and lands at the throw, with id
    // still holding the ID whose lookup just failed.
    missingId: {
      id = R.id.currentRmsRecyclerView;
      // findChildViewById searches the root's descendants, so a match on rootView's own ID does
      // not count.
      RecyclerView currentRmsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (currentRmsRecyclerView == null) {
        break missingId;
      }

      id = R.id.currentsContentLayout;
      LinearLayout currentsContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (currentsContentLayout == null) {
        break missingId;
      }

      id = R.id.currentsProgressBar;
      ProgressBar currentsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (currentsProgressBar == null) {
        break missingId;
      }

      id = R.id.loadProfileTimersRecyclerView;
      RecyclerView loadProfileTimersRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (loadProfileTimersRecyclerView == null) {
        break missingId;
      }

      id = R.id.peakFactorRecyclerView;
      RecyclerView peakFactorRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (peakFactorRecyclerView == null) {
        break missingId;
      }

      return new CurrentMonitoringBinding((LinearLayout) rootView, currentRmsRecyclerView,
          currentsContentLayout, currentsProgressBar, loadProfileTimersRecyclerView,
          peakFactorRecyclerView);
    }
    // If only the progress bar is absent, id is left at R.id.currentsProgressBar. getResourceName
    // then turns it into the full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
