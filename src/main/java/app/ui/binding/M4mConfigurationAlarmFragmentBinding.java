/*
 * Binds the alarm configuration fragment layout: a LinearLayout root containing the alarms list.
 * inflate creates the tree from the layout resource and passes it to bind. bind resolves the list
 * by id, throws if it is missing, and returns a holder whose getRoot gives back the same root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import it.abb.ekipconnect.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class M4mConfigurationAlarmFragmentBinding implements ViewBinding {
    public final RecyclerView alarmsRecyclerView;

    private final LinearLayout rootView;

    private M4mConfigurationAlarmFragmentBinding(final LinearLayout rootView,
            final RecyclerView alarmsRecyclerView) {
        this.rootView = rootView;
        this.alarmsRecyclerView = alarmsRecyclerView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static M4mConfigurationAlarmFragmentBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned view is this layout's root, not parent. When
        // attachToParent is true the view is added by hand, which needs a non-null parent.
        View view = inflater.inflate(R.layout.fragment_m4m_configuration_alarm, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static M4mConfigurationAlarmFragmentBinding bind(View rootView) {
        int id = R.id.alarmsRecyclerView;
        RecyclerView alarmsRecyclerView = ViewBindings.findChildViewById(rootView, id);
        if (alarmsRecyclerView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new M4mConfigurationAlarmFragmentBinding((LinearLayout) rootView,
                alarmsRecyclerView);
    }
}
