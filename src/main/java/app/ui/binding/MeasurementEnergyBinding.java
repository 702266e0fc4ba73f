/*
 * Binds the fragment_m4m_measurement_energy layout, a LinearLayout root holding a
 * WrapContentViewPager and a TabLayout, into two final fields. inflate produces the tree,
 * optionally attaches it and calls bind, which returns the binding only when both ids resolve and
 * otherwise throws naming the missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.zenrevo.ecmobile.ecmobileandroid.views.shared.WrapContentViewPager;
import com.google.android.material.tabs.TabLayout;

import it.abb.ekipconnect.R;

public final class MeasurementEnergyBinding implements androidx.viewbinding.ViewBinding {
    private final LinearLayout rootView;

    /**
     * Bound from the energyMeasurementViewpager id, and declared as the custom pager class, so the
     * view under that id must be of that type.
     */
    public final WrapContentViewPager viewPager;

    public final TabLayout tabLayout;

    private MeasurementEnergyBinding(
            LinearLayout rootView,
            WrapContentViewPager viewPager,
            TabLayout tabLayout
    ) {
        this.rootView = rootView;
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
    }


    public static MeasurementEnergyBinding bind(View view) {
        int baseResId = R.id.energyMeasurementViewpager;
        WrapContentViewPager viewPager = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.energyMeasurementViewpager);
        if (viewPager != null) {
            // The pager is checked first, so when both views are missing the error names
            // energyMeasurementViewpager.
            baseResId = R.id.tabLayout;
            TabLayout tabLayout = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.tabLayout);
            if (tabLayout != null) {

                return new MeasurementEnergyBinding(
                        (LinearLayout) view,
                        viewPager,
                        tabLayout
                );

            }
        }

        String resourceName = view.getResources().getResourceName(baseResId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static MeasurementEnergyBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToRoot
    ) {

        // Inflates against parent without attaching; the next line attaches only when attachToRoot
        // is true, which needs a non-null parent.
        View view = inflater.inflate(R.layout.fragment_m4m_measurement_energy, parent, false);
        if (attachToRoot) parent.addView(view);

        return bind(view);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
