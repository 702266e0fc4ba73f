/*
 * Binds the dialog_fragment_ekip_data_viewer_digital_signals layout: under a ConstraintLayout root
 * it resolves a close image, a title text, a RecyclerView and a Toolbar. inflate creates the tree
 * and delegates to bind. bind returns an instance only when all four views are present and of the
 * expected classes, and otherwise throws.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import it.abb.ekipconnect.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EkipDataViewerDigitalSignalsDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Only the view reference is held; this class sets no click behaviour on it, so that is left to
   * the owner of the binding.
   */
  @NonNull
  public final ShapeableImageView ctaDialogClose;

  @NonNull
  public final MaterialTextView dialogTitle;

  /**
   * Only the RecyclerView reference is kept; bind sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rvDigitalSignals;

  @NonNull
  public final Toolbar toolbar;

  private EkipDataViewerDigitalSignalsDialogBinding(@NonNull ConstraintLayout root,
      @NonNull ShapeableImageView ctaDialogClose, @NonNull MaterialTextView dialogTitle,
      @NonNull RecyclerView rvDigitalSignals, @NonNull Toolbar toolbar) {
    this.root = root;
    this.ctaDialogClose = ctaDialogClose;
    this.dialogTitle = dialogTitle;
    this.rvDigitalSignals = rvDigitalSignals;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static EkipDataViewerDigitalSignalsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root, not the parent, which is
    // what bind expects; attaching happens below.
    View root = inflater.inflate(R.layout.dialog_fragment_ekip_data_viewer_digital_signals, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EkipDataViewerDigitalSignalsDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one aborts the binding.
    int id;
    missingId: {
      id = R.id.cta_dialog_close;
      ShapeableImageView ctaDialogClose = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (ctaDialogClose == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      MaterialTextView dialogTitle = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.rv_digital_signals;
      RecyclerView rvDigitalSignals = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvDigitalSignals == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a layout with a different root class fails here with
      // a ClassCastException.
      return new EkipDataViewerDigitalSignalsDialogBinding((ConstraintLayout) rootView,
          ctaDialogClose, dialogTitle, rvDigitalSignals, toolbar);
    }
    // id still holds the failed lookup; for example, a missing list gives a message ending in
    // <package>:id/rv_digital_signals.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
