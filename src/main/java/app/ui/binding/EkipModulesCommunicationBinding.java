/*
 * Binds the fragment_ekip_modules_communication layout, whose root is a NestedScrollView holding
 * two RecyclerViews, an ImageView and a ProgressBar. inflate builds the tree and hands its root to
 * bind. bind looks up each id in turn and returns an instance only when all four are found, and
 * otherwise throws naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import it.abb.ekipconnect.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EkipModulesCommunicationBinding implements ViewBinding {
  /**
   * The root is a NestedScrollView, not a ConstraintLayout, so getRoot returns that narrower type,
   * and bind casts to it.
   */
  @NonNull
  private final NestedScrollView root;

  /**
   * Two separate RecyclerViews sit inside one scrolling root; each is bound independently and
   * configured by the binding's owner.
   */
  @NonNull
  public final RecyclerView infosRecyclerView;

  @NonNull
  public final ImageView moduleImage;

  @NonNull
  public final RecyclerView parametersRecyclerView;

  @NonNull
  public final ProgressBar progressBar;

  private EkipModulesCommunicationBinding(@NonNull NestedScrollView root,
      @NonNull RecyclerView infosRecyclerView, @NonNull ImageView moduleImage,
      @NonNull RecyclerView parametersRecyclerView, @NonNull ProgressBar progressBar) {
    this.root = root;
    this.infosRecyclerView = infosRecyclerView;
    this.moduleImage = moduleImage;
    this.parametersRecyclerView = parametersRecyclerView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return root;
  }

  @NonNull
  public static EkipModulesCommunicationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the NestedScrollView itself rather than the
    // parent, which bind then casts.
    View root = inflater.inflate(R.layout.fragment_ekip_modules_communication, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EkipModulesCommunicationBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one aborts the binding.
    int id;
    missingId: {
      id = R.id.infosRecyclerView;
      RecyclerView infosRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (infosRecyclerView == null) {
        break missingId;
      }

      id = R.id.moduleImage;
      ImageView moduleImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (moduleImage == null) {
        break missingId;
      }

      id = R.id.parametersRecyclerView;
      RecyclerView parametersRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (parametersRecyclerView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a NestedScrollView; any other root class throws a
      // ClassCastException here.
      return new EkipModulesCommunicationBinding((NestedScrollView) rootView, infosRecyclerView,
          moduleImage, parametersRecyclerView, progressBar);
    }
    // Reached only through a break; a missing progress bar, for example, gives a message ending in
    // <package>:id/progressBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
