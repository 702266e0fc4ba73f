/*
 * Binds a layout that is a single MaterialTextView: bind takes the root itself as the label, so
 * getRoot and label return the same object and no child lookup can fail.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;

import java.util.Objects;

public final class SimpleTextBinding implements ViewBinding {

    @NonNull
    private final MaterialTextView rootView;

    @NonNull
    public final MaterialTextView label;

    private SimpleTextBinding(@NonNull MaterialTextView rootView,
                              @NonNull MaterialTextView label) {
        this.rootView = rootView;
        this.label = label;
    }

    @NonNull
    @Override
    public MaterialTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static SimpleTextBinding bind(@NonNull View rootView) {
        // A null root throws NullPointerException with the message "rootView"; a root of another
        // class throws ClassCastException at the cast.
        Objects.requireNonNull(rootView, "rootView");
        MaterialTextView label = (MaterialTextView) rootView;
        return new SimpleTextBinding((MaterialTextView) rootView, label);
    }
}
