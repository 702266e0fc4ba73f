/*
 * Wraps a LinearLayout root holding an info icon and a SwitchMaterial, found by the
 * ic_extended_warranty_option_info and swt_extended_warranty_option ids. Only bind is offered, so
 * the caller supplies a view inflated elsewhere, and bind either returns the two references or
 * throws naming whichever id was missing first.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.switchmaterial.SwitchMaterial;

import it.abb.ekipconnect.R;

public final class ExtendedWarrantyOptionBinding implements androidx.viewbinding.ViewBinding {
    private final LinearLayout rootView;

    public final ShapeableImageView infoIconImageView;

    public final SwitchMaterial warrantySwitch;

    private ExtendedWarrantyOptionBinding(
            LinearLayout rootView,
            ShapeableImageView infoIconImageView,
            SwitchMaterial warrantySwitch
    ) {
        this.rootView = rootView;
        this.infoIconImageView = infoIconImageView;
        this.warrantySwitch = warrantySwitch;
    }

    public static ExtendedWarrantyOptionBinding bind(View view) {
        // The icon is checked before the switch; if both are missing, the exception names the icon
        // id.
        int baseResId = R.id.ic_extended_warranty_option_info;
        ShapeableImageView infoIconImageView = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.ic_extended_warranty_option_info);
        if (infoIconImageView != null) {
            baseResId = R.id.swt_extended_warranty_option;
            SwitchMaterial warrantySwitch = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.swt_extended_warranty_option);
            if (warrantySwitch != null) {

                // The cast requires the passed view to be the LinearLayout root itself, not a
                // parent that contains it.
                return new ExtendedWarrantyOptionBinding(
                        (LinearLayout) view,
                        infoIconImageView,
                        warrantySwitch
                );

            }
        }

        // Turns the last probed id into its resource name so the exception message identifies the
        // absent view.
        String resourceName = view.getResources().getResourceName(baseResId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
