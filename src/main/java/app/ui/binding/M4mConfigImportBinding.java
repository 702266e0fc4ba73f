/*
 * Holds typed references to the views of the fragment_m4m_configuration_settings_import layout:
 * two buttons, two lists, several container layouts, a progress bar and five text views. inflate
 * creates the layout and passes its root to bind. bind resolves every required child in a fixed
 * order and constructs the binding only after all of them have been found. If any child is absent,
 * bind throws a NullPointerException naming the first missing id, so no field of a returned
 * binding is null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import it.abb.ekipconnect.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Instances come only from the static bind and inflate methods. All fields are final, so a binding
 * stays attached to the view tree it was created for.
 */
public final class M4mConfigImportBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, which exposes it with its ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout root;

  /**
   * Each public view field is set once, in the constructor, to a view that bind found under the
   * same root.
   */
  @NonNull
  public final Button cancelImportButton;

  @NonNull
  public final LinearLayout confirmLayout;

  @NonNull
  public final LinearLayout importFilesLayout;

  @NonNull
  public final RecyclerView importFilesRecyclerView;

  @NonNull
  public final LinearLayout importLoadingLayout;

  @NonNull
  public final LinearLayout importPagesLayout;

  @NonNull
  public final RecyclerView importPagesRecyclerView;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final LinearLayout noItemsLayout;

  @NonNull
  public final Button startImportButton;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView29;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TextView updateLogTextView;

  @NonNull
  public final ProgressBar updateProgressBar;

  @NonNull
  public final TextView updateProgressTextView;

  /**
   * Private so that construction goes through bind, which has already confirmed that every
   * argument is non-null.
   */
  private M4mConfigImportBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cancelImportButton, @NonNull LinearLayout confirmLayout,
      @NonNull LinearLayout importFilesLayout, @NonNull RecyclerView importFilesRecyclerView,
      @NonNull LinearLayout importLoadingLayout, @NonNull LinearLayout importPagesLayout,
      @NonNull RecyclerView importPagesRecyclerView, @NonNull LinearLayout linearLayout4,
      @NonNull LinearLayout linearLayout5, @NonNull LinearLayout noItemsLayout,
      @NonNull Button startImportButton, @NonNull TextView textView10, @NonNull TextView textView29,
      @NonNull TextView textView9, @NonNull TextView updateLogTextView,
      @NonNull ProgressBar updateProgressBar, @NonNull TextView updateProgressTextView) {
    this.root = rootView;
    this.cancelImportButton = cancelImportButton;
    this.confirmLayout = confirmLayout;
    this.importFilesLayout = importFilesLayout;
    this.importFilesRecyclerView = importFilesRecyclerView;
    this.importLoadingLayout = importLoadingLayout;
    this.importPagesLayout = importPagesLayout;
    this.importPagesRecyclerView = importPagesRecyclerView;
    this.linearLayout4 = linearLayout4;
    this.linearLayout5 = linearLayout5;
    this.noItemsLayout = noItemsLayout;
    this.startImportButton = startImportButton;
    this.textView10 = textView10;
    this.textView29 = textView29;
    this.textView9 = textView9;
    this.updateLogTextView = updateLogTextView;
    this.updateProgressBar = updateProgressBar;
    this.updateProgressTextView = updateProgressTextView;
  }

  /**
   * Returns the root passed to bind, narrowing the View type declared by ViewBinding to
   * ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Inflates the layout, adds it to parent when asked, and binds it. A layout that lacks a
   * required id makes this method throw the NullPointerException raised by bind.
   */
  @NonNull
  public static M4mConfigImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given with attach set to false, so LayoutInflater can derive layout params from
    // parent while the actual add stays under the control of the next lines.
    View root = inflater.inflate(R.layout.fragment_m4m_configuration_settings_import, parent, false);
    // parent.addView runs directly, so a true attachToParent needs a non-null parent despite the
    // nullable annotation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated view whose root is a ConstraintLayout and which contains all
   * seventeen required ids.
   */
  @NonNull
  public static M4mConfigImportBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Breaking out of this block jumps past the return to the throw below. At that point id holds
    // the id whose lookup returned null, because each step assigns id before it searches.
    missingId: {
      id = R.id.cancelImportButton;
      Button cancelImportButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelImportButton == null) {
        break missingId;
      }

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
      RecyclerView importFilesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (importFilesRecyclerView == null) {
        break missingId;
      }

      id = R.id.importLoadingLayout;
      LinearLayout importLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (importLoadingLayout == null) {
        break missingId;
      }

      id = R.id.importPagesLayout;
      LinearLayout importPagesLayout = ViewBindings.findChildViewById(rootView, id);
      if (importPagesLayout == null) {
        break missingId;
      }

      id = R.id.importPagesRecyclerView;
      RecyclerView importPagesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (importPagesRecyclerView == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.linearLayout5;
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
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

      // textView10, textView29 and textView9 are checked in this order, which decides the one that
      // gets reported when more than one of them is absent.
      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView29;
      TextView textView29 = ViewBindings.findChildViewById(rootView, id);
      if (textView29 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.updateLogTextView;
      TextView updateLogTextView = ViewBindings.findChildViewById(rootView, id);
      if (updateLogTextView == null) {
        break missingId;
      }

      id = R.id.updateProgressBar;
      ProgressBar updateProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (updateProgressBar == null) {
        break missingId;
      }

      id = R.id.updateProgressTextView;
      TextView updateProgressTextView = ViewBindings.findChildViewById(rootView, id);
      if (updateProgressTextView == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException when the root has a different type,
      // even if every child lookup succeeded.
      return new M4mConfigImportBinding((ConstraintLayout) rootView, cancelImportButton,
          confirmLayout, importFilesLayout, importFilesRecyclerView, importLoadingLayout,
          importPagesLayout, importPagesRecyclerView, linearLayout4, linearLayout5, noItemsLayout,
          startImportButton, textView10, textView29, textView9, updateLogTextView, updateProgressBar,
          updateProgressTextView);
    }
    // getResourceName yields package:type/entry. For example, if textView29 and updateLogTextView
    // are both absent, textView29 is looked up first, so the message ends with :id/textView29.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
