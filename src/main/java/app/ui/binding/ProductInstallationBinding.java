/*
 * Binds the product installation fragment layout, a ScrollView root holding three buttons for
 * augmented reality, the installation test report and QR scanning. inflate inflates detached,
 * attaches on request and hands the root to bind. bind resolves the buttons in that order, then
 * passes the root twice to the constructor. As a result, getRoot and contentScroll return the same
 * ScrollView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.abb.ekipconnect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProductInstallationBinding implements ViewBinding {
    private final ScrollView root;

    public final Button augmentedRealityButton;

    public final Button testReportButton;

    public final Button scanQrButton;

    /**
     * Same object as root, so both fields must be treated as one view.
     */
    public final ScrollView contentScroll;

    private ProductInstallationBinding(ScrollView root, Button augmentedRealityButton,
            Button testReportButton, Button scanQrButton, ScrollView contentScroll) {
        this.root = root;
        this.augmentedRealityButton = augmentedRealityButton;
        this.testReportButton = testReportButton;
        this.scanQrButton = scanQrButton;
        this.contentScroll = contentScroll;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return root;
    }

    @NonNull
    public static ProductInstallationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_product_installation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProductInstallationBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Each of the three IDs must exist in the layout exactly as written, or bind throws;
            // the other two are only checked if this one is found.
            id = R.id.augmentedRealityButton;
            Button augmentedRealityButton = ViewBindings.findChildViewById(rootView, id);
            if (augmentedRealityButton != null) {
                id = R.id.btn_installation_test_report;
                Button btnInstallationTestReport = ViewBindings.findChildViewById(rootView, id);
                if (btnInstallationTestReport != null) {
                    id = R.id.scanQRCodeButton;
                    Button scanQRCodeButton = ViewBindings.findChildViewById(rootView, id);
                    if (scanQRCodeButton != null) {
                        // The root scroll view doubles as the content scroll field
                        ScrollView scrollView = (ScrollView) rootView;
                        // Construction happens only after all three buttons were found; a root
                        // that is not a ScrollView fails on the cast just above.
                        return new ProductInstallationBinding(scrollView, augmentedRealityButton, btnInstallationTestReport, scanQRCodeButton, scrollView);
                    }
                }
            }
            // Any null lookup falls through to here, with id holding the ID that failed.
            break missingId;
        }
        // Example: without scanQRCodeButton in the layout, the two earlier lookups succeed and the
        // message names scanQRCodeButton.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
