/*
 * Binds the fragment_ota_update layout, a LinearLayout root holding two spinners, a button, two
 * progress bars, two text views and two LinearLayouts. inflate builds the tree and attaches it if
 * asked, then bind looks up nine descendants in a fixed order. bind either builds the binding or
 * throws an exception naming the first missing ID. The object only holds these references: filling
 * the spinners, handling the button and updating progress are left to its owner.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.abb.ekipconnect.R;

/**
 * View Binding class for fragment_ota_update.xml layout file
 */
public final class OtaUpdateBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * appFileSpinner and stackFileSpinner are separate lookups. bind sets no adapter or listener
     * on either.
     */
    @NonNull
    public final Spinner appFileSpinner;

    @NonNull
    public final LinearLayout firmwareSelectionLayout;

    @NonNull
    public final Spinner stackFileSpinner;

    @NonNull
    public final Button startUpdateButton;

    @NonNull
    public final LinearLayout updateLayout;

    /**
     * updateLogProgressBar and updateProgressBar are distinct views found by separate IDs. bind
     * sets neither one's progress nor its visibility.
     */
    @NonNull
    public final ProgressBar updateLogProgressBar;

    @NonNull
    public final TextView updateLogTextView;

    @NonNull
    public final ProgressBar updateProgressBar;

    @NonNull
    public final TextView updateProgressTextView;

    /**
     * Private, so instances come only from bind, after every argument has been checked for null.
     */
    private OtaUpdateBinding(@NonNull LinearLayout rootView, @NonNull Spinner appFileSpinner,
                             @NonNull LinearLayout firmwareSelectionLayout, @NonNull Spinner stackFileSpinner,
                             @NonNull Button startUpdateButton, @NonNull LinearLayout updateLayout,
                             @NonNull ProgressBar updateLogProgressBar, @NonNull TextView updateLogTextView,
                             @NonNull ProgressBar updateProgressBar, @NonNull TextView updateProgressTextView) {
        this.rootView = rootView;
        this.appFileSpinner = appFileSpinner;
        this.firmwareSelectionLayout = firmwareSelectionLayout;
        this.stackFileSpinner = stackFileSpinner;
        this.startUpdateButton = startUpdateButton;
        this.updateLayout = updateLayout;
        this.updateLogProgressBar = updateLogProgressBar;
        this.updateLogTextView = updateLogTextView;
        this.updateProgressBar = updateProgressBar;
        this.updateProgressTextView = updateProgressTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OtaUpdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // The parent is used only for layout parameters. With false, the inflater returns the
        // inflated root, and the separate addView below attaches it, which requires a non-null
        // parent.
        @NonNull View root = inflater.inflate(R.layout.fragment_ota_update, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OtaUpdateBinding bind(@NonNull View rootView) {
        int id;
        // A null result from any lookup breaks out of this labeled block with id still set to that
        // lookup's ID. If stackFileSpinner and updateLogTextView are both absent, the third lookup
        // breaks first and stackFileSpinner is the one reported.
        missingId:
        {
            // findChildViewById searches only the root's descendants. A matching view of the wrong
            // class throws ClassCastException at this assignment.
            id = R.id.appFileSpinner;
            Spinner appFileSpinner = ViewBindings.findChildViewById(rootView, id);
            if (appFileSpinner == null) {
                break missingId;
            }

            id = R.id.firmwareSelectionLayout;
            LinearLayout firmwareSelectionLayout = ViewBindings.findChildViewById(rootView, id);
            if (firmwareSelectionLayout == null) {
                break missingId;
            }

            id = R.id.stackFileSpinner;
            Spinner stackFileSpinner = ViewBindings.findChildViewById(rootView, id);
            if (stackFileSpinner == null) {
                break missingId;
            }

            id = R.id.startUpdateButton;
            Button startUpdateButton = ViewBindings.findChildViewById(rootView, id);
            if (startUpdateButton == null) {
                break missingId;
            }

            id = R.id.updateLayout;
            LinearLayout updateLayout = ViewBindings.findChildViewById(rootView, id);
            if (updateLayout == null) {
                break missingId;
            }

            id = R.id.updateLogProgressBar;
            ProgressBar updateLogProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (updateLogProgressBar == null) {
                break missingId;
            }

            id = R.id.updateLogTextView;
            TextView updateLogTextView = ViewBindings.findChildViewById(rootView, id);
            if (updateLogTextView == null) {
                break missingId;
            }

            id = R.id.updateProgressBar;
            ProgressBar updateProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (updateProgressBar == null) {
                break missingId;
            }

            id = R.id.updateProgressTextView;
            TextView updateProgressTextView = ViewBindings.findChildViewById(rootView, id);
            if (updateProgressTextView == null) {
                break missingId;
            }

            // Reached only when all nine lookups succeed. The root itself must be a LinearLayout.
            return new OtaUpdateBinding((LinearLayout) rootView, appFileSpinner, firmwareSelectionLayout,
                    stackFileSpinner, startUpdateButton, updateLayout, updateLogProgressBar,
                    updateLogTextView, updateProgressBar, updateProgressTextView);
        }
        // The numeric ID becomes its package:type/entry resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
