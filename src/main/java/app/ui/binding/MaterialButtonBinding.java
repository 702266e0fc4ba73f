/*
 * Binds a layout whose single view is a MaterialButton, so the root and the button field are the
 * same object and no child lookup is needed.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import java.util.Objects;

/**
 * ViewBinding de un layout cuya raíz es un {@link MaterialButton}.
 */
public final class MaterialButtonBinding implements ViewBinding {
    private final MaterialButton root;

    public final MaterialButton button;

    private MaterialButtonBinding(@NonNull MaterialButton root, @NonNull MaterialButton button) {
        this.root = root;
        this.button = button;
    }

    @Override
    @NonNull
    public MaterialButton getRoot() {
        return root;
    }

    @NonNull
    public static MaterialButtonBinding bind(@NonNull View rootView) {
        Objects.requireNonNull(rootView, "rootView");
        // Both constructor arguments are the same rootView. A null root fails requireNonNull with
        // the message rootView, and a root of any other type fails the cast with
        // ClassCastException.
        return new MaterialButtonBinding((MaterialButton) rootView, (MaterialButton) rootView);
    }
}
