/*
 * Binds an inflated row, rooted at a ConstraintLayout, to typed final fields for a layout barrier,
 * two buttons and three text labels. bind looks up the six children by id in a fixed order and
 * returns a binding only when all are found. Otherwise it throws a NullPointerException naming the
 * first missing id. The constructor is private, so bind is the sole source of instances.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import it.abb.ekipconnect.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemEkipDiagnosticFirmwareBinding implements ViewBinding
{
    private final ConstraintLayout rootView;
    // views
    public final Barrier barrier;
    /**
     * The public button and new-version label fields take their names from the layout ids, while
     * the constructor parameters use other names. The constructor maps the parameters by position,
     * so the argument order in bind must stay aligned with them.
     */
    public final MaterialButton ctaDiagnosticFirmwareUpdate;
    public final MaterialButton ctaDiagnosticFirmwareUpdated;
    public final MaterialTextView componentLabel;
    public final MaterialTextView versionLabel;
    public final MaterialTextView lblDiagnosticFirmwareVersionNew;
    
    
    private ItemEkipDiagnosticFirmwareBinding(
            ConstraintLayout rootView,
            Barrier barrier,
            MaterialButton firmwareUpdateButton,
            MaterialButton firmwareUpdatedButton,
            MaterialTextView componentLabel,
            MaterialTextView versionLabel,
            MaterialTextView versionNewLabel
    )
    {
        this.rootView = rootView;
        this.barrier = barrier;
        this.ctaDiagnosticFirmwareUpdate = firmwareUpdateButton;
        this.ctaDiagnosticFirmwareUpdated = firmwareUpdatedButton;
        this.componentLabel = componentLabel;
        this.versionLabel = versionLabel;
        this.lblDiagnosticFirmwareVersionNew = versionNewLabel;
    }
    
    @Override
    public ConstraintLayout getRoot()
    {
        return rootView;
    }
    
    /**
     * Precondition: rootView is the inflated layout's root, and the lookups search only beneath
     * it. The final cast to ConstraintLayout throws ClassCastException for any other root type.
     */
    public static ItemEkipDiagnosticFirmwareBinding bind(View rootView)
    {
        int id;
        // Only one explicit break appears in this block. When any of the first five lookups
        // returns null, its if is skipped and control runs off the ends of the enclosing blocks,
        // reaching the throw with id still naming that view.
        missingId:
        {
            id = R.id.brr_cta_diagnostic_firmware;
            Barrier barrier = (Barrier) ViewBindings.findChildViewById(
                    rootView,
                    R.id.brr_cta_diagnostic_firmware
            );
            if (barrier != null)
            {
                id = R.id.cta_diagnostic_firmware_update;
                MaterialButton firmwareUpdateButton = (MaterialButton) ViewBindings.findChildViewById(
                        rootView,
                        R.id.cta_diagnostic_firmware_update
                );
                if (firmwareUpdateButton != null)
                {
                    id = R.id.cta_diagnostic_firmware_updated;
                    MaterialButton firmwareUpdatedButton = (MaterialButton) ViewBindings.findChildViewById(
                            rootView,
                            R.id.cta_diagnostic_firmware_updated
                    );
                    if (firmwareUpdatedButton != null)
                    {
                        id = R.id.lbl_diagnostic_firmware_component;
                        MaterialTextView componentLabel = (MaterialTextView) ViewBindings.findChildViewById(
                                rootView,
                                R.id.lbl_diagnostic_firmware_component
                        );
                        if (componentLabel != null)
                        {
                            id = R.id.lbl_diagnostic_firmware_version;
                            MaterialTextView versionLabel = (MaterialTextView) ViewBindings.findChildViewById(
                                    rootView,
                                    R.id.lbl_diagnostic_firmware_version
                            );
                            if (versionLabel != null)
                            {
                                id = R.id.lbl_diagnostic_firmware_version_new;
                                MaterialTextView versionNewLabel = (MaterialTextView) ViewBindings.findChildViewById(
                                        rootView,
                                        R.id.lbl_diagnostic_firmware_version_new
                                );
                                if (versionNewLabel != null)
                                {
                                    // Reached only when all six lookups found their views, so no
                                    // field of the returned binding is null.
                                    return new ItemEkipDiagnosticFirmwareBinding(
                                            (ConstraintLayout) rootView,
                                            barrier,
                                            firmwareUpdateButton,
                                            firmwareUpdatedButton,
                                            componentLabel,
                                            versionLabel,
                                            versionNewLabel
                                    );
                                }
                                
                                break missingId;
                            }
                        }
                    }
                }
            }
        }
        
        // Example: if only the barrier is absent, the first lookup fails and the other five never
        // run. id is R.id.brr_cta_diagnostic_firmware here, and the message names that id.
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
