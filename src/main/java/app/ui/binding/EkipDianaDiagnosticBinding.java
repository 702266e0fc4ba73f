/*
 * Binds the diagnostic screen's six required views: a no-data group with its image and label, a
 * title, a progress bar and a list. inflate creates the layout detached, optionally adds it to the
 * parent, then calls bind. bind resolves each child by id in a fixed order and constructs the
 * binding only when every lookup succeeds. Otherwise it throws a NullPointerException carrying the
 * resource name of the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.abb.ekipconnect.R;

public final class EkipDianaDiagnosticBinding implements ViewBinding {
    /**
     * Root view exposed through getRoot. It comes from a cast in bind, so the layout root must be
     * a ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    public final Group grpEkipDianaDiagnosticNoData;

    public final ImageView imgEkipDianaDiagnosticNoData;

    public final TextView lblEkipDianaDiagnosticNoData;

    public final TextView lblEkipDianaDiagnosticTitle;

    public final ProgressBar prgEkipDianaDiagnostic;

    public final RecyclerView rvEkipDianaDiagnosticData;

    private EkipDianaDiagnosticBinding(ConstraintLayout rootView, Group grpEkipDianaDiagnosticNoData, ImageView imgEkipDianaDiagnosticNoData, TextView lblEkipDianaDiagnosticNoData, TextView lblEkipDianaDiagnosticTitle, ProgressBar prgEkipDianaDiagnostic, RecyclerView rvEkipDianaDiagnosticData) {
        this.rootView = rootView;
        this.grpEkipDianaDiagnosticNoData = grpEkipDianaDiagnosticNoData;
        this.imgEkipDianaDiagnosticNoData = imgEkipDianaDiagnosticNoData;
        this.lblEkipDianaDiagnosticNoData = lblEkipDianaDiagnosticNoData;
        this.lblEkipDianaDiagnosticTitle = lblEkipDianaDiagnosticTitle;
        this.prgEkipDianaDiagnostic = prgEkipDianaDiagnostic;
        this.rvEkipDianaDiagnosticData = rvEkipDianaDiagnosticData;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static EkipDianaDiagnosticBinding bind(View rootView) {
        // Set before each lookup so that, on failure, it identifies the view that was not found.
        int id;
        missingId: {
            // Lookups run in this declaration order, and the first null breaks out of the block.
            // Later ids are then never searched, so only one missing id is reported even when
            // several are absent.
            id = R.id.grp_ekip_diana_diagnostic_no_data;
            final Group grpEkipDianaDiagnosticNoData = ViewBindings.findChildViewById(rootView, id);
            if (grpEkipDianaDiagnosticNoData == null) {
                break missingId;
            }

            id = R.id.img_ekip_diana_diagnostic_no_data;
            final ImageView imgEkipDianaDiagnosticNoData = ViewBindings.findChildViewById(rootView, id);
            if (imgEkipDianaDiagnosticNoData == null) {
                break missingId;
            }

            id = R.id.lbl_ekip_diana_diagnostic_no_data;
            final TextView lblEkipDianaDiagnosticNoData = ViewBindings.findChildViewById(rootView, id);
            if (lblEkipDianaDiagnosticNoData == null) {
                break missingId;
            }

            id = R.id.lbl_ekip_diana_diagnostic_title;
            final TextView lblEkipDianaDiagnosticTitle = ViewBindings.findChildViewById(rootView, id);
            if (lblEkipDianaDiagnosticTitle == null) {
                break missingId;
            }

            id = R.id.prg_ekip_diana_diagnostic;
            final ProgressBar prgEkipDianaDiagnostic = ViewBindings.findChildViewById(rootView, id);
            if (prgEkipDianaDiagnostic == null) {
                break missingId;
            }

            id = R.id.rv_ekip_diana_diagnostic_data;
            final RecyclerView rvEkipDianaDiagnosticData = ViewBindings.findChildViewById(rootView, id);
            if (rvEkipDianaDiagnosticData == null) {
                break missingId;
            }

            // All six lookups succeeded at this point, so every public field of the binding is
            // non-null.
            return new EkipDianaDiagnosticBinding((ConstraintLayout) rootView, grpEkipDianaDiagnosticNoData, imgEkipDianaDiagnosticNoData, lblEkipDianaDiagnosticNoData, lblEkipDianaDiagnosticTitle, prgEkipDianaDiagnostic, rvEkipDianaDiagnosticData);
        }
        // Resolves the numeric id held in id to its resource name for the exception text. For
        // example, a missing progress bar reports the name of R.id.prg_ekip_diana_diagnostic.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static EkipDianaDiagnosticBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflation with attachToRoot false lets the parent supply layout params without adding
        // the view. Attaching happens only in the branch below.
        final View root = inflater.inflate(R.layout.fragment_ekip_monitoring_diana_diagnostic, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return EkipDianaDiagnosticBinding.bind(root);
    }
}
