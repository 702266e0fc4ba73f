/*
 * Wraps a lone MaterialTextView that is both root and text view, so textView and getRoot() are the
 * same object. Only bind exists: the caller supplies the view, a null throws NullPointerException
 * with the message rootView, and any other view class throws ClassCastException.
 */
package app.ui.binding;

import android.view.View;

import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;

public final class MaterialTextBinding implements ViewBinding {
    private final MaterialTextView rootView;

    public final MaterialTextView textView;

    private MaterialTextBinding(final MaterialTextView rootView,
            final MaterialTextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @Override
    public MaterialTextView getRoot() {
        return rootView;
    }

    public static MaterialTextBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        MaterialTextView textView = (MaterialTextView) rootView;

        return new MaterialTextBinding((MaterialTextView) rootView, textView);
    }
}
