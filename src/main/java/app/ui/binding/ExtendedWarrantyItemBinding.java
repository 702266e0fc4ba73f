/*
 * Wraps an already inflated extended warranty item whose root is a LinearLayout with two
 * MaterialTextViews. Only bind is offered, so callers inflate the item view themselves and pass
 * its root. bind returns an instance when both text views exist and otherwise throws.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.material.textview.MaterialTextView;

import it.abb.ekipconnect.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ExtendedWarrantyItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Field names differ from the ids: contentMessage comes from
   * lbl_item_extended_warranty_message_content, and titleMessage comes from
   * lbl_item_extended_warranty_message_title.
   */
  @NonNull
  public final MaterialTextView contentMessage;

  @NonNull
  public final MaterialTextView titleMessage;

  private ExtendedWarrantyItemBinding(@NonNull LinearLayout root,
      @NonNull MaterialTextView contentMessage, @NonNull MaterialTextView titleMessage) {
    this.root = root;
    this.contentMessage = contentMessage;
    this.titleMessage = titleMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ExtendedWarrantyItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one aborts the binding.
    int id;
    missingId: {
      id = R.id.lbl_item_extended_warranty_message_content;
      MaterialTextView contentMessage = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (contentMessage == null) {
        break missingId;
      }

      id = R.id.lbl_item_extended_warranty_message_title;
      MaterialTextView titleMessage = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleMessage == null) {
        break missingId;
      }

      // The cast requires the item's root to be a LinearLayout; any other root class throws a
      // ClassCastException.
      return new ExtendedWarrantyItemBinding((LinearLayout) rootView, contentMessage, titleMessage);
    }
    // id holds the failed lookup; a missing title gives a message ending in
    // <package>:id/lbl_item_extended_warranty_message_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
