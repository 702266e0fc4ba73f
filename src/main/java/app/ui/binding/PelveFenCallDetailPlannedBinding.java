/*
 * Connects the fragment_remote_assistance_call_detail_planned layout, whose root is a
 * LinearLayout, to ten typed view fields. inflate inflates the layout without attaching it, adds
 * it to the parent only when asked, and hands the root to bind. bind looks up every required id in
 * a fixed order and throws a NullPointerException naming the first id it cannot find. It builds
 * the binding only after all ten views are found, so every public field is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.abb.ekipconnect.R;

/**
 * The constructor is private, so bind is the only way to get an instance. Each field is final and
 * set once.
 */
public final class PelveFenCallDetailPlannedBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout activeStatusLayout;

    @NonNull
    public final TextView addToCalendarTextView;

    @NonNull
    public final TextView countryTextView;

    @NonNull
    public final TextView dateTimeTextView;

    @NonNull
    public final TextView phoneTextView;

    @NonNull
    public final TextView productTypeTextView;

    @NonNull
    public final TextView rescheduleTextView;

    @NonNull
    public final TextView slotDetailTextView;

    @NonNull
    public final Button startCallButton;

    @NonNull
    public final TextView statusTextView;

    /**
     * The lookups run in declaration order and stop at the first view that is absent. The cast of
     * rootView to LinearLayout is made only after all of them succeed.
     */
    @NonNull
    public static PelveFenCallDetailPlannedBinding bind(@NonNull View rootView) {
        // id always holds the id of the lookup currently in progress. After a break it still names
        // the view that was not found.
        int id = R.id.activeStatusLayout;
        // A break jumps past the return to the throw below. Finishing the block returns the
        // binding.
        missing_id:
        {
            LinearLayout activeStatusLayout = ViewBindings.findChildViewById(rootView, id);
            // Example: if activeStatusLayout is found but addToCalendarTextView is not, the break
            // happens at the next check with id equal to R.id.addToCalendarTextView, and that name
            // goes into the error message.
            if (activeStatusLayout == null) {
                break missing_id;
            }

            id = R.id.addToCalendarTextView;
            TextView addToCalendarTextView = ViewBindings.findChildViewById(rootView, id);
            if (addToCalendarTextView == null) {
                break missing_id;
            }

            id = R.id.countryTextView;
            TextView countryTextView = ViewBindings.findChildViewById(rootView, id);
            if (countryTextView == null) {
                break missing_id;
            }

            id = R.id.dateTimeTextView;
            TextView dateTimeTextView = ViewBindings.findChildViewById(rootView, id);
            if (dateTimeTextView == null) {
                break missing_id;
            }

            id = R.id.phoneTextView;
            TextView phoneTextView = ViewBindings.findChildViewById(rootView, id);
            if (phoneTextView == null) {
                break missing_id;
            }

            id = R.id.productTypeTextView;
            TextView productTypeTextView = ViewBindings.findChildViewById(rootView, id);
            if (productTypeTextView == null) {
                break missing_id;
            }

            id = R.id.rescheduleTextView;
            TextView rescheduleTextView = ViewBindings.findChildViewById(rootView, id);
            if (rescheduleTextView == null) {
                break missing_id;
            }

            id = R.id.slotDetailTextView;
            TextView slotDetailTextView = ViewBindings.findChildViewById(rootView, id);
            if (slotDetailTextView == null) {
                break missing_id;
            }

            id = R.id.startCallButton;
            // startCallButton is the only field of type Button. The other lookups produce
            // TextViews, apart from activeStatusLayout.
            Button startCallButton = ViewBindings.findChildViewById(rootView, id);
            if (startCallButton == null) {
                break missing_id;
            }

            id = R.id.statusTextView;
            TextView statusTextView = ViewBindings.findChildViewById(rootView, id);
            if (statusTextView == null) {
                break missing_id;
            }

            // Nine of the arguments are TextViews or LinearLayouts, so their order has to match
            // the constructor exactly. A swap would compile and bind the wrong views.
            return new PelveFenCallDetailPlannedBinding((LinearLayout) rootView,
                    activeStatusLayout, addToCalendarTextView, countryTextView, dateTimeTextView,
                    phoneTextView, productTypeTextView, rescheduleTextView, slotDetailTextView,
                    startCallButton, statusTextView);
        }
        // This line is reached only through a break. The numeric id is turned into its resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static PelveFenCallDetailPlannedBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_remote_assistance_call_detail_planned, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The view is added to parent before bind runs, so a missing id leaves the inflated view
        // attached.
        return bind(root);
    }

    /**
     * This constructor only stores references, in the same order as bind passes them.
     */
    private PelveFenCallDetailPlannedBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout activeStatusLayout, @NonNull TextView addToCalendarTextView,
            @NonNull TextView countryTextView, @NonNull TextView dateTimeTextView,
            @NonNull TextView phoneTextView, @NonNull TextView productTypeTextView,
            @NonNull TextView rescheduleTextView, @NonNull TextView slotDetailTextView,
            @NonNull Button startCallButton, @NonNull TextView statusTextView) {
        this.rootView = rootView;
        this.activeStatusLayout = activeStatusLayout;
        this.addToCalendarTextView = addToCalendarTextView;
        this.countryTextView = countryTextView;
        this.dateTimeTextView = dateTimeTextView;
        this.phoneTextView = phoneTextView;
        this.productTypeTextView = productTypeTextView;
        this.rescheduleTextView = rescheduleTextView;
        this.slotDetailTextView = slotDetailTextView;
        this.startCallButton = startCallButton;
        this.statusTextView = statusTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
