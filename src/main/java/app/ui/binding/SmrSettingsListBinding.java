/*
 * Binds a layout consisting only of a RecyclerView: inflate builds it and bind treats the root as
 * the list. getRoot and recyclerView therefore return the same object, and no child lookup is
 * needed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import it.abb.ekipconnect.R;

import java.util.Objects;

public final class SmrSettingsListBinding implements ViewBinding {

    @NonNull
    private final RecyclerView rootView;

    @NonNull
    public final RecyclerView recyclerView;

    private SmrSettingsListBinding(@NonNull RecyclerView rootView,
                                   @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public RecyclerView getRoot() {
        return rootView;
    }

    @NonNull
    public static SmrSettingsListBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes the root's layout params here; attaching happens below and needs
        // a non-null parent when requested.
        View root = inflater.inflate(R.layout.fragment_smr_configuration_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SmrSettingsListBinding bind(@NonNull View rootView) {
        // A null root throws NullPointerException with the message "rootView"; a root that is not
        // a RecyclerView throws ClassCastException at the cast.
        Objects.requireNonNull(rootView, "rootView");
        RecyclerView recyclerView = (RecyclerView) rootView;
        return new SmrSettingsListBinding((RecyclerView) rootView, recyclerView);
    }
}
