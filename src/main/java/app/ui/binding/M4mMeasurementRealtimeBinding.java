/*
 * Holds the two required children of the fragment_m4m_measurement_realtime layout, a TabLayout and
 * a WrapContentViewPager, under a LinearLayout root. inflate creates the tree and passes it to
 * bind. bind looks up the tab layout first and then the pager, and throws an exception naming the
 * first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenrevo.ecmobile.ecmobileandroid.views.shared.WrapContentViewPager;
import com.google.android.material.tabs.TabLayout;

import it.abb.ekipconnect.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class M4mMeasurementRealtimeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TabLayout tabLayout;

    /**
     * Filled from the lowercase layout id viewpager, while the field is camel-cased viewPager.
     */
    @NonNull
    public final WrapContentViewPager viewPager;

    /**
     * Only bind calls this, after both lookups have succeeded.
     */
    private M4mMeasurementRealtimeBinding(@NonNull LinearLayout rootView,
                                          @NonNull TabLayout tabLayout,
                                          @NonNull WrapContentViewPager viewPager) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static M4mMeasurementRealtimeBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent,
                                                        boolean attachToParent) {
        // The parent only supplies layout params here. Attaching is left to the addView call,
        // which runs only when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_m4m_measurement_realtime, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static M4mMeasurementRealtimeBinding bind(@NonNull View rootView) {
        // Report the first required child view that is missing.
        int id;
        // If tabLayout is missing, the pager lookup is skipped and only tabLayout is reported.
        missingId: {
            TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, R.id.tabLayout);
            if (tabLayout == null) {
                id = R.id.tabLayout;
                break missingId;
            }

            // This id must resolve to a WrapContentViewPager. A plain pager under this id fails
            // the cast with ClassCastException.
            WrapContentViewPager viewPager = (WrapContentViewPager) ViewBindings.findChildViewById(rootView, R.id.viewpager);
            if (viewPager == null) {
                id = R.id.viewpager;
                break missingId;
            }

            // The root itself must be a LinearLayout for this cast to succeed.
            return new M4mMeasurementRealtimeBinding((LinearLayout) rootView, tabLayout, viewPager);
        }
        // Example: with the pager absent, the message ends with "package:id/viewpager".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
