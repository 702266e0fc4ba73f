/*
 * Wraps the inflated assistance screen, whose root must be a LinearLayout, and holds its five
 * MaterialButtons as fields. inflate builds the view tree without attaching it, attaches it only
 * when asked, and hands it to bind. bind looks each button up by id in a fixed order. The first id
 * that is not found stops the lookup and is reported by resource name in a NullPointerException,
 * so a binding object exists only when every button is present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import it.abb.ekipconnect.R;

/**
 * Binding of fragment_product_assistance: the assistance entries (remote assistance, contact
 * center, extended warranty, reports, data viewer).
 */
public final class ProductAssistanceBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialButton pelveFenButton;

    @NonNull
    public final MaterialButton contactCenterButton;

    @NonNull
    public final MaterialButton btnAssistanceExtendedWarranty;

    @NonNull
    public final MaterialButton reportsMenuItem;

    @NonNull
    public final MaterialButton dataViewerMenuItem;

    /**
     * Private, so instances come only from bind after every view has been found, which is what
     * lets each field be declared non-null.
     */
    private ProductAssistanceBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton pelveFenButton,
                                     @NonNull MaterialButton contactCenterButton,
                                     @NonNull MaterialButton btnAssistanceExtendedWarranty,
                                     @NonNull MaterialButton reportsMenuItem, @NonNull MaterialButton dataViewerMenuItem) {
        this.rootView = rootView;
        this.pelveFenButton = pelveFenButton;
        this.contactCenterButton = contactCenterButton;
        this.btnAssistanceExtendedWarranty = btnAssistanceExtendedWarranty;
        this.reportsMenuItem = reportsMenuItem;
        this.dataViewerMenuItem = dataViewerMenuItem;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The layout is inflated with attachToParent false and the root is then added by hand, so
     * parent still supplies layout params but attaching stays the caller's choice; passing true
     * requires a non-null parent.
     */
    @NonNull
    public static ProductAssistanceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_product_assistance, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProductAssistanceBinding bind(@NonNull View rootView) {
        // id always holds the id currently being looked up, so after a break it names exactly the
        // view that was missing.
        int id;
        // Labeled block: any break jumps to the error path below, past the return, and the block
        // ends in a return, so the code after it runs only for a missing view.
        missingId:
        {
            id = R.id.pelveFenButton;
            MaterialButton pelveFenButton = ViewBindings.findChildViewById(rootView, id);
            if (pelveFenButton == null) {
                break missingId;
            }

            id = R.id.contactCenterButton;
            MaterialButton contactCenterButton = ViewBindings.findChildViewById(rootView, id);
            if (contactCenterButton == null) {
                break missingId;
            }

            id = R.id.btn_assistance_extended_warranty;
            MaterialButton btnAssistanceExtendedWarranty = ViewBindings.findChildViewById(rootView, id);
            if (btnAssistanceExtendedWarranty == null) {
                break missingId;
            }

            id = R.id.reportsMenuItem;
            MaterialButton reportsMenuItem = ViewBindings.findChildViewById(rootView, id);
            if (reportsMenuItem == null) {
                break missingId;
            }

            id = R.id.dataViewerMenuItem;
            MaterialButton dataViewerMenuItem = ViewBindings.findChildViewById(rootView, id);
            if (dataViewerMenuItem == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a LinearLayout; a root of another type throws
            // ClassCastException here.
            return new ProductAssistanceBinding((LinearLayout) rootView, pelveFenButton, contactCenterButton,
                    btnAssistanceExtendedWarranty, reportsMenuItem, dataViewerMenuItem);
        }
        // Example: if reportsMenuItem is absent, the three earlier buttons were found, id is
        // R.id.reportsMenuItem, and the message ends with its full resource name in
        // package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
