/*
 * Wraps the root LinearLayout of the activity_remotecare layout and its four required children as
 * final fields: two frames, a toolbar and its progress bar. Both inflate paths end in bind. bind
 * resolves every child before the private constructor runs, so an instance never holds a null
 * view. A missing child aborts with a NullPointerException that names its resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import it.abb.ekipconnect.R;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActivityRemotecareBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final FrameLayout contentFrameLayout;

  /**
   * Filled from the child whose id is notificationFrameLayout, so the field name and the layout id
   * differ.
   */
  public final FrameLayout notificationFrame;

  public final Toolbar toolbar;

  public final ProgressBar toolbarProgressBar;

  private ActivityRemotecareBinding(LinearLayout rootView,
      FrameLayout contentFrame, FrameLayout notificationFrame,
      Toolbar toolbar, ProgressBar toolbarProgressBar) {
    this.rootView = rootView;
    this.contentFrameLayout = contentFrame;
    this.notificationFrame = notificationFrame;
    this.toolbar = toolbar;
    this.toolbarProgressBar = toolbarProgressBar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityRemotecareBinding inflate(LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a container and is
    // left unattached.
    return inflate(inflater, null, false);
  }

  public static ActivityRemotecareBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so that inflate returns the layout's own root rather than the
    // parent, which is what bind needs. The parent, when given, is used only to build layout
    // params.
    View root = inflater.inflate(R.layout.activity_remotecare, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, otherwise this call throws before
      // bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityRemotecareBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.contentFrameLayout;
      FrameLayout contentFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.notificationFrameLayout;
      FrameLayout notificationFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (notificationFrame == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarProgressBar;
      ProgressBar toolbarProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (toolbarProgressBar == null) {
        break missingId;
      }

      // Casting rootView throws ClassCastException if bind is given a root whose class is not
      // LinearLayout.
      return new ActivityRemotecareBinding((LinearLayout) rootView, contentFrame, notificationFrame,
          toolbar, toolbarProgressBar);
    }
    // Reached only by a break, with id still holding the identifier that failed. getResourceName
    // turns that id into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
