/*
 * Holds direct references to fifteen required child views of the fragment_home layout under a
 * ConstraintLayout root: eight buttons, the connected-device image, layout and name, a scroll
 * view, a status text, a divider and a welcome layout. inflate creates the tree and passes it to
 * bind. bind finds each child by id in a fixed order and either builds the holder through the
 * private constructor or throws an exception naming the first missing id. The references are final
 * and never replaced, so a new view tree needs a new bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import it.abb.ekipconnect.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HomeBinding implements ViewBinding {
    /**
     * Private and exposed through getRoot, whose ConstraintLayout return type spares callers a
     * cast.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The button fields carry product- and device-style names, while their layout ids use a btn_
     * prefix with underscores. Each field-to-id pairing is fixed only by the lookups in bind.
     */
    @NonNull
    public final Button abilityButton;

    @NonNull
    public final Button deviceDisconnectButton;

    @NonNull
    public final Button deviceManageButton;

    @NonNull
    public final Button deviceRecoverButton;

    @NonNull
    public final Button productAssistanceButton;

    @NonNull
    public final Button productCommissioningButton;

    @NonNull
    public final Button productConfigurationButton;

    @NonNull
    public final Button productInstallationButton;

    /**
     * This field and the next two are separate lookups. bind checks that all three exist but not
     * that the image and name sit inside connectedDeviceLayout.
     */
    @NonNull
    public final ImageView connectedDeviceImageView;

    @NonNull
    public final LinearLayout connectedDeviceLayout;

    @NonNull
    public final TextView connectedDeviceNameTextView;

    /**
     * Typed as the framework ScrollView, so the layout's scrollView id must resolve to that class
     * or a subclass.
     */
    @NonNull
    public final ScrollView scrollView;

    /**
     * Filled from the layout id textView19, so this field name doesn't appear in the layout.
     */
    @NonNull
    public final TextView statusTextView;

    /**
     * Kept as a plain View, so the layout may change this element's class without changing this
     * field.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final LinearLayout welcomeLayout;

    /**
     * Only bind calls this, after all fifteen lookups have returned non-null views. The argument
     * order must match the order bind passes them in.
     */
    private HomeBinding(@NonNull ConstraintLayout rootView, @NonNull Button abilityButton,
                        @NonNull Button deviceDisconnectButton, @NonNull Button deviceManageButton,
                        @NonNull Button deviceRecoverButton, @NonNull Button productAssistanceButton,
                        @NonNull Button productCommissioningButton,
                        @NonNull Button productConfigurationButton,
                        @NonNull Button productInstallationButton,
                        @NonNull ImageView connectedDeviceImageView,
                        @NonNull LinearLayout connectedDeviceLayout,
                        @NonNull TextView connectedDeviceNameTextView,
                        @NonNull ScrollView scrollView, @NonNull TextView statusTextView,
                        @NonNull View divider, @NonNull LinearLayout welcomeLayout) {
        this.rootView = rootView;
        this.abilityButton = abilityButton;
        this.deviceDisconnectButton = deviceDisconnectButton;
        this.deviceManageButton = deviceManageButton;
        this.deviceRecoverButton = deviceRecoverButton;
        this.productAssistanceButton = productAssistanceButton;
        this.productCommissioningButton = productCommissioningButton;
        this.productConfigurationButton = productConfigurationButton;
        this.productInstallationButton = productInstallationButton;
        this.connectedDeviceImageView = connectedDeviceImageView;
        this.connectedDeviceLayout = connectedDeviceLayout;
        this.connectedDeviceNameTextView = connectedDeviceNameTextView;
        this.scrollView = scrollView;
        this.statusTextView = statusTextView;
        this.divider = divider;
        this.welcomeLayout = welcomeLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                      boolean attachToParent) {
        // The parent is given so the inflater can build layout params for the root. attachToParent
        // is passed as false here, and attaching happens only in the addView call below.
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs whether or not the root was attached, so a layout missing a required view
        // throws here in either case.
        return bind(root);
    }

    @NonNull
    public static HomeBinding bind(@NonNull View rootView) {
        // Report the first required child view that is missing.
        int id;
        // Each lookup that returns null stores its id and breaks out of this labeled block. The
        // code after the block converts that id into the exception. Only the return inside the
        // block skips that code.
        missingId: {
            // A view with this id but of a class other than Button fails at the cast with
            // ClassCastException, not with the missing-view exception.
            Button abilityButton = (Button) ViewBindings.findChildViewById(rootView, R.id.btn_abb_ability);
            if (abilityButton == null) {
                id = R.id.btn_abb_ability;
                break missingId;
            }

            Button deviceDisconnectButton = (Button) ViewBindings.findChildViewById(rootView, R.id.btn_device_disconnect);
            if (deviceDisconnectButton == null) {
                id = R.id.btn_device_disconnect;
                break missingId;
            }

            // Example: if btn_device_manage is absent, the first two buttons are found, the third
            // lookup stores R.id.btn_device_manage and breaks. None of the remaining twelve
            // lookups runs.
            Button deviceManageButton = (Button) ViewBindings.findChildViewById(rootView, R.id.btn_device_manage);
            if (deviceManageButton == null) {
                id = R.id.btn_device_manage;
                break missingId;
            }

            Button deviceRecoverButton = (Button) ViewBindings.findChildViewById(rootView, R.id.btn_device_recover);
            if (deviceRecoverButton == null) {
                id = R.id.btn_device_recover;
                break missingId;
            }

            Button productAssistanceButton = (Button) ViewBindings.findChildViewById(rootView, R.id.btn_product_assistance);
            if (productAssistanceButton == null) {
                id = R.id.btn_product_assistance;
                break missingId;
            }

            Button productCommissioningButton = (Button) ViewBindings.findChildViewById(rootView, R.id.btn_product_commissioning);
            if (productCommissioningButton == null) {
                id = R.id.btn_product_commissioning;
                break missingId;
            }

            Button productConfigurationButton = (Button) ViewBindings.findChildViewById(rootView, R.id.btn_product_configuration);
            if (productConfigurationButton == null) {
                id = R.id.btn_product_configuration;
                break missingId;
            }

            Button productInstallationButton = (Button) ViewBindings.findChildViewById(rootView, R.id.btn_product_installation);
            if (productInstallationButton == null) {
                id = R.id.btn_product_installation;
                break missingId;
            }

            ImageView connectedDeviceImageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.connectedDeviceImageView);
            if (connectedDeviceImageView == null) {
                id = R.id.connectedDeviceImageView;
                break missingId;
            }

            LinearLayout connectedDeviceLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.connectedDeviceLayout);
            if (connectedDeviceLayout == null) {
                id = R.id.connectedDeviceLayout;
                break missingId;
            }

            TextView connectedDeviceNameTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.connectedDeviceNameTextView);
            if (connectedDeviceNameTextView == null) {
                id = R.id.connectedDeviceNameTextView;
                break missingId;
            }

            ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, R.id.scrollView);
            if (scrollView == null) {
                id = R.id.scrollView;
                break missingId;
            }

            // The id textView19 is both the lookup and the reported id. Keep the two in step if
            // the layout id is renamed.
            TextView statusTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView19);
            if (statusTextView == null) {
                id = R.id.textView19;
                break missingId;
            }

            // divider is taken as a plain View with no cast. Any view type carrying this id
            // satisfies the check.
            View divider = ViewBindings.findChildViewById(rootView, R.id.view);
            if (divider == null) {
                id = R.id.view;
                break missingId;
            }

            LinearLayout welcomeLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.welcomeLayout);
            if (welcomeLayout == null) {
                id = R.id.welcomeLayout;
                break missingId;
            }

            // The root is cast to ConstraintLayout, so a root of another type fails here even with
            // every child present.
            return new HomeBinding((ConstraintLayout) rootView, abilityButton,
                    deviceDisconnectButton, deviceManageButton, deviceRecoverButton,
                    productAssistanceButton, productCommissioningButton,
                    productConfigurationButton, productInstallationButton, connectedDeviceImageView,
                    connectedDeviceLayout, connectedDeviceNameTextView, scrollView, statusTextView,
                    divider, welcomeLayout);
        }
        // getResourceName turns the stored id into a "package:id/name" string, for example ending
        // in id/btn_device_manage in the case above. That string is appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
