/*
 * Wraps the barcode scanner screen's layout so callers reach its toolbar, progress bar, camera
 * preview, four corner icons, shutter icon and extra action button as typed fields instead of
 * repeated id lookups. Callers get an instance through inflate, which builds the view tree and
 * hands it to bind, or they call bind directly on a tree they already have. bind resolves every
 * child once, in a fixed order, and stops at the first one it cannot find with a
 * NullPointerException naming that id. A constructed binding therefore never holds a null view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

import it.abb.ekipconnect.R;

public final class BarcodeScannerBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot and typed as ConstraintLayout because bind casts the
   * passed view to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnCtaExtraAction;

  @NonNull
  public final PreviewView cameraPreview;

  @NonNull
  public final ShapeableImageView bottomEndIcon;

  @NonNull
  public final ShapeableImageView bottomStartIcon;

  /**
   * Typed as a plain View, so the layout may use any view class for this id without the assignment
   * in bind failing.
   */
  @NonNull
  public final View shutterIcon;

  @NonNull
  public final ShapeableImageView topEndIcon;

  @NonNull
  public final ShapeableImageView topStartIcon;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ProgressBar toolbarProgressBar;

  /**
   * Private, so bind is the only way to build an instance; the views are stored exactly as bind
   * found them.
   */
  private BarcodeScannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton ctaExtraButton, @NonNull PreviewView cameraPreview,
      @NonNull ShapeableImageView bottomEndIcon, @NonNull ShapeableImageView bottomStartIcon,
      @NonNull View shutterIcon, @NonNull ShapeableImageView topEndIcon,
      @NonNull ShapeableImageView topStartIcon, @NonNull Toolbar toolbar,
      @NonNull ProgressBar toolbarProgressBar) {
    this.rootView = rootView;
    this.btnCtaExtraAction = ctaExtraButton;
    this.cameraPreview = cameraPreview;
    this.bottomEndIcon = bottomEndIcon;
    this.bottomStartIcon = bottomStartIcon;
    this.shutterIcon = shutterIcon;
    this.topEndIcon = topEndIcon;
    this.topStartIcon = topStartIcon;
    this.toolbar = toolbar;
    this.toolbarProgressBar = toolbarProgressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params derived from
   * a container until a caller adds it somewhere.
   */
  @NonNull
  public static BarcodeScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BarcodeScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; the parent is passed only so the root's layout
    // params are built for it, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_barcode_scanner, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BarcodeScannerBinding bind(@NonNull View rootView) {
    // On a missing child, break out with its id for the error message.
    int id;
    // Each step stores the id before searching, so at a break id holds exactly the id that failed;
    // when several are missing, the first one in this order is reported.
    missingId: {
      id = R.id.btn_cta_extra_action;
      // findChildViewById searches beneath the root, not the root itself; a found view of the
      // wrong class fails here with a ClassCastException rather than the missing-id error.
      MaterialButton ctaExtraButton = ViewBindings.findChildViewById(rootView, id);
      if (ctaExtraButton == null) {
        break missingId;
      }

      id = R.id.camera_preview_default;
      PreviewView cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.ic_camera_preview_bottom_end;
      ShapeableImageView bottomEndIcon = ViewBindings.findChildViewById(rootView, id);
      if (bottomEndIcon == null) {
        break missingId;
      }

      id = R.id.ic_camera_preview_bottom_start;
      ShapeableImageView bottomStartIcon = ViewBindings.findChildViewById(rootView, id);
      if (bottomStartIcon == null) {
        break missingId;
      }

      id = R.id.ic_camera_preview_shutter;
      View shutterIcon = ViewBindings.findChildViewById(rootView, id);
      if (shutterIcon == null) {
        break missingId;
      }

      id = R.id.ic_camera_preview_top_end;
      ShapeableImageView topEndIcon = ViewBindings.findChildViewById(rootView, id);
      if (topEndIcon == null) {
        break missingId;
      }

      id = R.id.ic_camera_preview_top_start;
      ShapeableImageView topStartIcon = ViewBindings.findChildViewById(rootView, id);
      if (topStartIcon == null) {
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

      // Reached only when all nine lookups succeed; the cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new BarcodeScannerBinding((ConstraintLayout) rootView, ctaExtraButton, cameraPreview,
          bottomEndIcon, bottomStartIcon, shutterIcon, topEndIcon, topStartIcon, toolbar,
          toolbarProgressBar);
    }
    // getResourceName turns the numeric id left by the failed step into its full resource name, so
    // the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
