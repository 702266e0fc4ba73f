/*
 * Binds the fragment_ekip_dashboard_alarm_warning_list layout, a LinearLayout root with one
 * required RecyclerView. inflate builds the tree and attaches it if asked, and bind checks the
 * single child before building the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.abb.ekipconnect.R;

/**
 * View Binding class for fragment_ekip_dashboard_alarm_warning_list.xml layout file
 */
public final class EkipDashboardAlarmWarningListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView alarmWarningsRecyclerView;

    private EkipDashboardAlarmWarningListBinding(@NonNull LinearLayout rootView,
                                                 @NonNull RecyclerView alarmWarningsRecyclerView) {
        this.rootView = rootView;
        this.alarmWarningsRecyclerView = alarmWarningsRecyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EkipDashboardAlarmWarningListBinding inflate(@NonNull LayoutInflater inflater,
                                                               @Nullable ViewGroup parent, boolean attachToParent) {
        @NonNull View root = inflater.inflate(R.layout.fragment_ekip_dashboard_alarm_warning_list, parent,
                false);
        // A true attachToParent requires a non-null parent. The root is added before bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EkipDashboardAlarmWarningListBinding bind(@NonNull View rootView) {
        // With a single lookup, the failure is handled inline instead of through a labeled block.
        // The message names alarmWarningsRecyclerView as resolved by getResourceName.
        int id = R.id.alarmWarningsRecyclerView;
        RecyclerView alarmWarningsRecyclerView = ViewBindings.findChildViewById(rootView, id);
        if (alarmWarningsRecyclerView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root itself must be a LinearLayout, or this cast throws ClassCastException even
        // though the child was found.
        return new EkipDashboardAlarmWarningListBinding((LinearLayout) rootView, alarmWarningsRecyclerView);
    }
}
