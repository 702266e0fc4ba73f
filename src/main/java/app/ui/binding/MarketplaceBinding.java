/*
 * Binds activity_marketplace, rooted at a LinearLayout, to two FrameLayouts, a Toolbar and a
 * ProgressBar. Either inflate overload builds the tree and passes the root to bind. bind resolves
 * the four ids in order and constructs the binding only when all are present; otherwise it throws
 * a NullPointerException with the missing view's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.abb.ekipconnect.R;

public final class MarketplaceBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final FrameLayout contentFrameLayout;

  public final FrameLayout notificationFrameLayout;

  public final Toolbar toolbar;

  public final ProgressBar toolbarProgressBar;

  private MarketplaceBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentFrameLayout, @NonNull FrameLayout notificationFrameLayout,
      @NonNull Toolbar toolbar, @NonNull ProgressBar toolbarProgressBar) {
    this.rootView = rootView;
    this.contentFrameLayout = contentFrameLayout;
    this.notificationFrameLayout = notificationFrameLayout;
    this.toolbar = toolbar;
    this.toolbarProgressBar = toolbarProgressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketplaceBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root gets no layout parameters from a parent, and
    // the caller must add it to the hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarketplaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as the layout's root. Attaching, when requested,
    // is done through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_marketplace, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketplaceBinding bind(@NonNull View rootView) {
    // Leaving the block reports the id of the last view that was looked up as missing.
    int id;
    missingId: {
      // If toolbar is the first absent view, contentFrameLayout and notificationFrameLayout are
      // already resolved, id equals R.id.toolbar, and toolbarProgressBar is never checked.
      id = R.id.contentFrameLayout;
      FrameLayout contentFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentFrameLayout == null) {
        break missingId;
      }

      id = R.id.notificationFrameLayout;
      FrameLayout notificationFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (notificationFrameLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarProgressBar;
      ProgressBar toolbarProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (toolbarProgressBar == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new MarketplaceBinding((LinearLayout) rootView, contentFrameLayout,
          notificationFrameLayout, toolbar, toolbarProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
