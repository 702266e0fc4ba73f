/*
 * Collects seven required views of the fragment_smr_dashboard_device_info layout, whose root is a
 * ConstraintLayout, into final fields. inflate creates the tree without attaching it, attaches it
 * when asked, then calls bind. bind looks up each id in a fixed order and returns a populated
 * instance only when every lookup succeeds; otherwise it throws with the name of the first id that
 * was missing. getRoot returns the same root view that bind received.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import it.abb.ekipconnect.R;

public final class FragmentSmrDashboardDeviceInfoBinding implements androidx.viewbinding.ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * Several fields come from ids with other names: firmwareVersionTextView from
     * firmwareVersionValueTextView, infoLayout from linearLayout17, productIdTextView from
     * productIdValueTextView, and serialNumberTextView from serialNumberValueTextView. Renaming a
     * field does not change which id is looked up.
     */
    public final TextView deviceNameTextView;

    public final TextView firmwareVersionTextView;

    /**
     * Declared as ImageView, so the view under this id must be an ImageView or a subclass; a view
     * of another class fails with ClassCastException when assigned in bind.
     */
    public final ImageView infoButtonImageView;

    public final LinearLayout infoLayout;

    public final TextView productIdTextView;

    public final ImageView productImageView;

    public final TextView serialNumberTextView;

    private FragmentSmrDashboardDeviceInfoBinding(
            ConstraintLayout rootView,
            TextView deviceNameTextView,
            TextView firmwareVersionTextView,
            ImageView infoButtonImageView,
            LinearLayout infoLayout,
            TextView productIdTextView,
            ImageView productImageView,
            TextView serialNumberTextView
    ) {
        this.rootView = rootView;
        this.deviceNameTextView = deviceNameTextView;
        this.firmwareVersionTextView = firmwareVersionTextView;
        this.infoButtonImageView = infoButtonImageView;
        this.infoLayout = infoLayout;
        this.productIdTextView = productIdTextView;
        this.productImageView = productImageView;
        this.serialNumberTextView = serialNumberTextView;
    }


    public static FragmentSmrDashboardDeviceInfoBinding bind(View view) {
        // baseResId starts at the first id probed and moves forward before each later lookup. For
        // example, if linearLayout17 is absent, three lookups succeed, baseResId is then
        // R.id.linearLayout17, and the exception reports that name.
        int baseResId = R.id.deviceNameTextView;
        TextView deviceNameTextView = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.deviceNameTextView);
        if (deviceNameTextView != null) {
            baseResId = R.id.firmwareVersionValueTextView;
            TextView firmwareVersionTextView = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.firmwareVersionValueTextView);
            if (firmwareVersionTextView != null) {
                baseResId = R.id.infoButtonImageView;
                ImageView infoButtonImageView = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.infoButtonImageView);
                if (infoButtonImageView != null) {
                    baseResId = R.id.linearLayout17;
                    // infoLayout only has to exist; bind does not check that the text views sit
                    // inside it.
                    LinearLayout infoLayout = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.linearLayout17);
                    if (infoLayout != null) {
                        baseResId = R.id.productIdValueTextView;
                        TextView productIdTextView = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.productIdValueTextView);
                        if (productIdTextView != null) {
                            baseResId = R.id.productImageView;
                            ImageView productImageView = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.productImageView);
                            if (productImageView != null) {
                                baseResId = R.id.serialNumberValueTextView;
                                TextView serialNumberTextView = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.serialNumberValueTextView);
                                if (serialNumberTextView != null) {

                                    // Seven non-null references plus the root; the cast requires
                                    // the view passed to bind to be the ConstraintLayout root.
                                    return new FragmentSmrDashboardDeviceInfoBinding(
                                            (ConstraintLayout) view,
                                            deviceNameTextView,
                                            firmwareVersionTextView,
                                            infoButtonImageView,
                                            infoLayout,
                                            productIdTextView,
                                            productImageView,
                                            serialNumberTextView
                                    );

                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached after any failed lookup; getResourceName converts the integer id into its
        // package:type/entry name for the message.
        String resourceName = view.getResources().getResourceName(baseResId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static FragmentSmrDashboardDeviceInfoBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToRoot
    ) {

        // At this point parent supplies only layout params; the view stays detached.
        View view = inflater.inflate(R.layout.fragment_smr_dashboard_device_info, parent, false);
        // Requires a non-null parent when attachToRoot is true.
        if (attachToRoot) parent.addView(view);

        // If bind throws, a view attached on the previous line stays in parent.
        return bind(view);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
