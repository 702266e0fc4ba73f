/*
 * Binds the fragment_ekip_modules_signalling_list layout, whose NestedScrollView root holds a
 * module list, a layout shown when there are no modules, a progress bar and a text view. inflate
 * builds the tree unattached, optionally adds it to the parent, then calls bind. bind resolves the
 * four children in order and builds the binding only when all exist. The first missing one is
 * named in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import it.abb.ekipconnect.R;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ModulesSignallingListBinding implements ViewBinding {
  private final NestedScrollView rootView;

  public final RecyclerView modulesRecyclerView;

  public final LinearLayout noModulesLayout;

  public final ProgressBar progressBar;

  /**
   * Named after its layout id textView10; the shown code gives it no other role.
   */
  public final TextView textView10;

  private ModulesSignallingListBinding(NestedScrollView rootView,
      RecyclerView modulesRecyclerView, LinearLayout noModulesLayout,
      ProgressBar progressBar, TextView textView10) {
    this.rootView = rootView;
    this.modulesRecyclerView = modulesRecyclerView;
    this.noModulesLayout = noModulesLayout;
    this.progressBar = progressBar;
    this.textView10 = textView10;
  }

  @Override
  public NestedScrollView getRoot() {
    return rootView;
  }

  public static ModulesSignallingListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the NestedScrollView root that bind casts, not the
    // parent.
    View root = inflater.inflate(R.layout.fragment_ekip_modules_signalling_list, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, otherwise this throws.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ModulesSignallingListBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // The list is checked first. If both it and the progress bar are absent, the message names
      // modulesRecyclerView.
      id = R.id.modulesRecyclerView;
      RecyclerView modulesRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (modulesRecyclerView == null) {
        break missingId;
      }

      id = R.id.noModulesLayout;
      LinearLayout noModulesLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (noModulesLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      // Throws ClassCastException if bind was given a root that is not a NestedScrollView.
      return new ModulesSignallingListBinding((NestedScrollView) rootView, modulesRecyclerView,
          noModulesLayout, progressBar, textView10);
    }
    // id holds the last lookup that failed; getResourceName expands it into package:type/name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
