/*
 * Gives typed access to a power-monitoring fragment layout: three lists for active, apparent and
 * reactive powers, a content container and a progress bar. inflate creates the tree from the
 * layout resource and delegates to bind. bind resolves the five children by id, in the order they
 * are declared as fields, and returns a holder only when every one is present. The holder keeps no
 * state beyond these view references and the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import it.abb.ekipconnect.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EkipMonitoringPowerFragmentBinding implements ViewBinding {
    public final RecyclerView activePowersRecyclerView;

    public final RecyclerView apparentPowersRecyclerView;

    public final LinearLayout powersContentLayout;

    public final ProgressBar powersProgressBar;

    public final RecyclerView reactivePowersRecyclerView;

    private final LinearLayout rootView;

    private EkipMonitoringPowerFragmentBinding(final LinearLayout rootView,
            final RecyclerView activePowersRecyclerView,
            final RecyclerView apparentPowersRecyclerView, final LinearLayout powersContentLayout,
            final ProgressBar powersProgressBar, final RecyclerView reactivePowersRecyclerView) {
        this.rootView = rootView;
        this.activePowersRecyclerView = activePowersRecyclerView;
        this.apparentPowersRecyclerView = apparentPowersRecyclerView;
        this.powersContentLayout = powersContentLayout;
        this.powersProgressBar = powersProgressBar;
        this.reactivePowersRecyclerView = reactivePowersRecyclerView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static EkipMonitoringPowerFragmentBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // With false, parent only supplies layout parameters, and the addView below does the
        // attaching. A null parent is therefore only acceptable when attachToParent is false.
        View view = inflater.inflate(R.layout.fragment_ekip_monitoring_power, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static EkipMonitoringPowerFragmentBinding bind(View rootView) {
        int id;
        // Each null lookup breaks straight to the throw, keeping the id of that lookup. For
        // example, if both powersProgressBar and reactivePowersRecyclerView are missing, the break
        // after the progress bar lookup leaves id as R.id.powersProgressBar. Only that name
        // appears in the message, and the reactive list is never searched.
        missingId:
        {
            id = R.id.activePowersRecyclerView;
            RecyclerView activePowersRecyclerView = ViewBindings
                    .findChildViewById(rootView, id);
            if (activePowersRecyclerView == null) {
                break missingId;
            }

            id = R.id.apparentPowersRecyclerView;
            RecyclerView apparentPowersRecyclerView = ViewBindings
                    .findChildViewById(rootView, id);
            if (apparentPowersRecyclerView == null) {
                break missingId;
            }

            id = R.id.powersContentLayout;
            LinearLayout powersContentLayout = ViewBindings.findChildViewById(rootView, id);
            if (powersContentLayout == null) {
                break missingId;
            }

            id = R.id.powersProgressBar;
            ProgressBar powersProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (powersProgressBar == null) {
                break missingId;
            }

            id = R.id.reactivePowersRecyclerView;
            RecyclerView reactivePowersRecyclerView = ViewBindings
                    .findChildViewById(rootView, id);
            if (reactivePowersRecyclerView == null) {
                break missingId;
            }

            return new EkipMonitoringPowerFragmentBinding((LinearLayout) rootView,
                    activePowersRecyclerView, apparentPowersRecyclerView, powersContentLayout,
                    powersProgressBar, reactivePowersRecyclerView);
        }
        // getResourceName returns the package:type/entry form. The message therefore reads like
        // "Missing required view with ID: <package>:id/activePowersRecyclerView", naming the
        // resource entry rather than the field.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
