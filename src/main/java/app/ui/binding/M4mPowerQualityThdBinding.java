/*
 * Binds the THD measurement layout, whose root LinearLayout is itself the only exposed view.
 * inflate creates the tree, optionally attaches it, and calls bind. bind wraps the root without
 * any child lookup.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import it.abb.ekipconnect.R;

import java.util.Objects;

public final class M4mPowerQualityThdBinding implements ViewBinding {
    private final LinearLayout rootView;

    /**
     * The same object as rootView, because bind passes the cast root for both constructor
     * arguments.
     */
    public final LinearLayout content;

    private M4mPowerQualityThdBinding(LinearLayout rootView, LinearLayout content) {
        this.rootView = rootView;
        this.content = content;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static M4mPowerQualityThdBinding bind(View rootView) {
        // The only check bind makes: a null view fails here with a NullPointerException carrying
        // the message "rootView".
        Objects.requireNonNull(rootView, "rootView");
        // There is no child lookup. The root itself is the content view, and a root that is not a
        // LinearLayout fails with a ClassCastException.
        final LinearLayout content = (LinearLayout) rootView;
        return new M4mPowerQualityThdBinding((LinearLayout) rootView, content);
    }

    public static M4mPowerQualityThdBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        final View root = inflater.inflate(R.layout.fragment_m4m_measurement_powerquality_thd, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return M4mPowerQualityThdBinding.bind(root);
    }
}
