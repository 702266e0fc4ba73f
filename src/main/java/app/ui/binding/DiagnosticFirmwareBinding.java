/*
 * Binds the firmware diagnostics fragment layout: a label and a list, with the root
 * ConstraintLayout exposed both through getRoot and as the container field. inflate creates the
 * layout unattached, optionally adds it to the parent, then delegates to bind. bind looks up the
 * two children in order and throws on the first one that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;

import it.abb.ekipconnect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DiagnosticFirmwareBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final ConstraintLayout container;

    public final MaterialTextView firmwareLabel;

    public final RecyclerView firmwareList;

    private DiagnosticFirmwareBinding(ConstraintLayout root, ConstraintLayout container,
            MaterialTextView firmwareLabel, RecyclerView firmwareList) {
        this.root = root;
        this.container = container;
        this.firmwareLabel = firmwareLabel;
        this.firmwareList = firmwareList;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static DiagnosticFirmwareBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_ekip_tools_diagnostic_firmware, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DiagnosticFirmwareBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The cast happens before any lookup, so a root of the wrong type fails with
            // ClassCastException even if the children exist; container and root end up as the same
            // object.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.lbl_diagnostic_firmware;
            MaterialTextView firmwareLabel = ViewBindings.findChildViewById(rootView, id);
            // Each lookup breaks out early on null, and id keeps the ID that failed so the message
            // below names it.
            if (firmwareLabel == null) {
                break missingId;
            }

            id = R.id.rv_diagnostic_firmware;
            RecyclerView firmwareList = ViewBindings.findChildViewById(rootView, id);
            if (firmwareList == null) {
                break missingId;
            }

            return new DiagnosticFirmwareBinding((ConstraintLayout) rootView, container, firmwareLabel, firmwareList);
        }
        // getResourceName turns the numeric ID into its package:id/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
