/*
 * Wraps a view whose root is a single MaterialTextView and exposes it both as the root and as the
 * text field. There is no inflate method, so callers hand an existing view to bind.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;

/**
 * View Binding class for a layout whose root view is a single MaterialTextView
 */
public final class ItemExtendedWarrantyItemDropdownBinding implements ViewBinding {
    @NonNull
    private final MaterialTextView rootView;

    @NonNull
    public final MaterialTextView text;

    private ItemExtendedWarrantyItemDropdownBinding(@NonNull MaterialTextView rootView, @NonNull MaterialTextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    @Override
    @NonNull
    public MaterialTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemExtendedWarrantyItemDropdownBinding bind(@NonNull View rootView) {
        // Explicit check, since no child lookup exists that would otherwise fail on a null root.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root is the text view itself, so rootView and text end up as the same object.
        MaterialTextView text = (MaterialTextView) rootView;

        return new ItemExtendedWarrantyItemDropdownBinding((MaterialTextView) rootView, text);
    }
}
