/*
 * Binds the layout it inflates, rooted at a ConstraintLayout, to five typed child views: a close
 * image, a title, a RecyclerView, a TabLayout and a Toolbar. inflate creates the tree and passes
 * the root to bind. bind resolves the five ids in order and builds the binding only when none is
 * absent; otherwise it throws a NullPointerException carrying the missing view's resource name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textview.MaterialTextView;

import it.abb.ekipconnect.R;

public final class DialogSignalInfoBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ShapeableImageView ctaDialogClose;

  public final MaterialTextView dialogTitle;

  public final RecyclerView rvDigitalSignals;

  public final TabLayout tabDigitalSignals;

  public final Toolbar toolbar;

  private DialogSignalInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView ctaDialogClose, @NonNull MaterialTextView dialogTitle,
      @NonNull RecyclerView rvDigitalSignals, @NonNull TabLayout tabDigitalSignals,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.ctaDialogClose = ctaDialogClose;
    this.dialogTitle = dialogTitle;
    this.rvDigitalSignals = rvDigitalSignals;
    this.tabDigitalSignals = tabDigitalSignals;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSignalInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root. Attaching, when asked,
    // happens through addView on the parent, which must then be non-null.
    View root = inflater.inflate(R.layout.dialog_fragment_ekip_data_viewer_signal_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSignalInfoBinding bind(@NonNull View rootView) {
    // Leaving the block reports the id of the last view that was looked up as missing.
    int id;
    missingId: {
      // Ids are resolved in constructor order. If rv_digital_signals is absent, cta_dialog_close
      // and dialog_title have already been found, id is left at R.id.rv_digital_signals, and the
      // tab and toolbar lookups are skipped.
      id = R.id.cta_dialog_close;
      ShapeableImageView ctaDialogClose = ViewBindings.findChildViewById(rootView, id);
      if (ctaDialogClose == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      MaterialTextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.rv_digital_signals;
      RecyclerView rvDigitalSignals = ViewBindings.findChildViewById(rootView, id);
      if (rvDigitalSignals == null) {
        break missingId;
      }

      id = R.id.tab_digital_signals;
      TabLayout tabDigitalSignals = ViewBindings.findChildViewById(rootView, id);
      if (tabDigitalSignals == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type fails this cast with
      // ClassCastException.
      return new DialogSignalInfoBinding((ConstraintLayout) rootView, ctaDialogClose, dialogTitle,
          rvDigitalSignals, tabDigitalSignals, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
