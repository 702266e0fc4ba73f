/*
 * Wraps the inflated import layout, whose root is a ConstraintLayout, and exposes seven required
 * descendants as final fields: linear layouts, a RecyclerView and a button. inflate creates the
 * tree and delegates to bind. bind resolves each id in a fixed order and returns a binding only
 * when every lookup succeeds. Otherwise it throws a NullPointerException that names the first
 * missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.abb.ekipconnect.R;

public final class ImportSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout confirmLayout;

  @NonNull
  public final LinearLayout importFilesLayout;

  @NonNull
  public final RecyclerView importFilesRecyclerView;

  @NonNull
  public final LinearLayout linearLayoutFour;

  @NonNull
  public final LinearLayout linearLayoutFive;

  @NonNull
  public final LinearLayout noItemsLayout;

  @NonNull
  public final Button startImportButton;

  /**
   * Private, so instances come only from bind after all seven lookups have succeeded; this is what
   * lets every field carry NonNull.
   */
  private ImportSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout confirmLayout, @NonNull LinearLayout importFilesLayout,
      @NonNull RecyclerView importFilesRecyclerView, @NonNull LinearLayout linearLayoutFour,
      @NonNull LinearLayout linearLayoutFive, @NonNull LinearLayout noItemsLayout,
      @NonNull Button startImportButton) {
    this.rootView = rootView;
    this.confirmLayout = confirmLayout;
    this.importFilesLayout = importFilesLayout;
    this.importFilesRecyclerView = importFilesRecyclerView;
    this.linearLayoutFour = linearLayoutFour;
    this.linearLayoutFive = linearLayoutFive;
    this.noItemsLayout = noItemsLayout;
    this.startImportButton = startImportButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImportSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the layout's own root and not the parent, so bind receives the
    // ConstraintLayout whether or not it is attached afterwards.
    View root = inflater.inflate(R.layout.fragment_smr_iesettings_import, parent, false);
    // Requires a non-null parent whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImportSettingsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Each break jumps past the return to the throw, carrying the id set just before it; if
    // confirmLayout and startImportButton were both missing, only confirmLayout would be reported,
    // because it is checked first.
    missingId: {
      id = R.id.confirmLayout;
      LinearLayout confirmLayout = ViewBindings.findChildViewById(rootView, id);
      if (confirmLayout == null) {
        break missingId;
      }

      id = R.id.importFilesLayout;
      LinearLayout importFilesLayout = ViewBindings.findChildViewById(rootView, id);
      if (importFilesLayout == null) {
        break missingId;
      }

      id = R.id.importFilesRecyclerView;
      // findChildViewById is generic, so the declared type drives the cast; a view with this id
      // that is not a RecyclerView throws ClassCastException here instead of taking the
      // missing-view path.
      RecyclerView importFilesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (importFilesRecyclerView == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayoutFour = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutFour == null) {
        break missingId;
      }

      id = R.id.linearLayout5;
      LinearLayout linearLayoutFive = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutFive == null) {
        break missingId;
      }

      id = R.id.noItemsLayout;
      LinearLayout noItemsLayout = ViewBindings.findChildViewById(rootView, id);
      if (noItemsLayout == null) {
        break missingId;
      }

      id = R.id.startImportButton;
      Button startImportButton = ViewBindings.findChildViewById(rootView, id);
      if (startImportButton == null) {
        break missingId;
      }

      // The root is cast, not looked up, and only after all seven children were found, so a root
      // that is not a ConstraintLayout fails here with ClassCastException.
      return new ImportSettingsBinding((ConstraintLayout) rootView, confirmLayout,
          importFilesLayout, importFilesRecyclerView, linearLayoutFour, linearLayoutFive,
          noItemsLayout, startImportButton);
    }
    // getResourceName turns the numeric id into its resource name so the message is readable; it
    // runs only on this failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
