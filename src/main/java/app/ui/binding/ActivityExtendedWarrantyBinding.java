/*
 * Holds typed references to the views of the activity_extended_warranty layout: a ConstraintLayout
 * root with a progress background view, a progress Group, a notification FrameLayout, a
 * ProgressBar and a Toolbar. Callers either use inflate, which builds the view tree and passes its
 * root to bind, or call bind on a tree they already have. bind returns an instance only when it
 * finds every view, and otherwise throws. All fields are final, so an instance never changes after
 * it is built.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import it.abb.ekipconnect.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityExtendedWarrantyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Looked up as a plain View with no cast, so the layout may declare this view as any view class.
   */
  @NonNull
  public final View bgOperationProgress;

  /**
   * A ConstraintLayout Group; a visibility change on it is applied to the views it references in
   * the layout.
   */
  @NonNull
  public final Group grpOperationProgress;

  @NonNull
  public final FrameLayout notificationFrameLayout;

  @NonNull
  public final ProgressBar prgOperationProgress;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so the only way to get an instance is through bind, which passes a view only after
   * finding it; that keeps every public field non-null.
   */
  private ActivityExtendedWarrantyBinding(@NonNull ConstraintLayout root,
      @NonNull View bgOperationProgress, @NonNull Group grpOperationProgress,
      @NonNull FrameLayout notificationFrameLayout, @NonNull ProgressBar prgOperationProgress,
      @NonNull Toolbar toolbar) {
    this.root = root;
    this.bgOperationProgress = bgOperationProgress;
    this.grpOperationProgress = grpOperationProgress;
    this.notificationFrameLayout = notificationFrameLayout;
    this.prgOperationProgress = prgOperationProgress;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityExtendedWarrantyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExtendedWarrantyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: with true, LayoutInflater returns the parent instead of
    // the layout root, and bind would then cast the wrong view. Attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_extended_warranty, parent, false);
    // If attachToParent is true and parent is null, addView is called on null and throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExtendedWarrantyBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one aborts the binding.
    int id;
    missingId: {
      id = R.id.bg_operation_progress;
      View bgOperationProgress = ViewBindings.findChildViewById(rootView, id);
      if (bgOperationProgress == null) {
        break missingId;
      }

      id = R.id.grp_operation_progress;
      Group grpOperationProgress = (Group) ViewBindings.findChildViewById(rootView, id);
      if (grpOperationProgress == null) {
        break missingId;
      }

      id = R.id.notificationFrameLayout;
      FrameLayout notificationFrameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (notificationFrameLayout == null) {
        break missingId;
      }

      id = R.id.prg_operation_progress;
      ProgressBar prgOperationProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (prgOperationProgress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root class fails here
      // with a ClassCastException.
      return new ActivityExtendedWarrantyBinding((ConstraintLayout) rootView, bgOperationProgress,
          grpOperationProgress, notificationFrameLayout, prgOperationProgress, toolbar);
    }
    // Reached only through a break, with id still holding the lookup that failed. getResourceName
    // turns that id into its package:type/name form, so a missing toolbar produces a message
    // ending in <package>:id/toolbar. The String and the label share a name, but Java keeps labels
    // in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
