/*
 * Connects the views of the add-new-test-report dialog layout to typed fields. The inflate method
 * inflates the layout without attaching it, adds it to the parent only when asked, and then passes
 * the root to bind. bind looks up fifteen required child views by id, one after another, and stops
 * at the first one it cannot find. Instances exist only once every lookup has succeeded, so all
 * fields are non-null and are set once. Callers read the public fields directly and use getRoot as
 * the content view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import it.abb.ekipconnect.R;

/**
 * The constructor is private, so bind is the only way to get an instance. Each public field keeps
 * the view found for one id, and none of them is reassigned after construction.
 */
public final class AddNewTestReportDialogBinding implements ViewBinding {

    /**
     * This is the view given to bind, narrowed to ConstraintLayout. getRoot returns it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton positiveButton;

    @NonNull
    public final MaterialButton scanQrButton;

    @NonNull
    public final ShapeableImageView backIcon;

    @NonNull
    public final ShapeableImageView testReportTypeInfoIcon;

    @NonNull
    public final MaterialTextView testReportTypeDescriptionLabel;

    @NonNull
    public final MaterialTextView testReportTypeHeaderLabel;

    @NonNull
    public final MaterialTextView manualInsertCodeCommercialLabel;

    @NonNull
    public final MaterialTextView manualInsertSerialLabel;

    @NonNull
    public final MaterialTextView selectFromLabel;

    @NonNull
    public final AppCompatSpinner testReportTypeSpinner;

    @NonNull
    public final TextInputLayout manualInsertCodeCommercialLayout;

    @NonNull
    public final TextInputLayout manualInsertSerialLayout;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final TextInputEditText manualInsertCodeCommercialInput;

    @NonNull
    public final TextInputEditText manualInsertSerialNumberInput;

    /**
     * The lookups search the views under rootView and inflate nothing, so rootView must already
     * hold the complete layout. A root that has every id but is not a ConstraintLayout passes all
     * the lookups and then fails with ClassCastException at the cast before the return.
     */
    @NonNull
    public static AddNewTestReportDialogBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup. After a break it still holds the id that was not
        // found, and the error message names that id.
        int id = R.id.btn_cta_positive;
        // Breaking out of this labeled block skips the return and falls through to the throw.
        // Reaching the end of the block returns the finished binding.
        missing_id:
        {
            MaterialButton positiveButton = ViewBindings.findChildViewById(rootView, id);
            // Example: if btn_cta_positive is absent, the break happens here with id still equal
            // to R.id.btn_cta_positive, and none of the other fourteen views are looked up.
            if (positiveButton == null) {
                break missing_id;
            }

            id = R.id.btn_cta_scan_qr;
            MaterialButton scanQrButton = ViewBindings.findChildViewById(rootView, id);
            if (scanQrButton == null) {
                break missing_id;
            }

            id = R.id.ic_back;
            ShapeableImageView backIcon = ViewBindings.findChildViewById(rootView, id);
            if (backIcon == null) {
                break missing_id;
            }

            id = R.id.ic_test_report_type_info;
            ShapeableImageView testReportTypeInfoIcon = ViewBindings.findChildViewById(rootView, id);
            if (testReportTypeInfoIcon == null) {
                break missing_id;
            }

            id = R.id.lbl_test_report_type_description;
            MaterialTextView testReportTypeDescriptionLabel = ViewBindings.findChildViewById(rootView, id);
            if (testReportTypeDescriptionLabel == null) {
                break missing_id;
            }

            id = R.id.lbl_test_report_type_header;
            MaterialTextView testReportTypeHeaderLabel = ViewBindings.findChildViewById(rootView, id);
            if (testReportTypeHeaderLabel == null) {
                break missing_id;
            }

            id = R.id.lbl_test_report_type_manual_insert_code_commercial;
            MaterialTextView manualInsertCodeCommercialLabel = ViewBindings.findChildViewById(rootView, id);
            if (manualInsertCodeCommercialLabel == null) {
                break missing_id;
            }

            id = R.id.lbl_test_report_type_manual_insert_serial;
            MaterialTextView manualInsertSerialLabel = ViewBindings.findChildViewById(rootView, id);
            if (manualInsertSerialLabel == null) {
                break missing_id;
            }

            id = R.id.lbl_test_report_type_select_from;
            MaterialTextView selectFromLabel = ViewBindings.findChildViewById(rootView, id);
            if (selectFromLabel == null) {
                break missing_id;
            }

            id = R.id.spn_test_report_type;
            AppCompatSpinner testReportTypeSpinner = ViewBindings.findChildViewById(rootView, id);
            if (testReportTypeSpinner == null) {
                break missing_id;
            }

            id = R.id.til_test_report_type_manual_insert_code_commercial;
            TextInputLayout manualInsertCodeCommercialLayout = ViewBindings.findChildViewById(rootView, id);
            if (manualInsertCodeCommercialLayout == null) {
                break missing_id;
            }

            id = R.id.til_test_report_type_manual_insert_serial;
            TextInputLayout manualInsertSerialLayout = ViewBindings.findChildViewById(rootView, id);
            if (manualInsertSerialLayout == null) {
                break missing_id;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missing_id;
            }

            id = R.id.txt_test_report_type_manual_insert_code_commercial;
            TextInputEditText manualInsertCodeCommercialInput = ViewBindings.findChildViewById(rootView, id);
            if (manualInsertCodeCommercialInput == null) {
                break missing_id;
            }

            id = R.id.txt_test_report_type_manual_insert_serial_number;
            TextInputEditText manualInsertSerialNumberInput = ViewBindings.findChildViewById(rootView, id);
            if (manualInsertSerialNumberInput == null) {
                break missing_id;
            }

            // The constructor arguments must follow the parameter order exactly. Several arguments
            // share a type, such as the five MaterialTextView labels, so swapping two of them
            // would still compile but would bind the wrong views.
            return new AddNewTestReportDialogBinding((ConstraintLayout) rootView, positiveButton,
                    scanQrButton, backIcon, testReportTypeInfoIcon, testReportTypeDescriptionLabel,
                    testReportTypeHeaderLabel, manualInsertCodeCommercialLabel, manualInsertSerialLabel,
                    selectFromLabel, testReportTypeSpinner, manualInsertCodeCommercialLayout,
                    manualInsertSerialLayout, toolbar, manualInsertCodeCommercialInput,
                    manualInsertSerialNumberInput);
        }
        // This line is reached only through a break. getResourceName turns the numeric id into its
        // full resource name, so the message says which view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        // The method throws instead of returning null, so a caller never receives a partly bound
        // dialog.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static AddNewTestReportDialogBinding inflate(@NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while attachToRoot is false lets LayoutInflater build layout parameters
        // for the root from parent. Adding the view is left to the explicit step below.
        View root = inflater.inflate(R.layout.dialog_fragment_test_report_add_new, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        // The root is added to parent before bind runs. If bind throws, the view stays attached to
        // parent.
        return bind(root);
    }

    /**
     * This constructor only stores references. All the checks happen in bind, which calls it.
     */
    private AddNewTestReportDialogBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialButton positiveButton, @NonNull MaterialButton scanQrButton,
            @NonNull ShapeableImageView backIcon, @NonNull ShapeableImageView testReportTypeInfoIcon,
            @NonNull MaterialTextView testReportTypeDescriptionLabel,
            @NonNull MaterialTextView testReportTypeHeaderLabel,
            @NonNull MaterialTextView manualInsertCodeCommercialLabel,
            @NonNull MaterialTextView manualInsertSerialLabel,
            @NonNull MaterialTextView selectFromLabel, @NonNull AppCompatSpinner testReportTypeSpinner,
            @NonNull TextInputLayout manualInsertCodeCommercialLayout,
            @NonNull TextInputLayout manualInsertSerialLayout, @NonNull MaterialToolbar toolbar,
            @NonNull TextInputEditText manualInsertCodeCommercialInput,
            @NonNull TextInputEditText manualInsertSerialNumberInput) {
        this.rootView = rootView;
        this.positiveButton = positiveButton;
        this.scanQrButton = scanQrButton;
        this.backIcon = backIcon;
        this.testReportTypeInfoIcon = testReportTypeInfoIcon;
        this.testReportTypeDescriptionLabel = testReportTypeDescriptionLabel;
        this.testReportTypeHeaderLabel = testReportTypeHeaderLabel;
        this.manualInsertCodeCommercialLabel = manualInsertCodeCommercialLabel;
        this.manualInsertSerialLabel = manualInsertSerialLabel;
        this.selectFromLabel = selectFromLabel;
        this.testReportTypeSpinner = testReportTypeSpinner;
        this.manualInsertCodeCommercialLayout = manualInsertCodeCommercialLayout;
        this.manualInsertSerialLayout = manualInsertSerialLayout;
        this.toolbar = toolbar;
        this.manualInsertCodeCommercialInput = manualInsertCodeCommercialInput;
        this.manualInsertSerialNumberInput = manualInsertSerialNumberInput;
    }

    /**
     * Returns the root that bind received, as the ViewBinding interface requires.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
