/*
 * Wraps a layout whose root is itself a MaterialTextView, so the root and its only view field
 * refer to the same object.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;

public final class ItemExtendedWarrantyCountryBinding implements ViewBinding {
  @NonNull
  private final MaterialTextView root;

  @NonNull
  public final MaterialTextView textView;

  private ItemExtendedWarrantyCountryBinding(@NonNull MaterialTextView rootView,
      @NonNull MaterialTextView textView) {
    this.root = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public MaterialTextView getRoot() {
    return root;
  }

  @NonNull
  public static ItemExtendedWarrantyCountryBinding bind(@NonNull View rootView) {
    // Rejects a null root with a NullPointerException whose message is just "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup takes place: the root is cast directly, and the cast throws
    // ClassCastException if the view is not a MaterialTextView.
    MaterialTextView textView = (MaterialTextView) rootView;

    return new ItemExtendedWarrantyCountryBinding((MaterialTextView) rootView, textView);
  }
}
