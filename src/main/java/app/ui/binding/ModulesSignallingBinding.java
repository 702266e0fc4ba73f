/*
 * Binds the layout it inflates, rooted at a ConstraintLayout, to a ProgressBar and a RecyclerView.
 * inflate creates the tree and passes it to bind. bind resolves both ids, progressBar first, and
 * constructs the binding only when both are present; otherwise it throws a NullPointerException
 * with the missing view's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.abb.ekipconnect.R;

public final class ModulesSignallingBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ProgressBar progressBar;

  public final RecyclerView rvModulesSignalling;

  private ModulesSignallingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvModulesSignalling) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.rvModulesSignalling = rvModulesSignalling;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModulesSignallingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, so its own root is returned. addView attaches it only on
    // request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_ekip_modules_signaling_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModulesSignallingBinding bind(@NonNull View rootView) {
    // Leaving the block reports the id of the last view that was looked up as missing.
    int id;
    missingId: {
      // If progressBar is absent, rv_modules_signalling is never looked up, so the message reports
      // only the progress bar even when both are missing.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_modules_signalling;
      RecyclerView rvModulesSignalling = ViewBindings.findChildViewById(rootView, id);
      if (rvModulesSignalling == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
      return new ModulesSignallingBinding((ConstraintLayout) rootView, progressBar,
          rvModulesSignalling);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
