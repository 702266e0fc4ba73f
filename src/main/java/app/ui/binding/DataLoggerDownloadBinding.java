/*
 * Holds typed references to the views of the data logger download dialog, so callers can reach the
 * time-frame slider, the filename field and the two buttons without repeated lookups. Callers get
 * an instance in one of two ways. inflate builds the layout detached, attaches it if asked, and
 * hands it to bind; bind can also be called directly on a view that is already inflated. bind
 * looks up eight child views in a fixed order and either builds the binding or throws, naming the
 * first ID it could not find. The root must be a ConstraintLayout, since bind casts it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.RangeSlider;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import it.abb.ekipconnect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DataLoggerDownloadBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the same view passed to bind, cast to ConstraintLayout.
     */
    private final ConstraintLayout root;

    /**
     * Barrier found under brr_buttons_top; it is exposed to callers and not used anywhere else in
     * this class.
     */
    public final Barrier timeFrameBarrier;

    public final MaterialButton cancelButton;

    public final MaterialButton downloadButton;

    public final MaterialTextView filenameLabel;

    public final MaterialTextView timeFrameLabel;

    public final RangeSlider timeFrameSlider;

    public final TextInputLayout filenameLayout;

    public final TextInputEditText filenameInput;

    private DataLoggerDownloadBinding(ConstraintLayout root, Barrier timeFrameBarrier,
            MaterialButton cancelButton, MaterialButton downloadButton,
            MaterialTextView filenameLabel, MaterialTextView timeFrameLabel,
            RangeSlider timeFrameSlider, TextInputLayout filenameLayout,
            TextInputEditText filenameInput) {
        this.root = root;
        this.timeFrameBarrier = timeFrameBarrier;
        this.cancelButton = cancelButton;
        this.downloadButton = downloadButton;
        this.filenameLabel = filenameLabel;
        this.timeFrameLabel = timeFrameLabel;
        this.timeFrameSlider = timeFrameSlider;
        this.filenameLayout = filenameLayout;
        this.filenameInput = filenameInput;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static DataLoggerDownloadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so the parent's layout params apply without
        // attaching; the root is added afterwards only on request, so the returned binding is the
        // same either way.
        View root = inflater.inflate(R.layout.dialog_ekip_tool_data_logger_download, parent, false);
        // When true, parent must be non-null, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DataLoggerDownloadBinding bind(@NonNull View rootView) {
        // Holds the ID currently being looked up, so that after a failed lookup the error names
        // exactly that view.
        int id;
        // Labeled block: each successful lookup nests one level deeper, and any null result drops
        // out of the nesting to the break, which skips straight to the exception.
        missingId: {
            id = R.id.brr_buttons_top;
            Barrier brrButtonsTop = ViewBindings.findChildViewById(rootView, id);
            if (brrButtonsTop != null) {
                id = R.id.btn_cta_cancel;
                MaterialButton btnCtaCancel = ViewBindings.findChildViewById(rootView, id);
                if (btnCtaCancel != null) {
                    id = R.id.btn_cta_download;
                    MaterialButton btnCtaDownload = ViewBindings.findChildViewById(rootView, id);
                    if (btnCtaDownload != null) {
                        id = R.id.lbl_filename;
                        MaterialTextView lblFilename = ViewBindings.findChildViewById(rootView, id);
                        if (lblFilename != null) {
                            id = R.id.lbl_time_frame;
                            MaterialTextView lblTimeFrame = ViewBindings.findChildViewById(rootView, id);
                            if (lblTimeFrame != null) {
                                id = R.id.range_time_frame;
                                RangeSlider rangeTimeFrame = ViewBindings.findChildViewById(rootView, id);
                                if (rangeTimeFrame != null) {
                                    id = R.id.til_filename;
                                    TextInputLayout tilFilename = ViewBindings.findChildViewById(rootView, id);
                                    if (tilFilename != null) {
                                        id = R.id.txt_filename;
                                        TextInputEditText txtFilename = ViewBindings.findChildViewById(rootView, id);
                                        if (txtFilename != null) {
                                            // Reached only when all eight lookups succeeded; a
                                            // root that is not a ConstraintLayout fails here with
                                            // ClassCastException instead.
                                            return new DataLoggerDownloadBinding((ConstraintLayout) rootView, brrButtonsTop, btnCtaCancel, btnCtaDownload, lblFilename, lblTimeFrame, rangeTimeFrame, tilFilename, txtFilename);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // Example: if btn_cta_download is absent, id still holds R.id.btn_cta_download, so the
        // message ends with that view's full resource name in package:id/btn_cta_download form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
