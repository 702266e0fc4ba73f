/*
 * Binds the security screen, whose root RecyclerView is exposed both as the root and as the
 * content view. inflate creates the tree, optionally attaches it, and calls bind. bind performs no
 * child lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import it.abb.ekipconnect.R;

import java.util.Objects;

public final class SmrSecurityBinding implements ViewBinding {
    private final RecyclerView rootView;

    /**
     * The same RecyclerView as rootView, because bind passes the cast root for both constructor
     * arguments.
     */
    public final RecyclerView content;

    private SmrSecurityBinding(RecyclerView rootView, RecyclerView content) {
        this.rootView = rootView;
        this.content = content;
    }

    @Override
    public RecyclerView getRoot() {
        return rootView;
    }

    public static SmrSecurityBinding bind(View rootView) {
        // A null view fails here with a NullPointerException whose message is "rootView".
        // Otherwise the cast below requires the root to be a RecyclerView.
        Objects.requireNonNull(rootView, "rootView");
        final RecyclerView content = (RecyclerView) rootView;
        return new SmrSecurityBinding((RecyclerView) rootView, content);
    }

    public static SmrSecurityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        final View root = inflater.inflate(R.layout.fragment_smr_security, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return SmrSecurityBinding.bind(root);
    }
}
