/*
 * Wraps the fragment_extended_warranty_purchase_form layout, whose root view is itself the
 * RecyclerView. bind looks up no children, so rootView and recyclerView refer to the same object.
 * inflate optionally adds the root to the parent and then calls bind.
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

public final class ExtendedWarrantyPurchaseFormBinding implements ViewBinding {

    @NonNull
    private final RecyclerView rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public static ExtendedWarrantyPurchaseFormBinding bind(@NonNull View rootView) {
        // A null root fails here with a NullPointerException whose message is "rootView", before
        // any cast happens.
        Objects.requireNonNull(rootView, "rootView");

        // There is no child lookup. The root itself is cast, so a root of any other type throws
        // ClassCastException.
        RecyclerView recyclerView = (RecyclerView) rootView;

        return new ExtendedWarrantyPurchaseFormBinding((RecyclerView) rootView, recyclerView);
    }

    @NonNull
    public static ExtendedWarrantyPurchaseFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, parent must be non-null, because addView is called on it.
        View root = inflater.inflate(R.layout.fragment_extended_warranty_purchase_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private ExtendedWarrantyPurchaseFormBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public RecyclerView getRoot() {
        return rootView;
    }
}
