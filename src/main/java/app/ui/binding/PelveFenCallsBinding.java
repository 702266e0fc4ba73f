/*
 * Binds the fragment_remote_assistance_calls layout. It holds a calls list inside a swipe-refresh
 * container, a search field with its input layout, an add button, a progress bar, and an
 * empty-state group with a title and a message. inflate builds the ConstraintLayout tree and
 * passes it to bind. bind looks up nine children by ID and either builds the holder or throws
 * naming the first ID it could not find. The class and layout names differ, so the layout is found
 * by fragment_remote_assistance_calls.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrevo.ecmobile.ecmobileandroid.views.shared.MaterialKeyboardEditText;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import it.abb.ekipconnect.R;

public final class PelveFenCallsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton addCallButton;

  @NonNull
  public final RecyclerView callsList;

  @NonNull
  public final SwipeRefreshLayout callsRefreshLayout;

  /**
   * A ConstraintLayout Group draws nothing itself; it applies its visibility to the views it
   * references, so one call on this field switches them all together.
   */
  @NonNull
  public final Group noItemsLayout;

  @NonNull
  public final TextView noItemsMessage;

  @NonNull
  public final TextView noItemsTitle;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The view under searchInputEditText must be a MaterialKeyboardEditText, or the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final MaterialKeyboardEditText searchInput;

  @NonNull
  public final TextInputLayout searchInputLayout;

  /**
   * The refresh layout comes last here although its field is declared third. Arguments are matched
   * by position, so bind must keep this parameter order.
   */
  private PelveFenCallsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton addCallButton, @NonNull RecyclerView callsList,
      @NonNull Group noItemsGroup, @NonNull TextView noItemsMessage,
      @NonNull TextView noItemsTitle, @NonNull ProgressBar progressBar,
      @NonNull MaterialKeyboardEditText searchInput, @NonNull TextInputLayout searchInputLayout,
      @NonNull SwipeRefreshLayout callsRefreshLayout) {
    this.rootView = rootView;
    this.addCallButton = addCallButton;
    this.callsList = callsList;
    this.noItemsLayout = noItemsGroup;
    this.noItemsMessage = noItemsMessage;
    this.noItemsTitle = noItemsTitle;
    this.progressBar = progressBar;
    this.searchInput = searchInput;
    this.searchInputLayout = searchInputLayout;
    this.callsRefreshLayout = callsRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PelveFenCallsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params at this point; attaching happens below and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_remote_assistance_calls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PelveFenCallsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view, which is then reported by its ID.
    int id;
    missingId: {
      id = R.id.addCallFloatinButton;
      FloatingActionButton addCallButton = ViewBindings.findChildViewById(rootView, id);
      if (addCallButton == null) {
        break missingId;
      }

      id = R.id.callsRecyclerView;
      RecyclerView callsList = ViewBindings.findChildViewById(rootView, id);
      if (callsList == null) {
        break missingId;
      }

      // Lookups are confined to the descendants of this rootView, so the same ID name used in
      // another layout does not interfere. Here the view must be a Group.
      id = R.id.noItemsLayout;
      Group noItemsGroup = ViewBindings.findChildViewById(rootView, id);
      if (noItemsGroup == null) {
        break missingId;
      }

      id = R.id.no_items_message;
      TextView noItemsMessage = ViewBindings.findChildViewById(rootView, id);
      if (noItemsMessage == null) {
        break missingId;
      }

      id = R.id.no_items_title;
      TextView noItemsTitle = ViewBindings.findChildViewById(rootView, id);
      if (noItemsTitle == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.searchInputEditText;
      MaterialKeyboardEditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.searchTextInputLayout;
      TextInputLayout searchInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchInputLayout == null) {
        break missingId;
      }

      // srl_calls is checked last. If it and any earlier view are both missing, the earlier ID is
      // the one reported.
      id = R.id.srl_calls;
      SwipeRefreshLayout callsRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (callsRefreshLayout == null) {
        break missingId;
      }

      // All nine views exist; the root must still be a ConstraintLayout for this cast.
      return new PelveFenCallsBinding((ConstraintLayout) rootView, addCallButton, callsList,
          noItemsGroup, noItemsMessage, noItemsTitle, progressBar, searchInput, searchInputLayout,
          callsRefreshLayout);
    }
    // The message carries the full resource name of the failed ID, for example one ending in
    // id/progressBar if only the progress bar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
