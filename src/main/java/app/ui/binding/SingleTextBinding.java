/*
 * Wraps a layout whose root is itself a MaterialTextView, exposed both through getRoot and as
 * text. Only bind is offered, so callers inflate the view themselves and pass it in. A null
 * argument throws NullPointerException, and a root of another type throws ClassCastException.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.textview.MaterialTextView;

import java.util.Objects;

import androidx.viewbinding.ViewBinding;

public final class SingleTextBinding implements ViewBinding {
    private final MaterialTextView root;

    public final MaterialTextView text;

    private SingleTextBinding(MaterialTextView root, MaterialTextView text) {
        this.root = root;
        this.text = text;
    }

    @Override
    @NonNull
    public MaterialTextView getRoot() {
        return root;
    }

    @NonNull
    public static SingleTextBinding bind(@NonNull View rootView) {
        Objects.requireNonNull(rootView, "rootView");
        MaterialTextView text = (MaterialTextView) rootView;
        return new SingleTextBinding((MaterialTextView) rootView, text);
    }
}
