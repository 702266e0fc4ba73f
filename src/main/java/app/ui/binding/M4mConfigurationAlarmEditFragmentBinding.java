/*
 * Binds the alarm-edit configuration fragment layout, whose LinearLayout root holds a single list.
 * inflate creates the views from the layout resource and passes them to bind. bind finds the list
 * by id and throws a NullPointerException carrying the resource name when the list is absent.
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

public final class M4mConfigurationAlarmEditFragmentBinding implements ViewBinding {
    public final RecyclerView recyclerView;

    private final LinearLayout rootView;

    private M4mConfigurationAlarmEditFragmentBinding(final LinearLayout rootView,
            final RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static M4mConfigurationAlarmEditFragmentBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root proper layout parameters. The
        // optional addView then attaches it, so parent may be null only when attachToParent is
        // false.
        View view = inflater
                .inflate(R.layout.fragment_m4m_configuration_alarm_edit, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static M4mConfigurationAlarmEditFragmentBinding bind(View rootView) {
        int id = R.id.recyclerView;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new M4mConfigurationAlarmEditFragmentBinding((LinearLayout) rootView, recyclerView);
    }
}
