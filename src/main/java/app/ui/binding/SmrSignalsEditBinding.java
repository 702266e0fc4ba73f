/*
 * Binds the signals edit layout, whose root is a RecyclerView exposed both through getRoot and as
 * signalList. inflate inflates detached, attaches on request and calls bind. bind makes no child
 * lookups; it only checks that the root is non-null before casting it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import it.abb.ekipconnect.R;

import java.util.Objects;

import androidx.viewbinding.ViewBinding;

public final class SmrSignalsEditBinding implements ViewBinding {
    private final RecyclerView root;

    public final RecyclerView signalList;

    private SmrSignalsEditBinding(RecyclerView root, RecyclerView signalList) {
        this.root = root;
        this.signalList = signalList;
    }

    @Override
    @NonNull
    public RecyclerView getRoot() {
        return root;
    }

    @NonNull
    public static SmrSignalsEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_smr_configuration_signals_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SmrSignalsEditBinding bind(@NonNull View rootView) {
        // Rejects a null root with the message rootView; a root that is not a RecyclerView fails
        // on the next cast instead.
        Objects.requireNonNull(rootView, "rootView");
        RecyclerView signalList = (RecyclerView) rootView;
        return new SmrSignalsEditBinding((RecyclerView) rootView, signalList);
    }
}
