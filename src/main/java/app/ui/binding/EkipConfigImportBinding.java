/*
 * Holds typed references to the views of the fragment_ekip_configuration_settings_import layout,
 * so callers reach its buttons, lists, progress views and text views without searching by id.
 * inflate creates the layout and hands its root to bind. bind looks up every required child and
 * builds the binding only when all of them are found. If any child is absent, bind throws a
 * NullPointerException naming the first missing id, so a binding never holds a null field.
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
 * Created only through the static bind and inflate methods. All fields are final, so one instance
 * stays tied to the single view tree it was built from.
 */
public final class EkipConfigImportBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout root;

  /**
   * Each public view field is assigned exactly once, in the constructor, from the views bind found
   * under the same root.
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
  public final TextView textView9;

  @NonNull
  public final TextView updateLogTextView;

  @NonNull
  public final ProgressBar updateProgressBar;

  @NonNull
  public final TextView updateProgressTextView;

  /**
   * Private so that only bind can construct an instance, after it has checked that every argument
   * is non-null.
   */
  private EkipConfigImportBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cancelImportButton, @NonNull LinearLayout confirmLayout,
      @NonNull LinearLayout importFilesLayout, @NonNull RecyclerView importFilesRecyclerView,
      @NonNull LinearLayout importLoadingLayout, @NonNull LinearLayout importPagesLayout,
      @NonNull RecyclerView importPagesRecyclerView, @NonNull LinearLayout linearLayout4,
      @NonNull LinearLayout linearLayout5, @NonNull LinearLayout noItemsLayout,
      @NonNull Button startImportButton, @NonNull TextView textView9,
      @NonNull TextView updateLogTextView, @NonNull ProgressBar updateProgressBar,
      @NonNull TextView updateProgressTextView) {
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
    this.textView9 = textView9;
    this.updateLogTextView = updateLogTextView;
    this.updateProgressBar = updateProgressBar;
    this.updateProgressTextView = updateProgressTextView;
  }

  /**
   * Narrows the View return type of ViewBinding to ConstraintLayout and returns the same view that
   * was passed to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Inflates the layout, optionally adds it to parent, then binds it. Any bind failure surfaces
   * here as the same NullPointerException.
   */
  @NonNull
  public static EkipConfigImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets LayoutInflater build layout params suited to
    // parent without adding the view yet; the add, if any, happens on the next lines.
    View root = inflater.inflate(R.layout.fragment_ekip_configuration_settings_import, parent, false);
    // addView is called on parent directly, so attachToParent true needs a non-null parent even
    // though parent is marked nullable.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a view that was inflated elsewhere, as long as its root is a ConstraintLayout
   * and it contains all fifteen ids.
   */
  @NonNull
  public static EkipConfigImportBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // A break from this block skips the return and falls through to the throw. id still holds the
    // lookup that failed, because each lookup sets id before it searches.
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

      // Casting rootView throws ClassCastException if the root is not a ConstraintLayout, even
      // when every child was found.
      return new EkipConfigImportBinding((ConstraintLayout) rootView, cancelImportButton,
          confirmLayout, importFilesLayout, importFilesRecyclerView, importLoadingLayout,
          importPagesLayout, importPagesRecyclerView, linearLayout4, linearLayout5, noItemsLayout,
          startImportButton, textView9, updateLogTextView, updateProgressBar,
          updateProgressTextView);
    }
    // getResourceName returns the id in package:type/entry form. For example, if linearLayout4 and
    // noItemsLayout are both absent, linearLayout4 is checked first, so the message ends with
    // :id/linearLayout4.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
