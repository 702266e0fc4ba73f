/*
 * Binds the log-detail accordion item, a ConstraintLayout with a vertical guideline, two header
 * labels and a value label. inflate creates it from its layout resource and hands it to bind. bind
 * maps resource ids to fields whose names differ from the ids: gdl_v_50p to verticalGuideline,
 * lbl_log_detail_header_1 and lbl_log_detail_header_2 to lblLogDetailHeader1 and
 * lblLogDetailHeader2, and lbl_log_detail_value to valueTextView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import it.abb.ekipconnect.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LogDetailAccordionItemBinding implements ViewBinding {
    public final Guideline verticalGuideline;

    public final TextView lblLogDetailHeader1;

    public final TextView lblLogDetailHeader2;

    public final TextView valueTextView;

    private final ConstraintLayout rootView;

    /**
     * The parameters headerTextView1 and headerTextView2 are stored in lblLogDetailHeader1 and
     * lblLogDetailHeader2. Keep that pairing if the arguments are reordered.
     */
    private LogDetailAccordionItemBinding(final ConstraintLayout rootView,
            final Guideline verticalGuideline, final TextView headerTextView1,
            final TextView headerTextView2, final TextView valueTextView) {
        this.rootView = rootView;
        this.verticalGuideline = verticalGuideline;
        this.lblLogDetailHeader1 = headerTextView1;
        this.lblLogDetailHeader2 = headerTextView2;
        this.valueTextView = valueTextView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static LogDetailAccordionItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View view = inflater.inflate(R.layout.layout_accordion_item_log_detail, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static LogDetailAccordionItemBinding bind(View rootView) {
        int id;
        // The guideline is required just like the labels, so a layout without gdl_v_50p cannot be
        // bound. The message uses the resource entry name, for example
        // <package>:id/lbl_log_detail_value, not the field name valueTextView.
        missingId:
        {
            id = R.id.gdl_v_50p;
            Guideline verticalGuideline = ViewBindings.findChildViewById(rootView, id);
            if (verticalGuideline == null) {
                break missingId;
            }

            id = R.id.lbl_log_detail_header_1;
            TextView headerTextView1 = ViewBindings.findChildViewById(rootView, id);
            if (headerTextView1 == null) {
                break missingId;
            }

            id = R.id.lbl_log_detail_header_2;
            TextView headerTextView2 = ViewBindings.findChildViewById(rootView, id);
            if (headerTextView2 == null) {
                break missingId;
            }

            id = R.id.lbl_log_detail_value;
            TextView valueTextView = ViewBindings.findChildViewById(rootView, id);
            if (valueTextView == null) {
                break missingId;
            }

            return new LogDetailAccordionItemBinding((ConstraintLayout) rootView,
                    verticalGuideline, headerTextView1, headerTextView2, valueTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
