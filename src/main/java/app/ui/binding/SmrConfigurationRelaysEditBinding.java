/*
 * Connects the fragment_smr_configuration_relays_edit layout to typed fields for its four radio
 * buttons, two radio groups, a RecyclerView and three text views, under a LinearLayout root.
 * inflate builds the view hierarchy and hands it to bind. bind finds each of the ten children by
 * ID in a fixed order and builds the holder only when all of them exist; otherwise it throws,
 * naming the first missing ID. Callers that already have an inflated view can call bind directly.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.abb.ekipconnect.R;

/**
 * ViewBinding del layout {@code fragment_smr_configuration_relays_edit}.
 */
public final class SmrConfigurationRelaysEditBinding implements ViewBinding {
    private final LinearLayout root;

    public final RadioButton autoResetRadioButton;

    public final RadioButton manualRemoteResetRadioButton;

    public final RadioButton normallyClosedRadioButton;

    public final RadioButton normallyOpenRadioButton;

    public final RadioGroup radioGroup;

    public final RadioGroup radioGroupReset;

    public final RecyclerView relaysRecyclerView;

    public final TextView textView10;

    public final TextView textView8;

    public final TextView textView9;

    private SmrConfigurationRelaysEditBinding(@NonNull LinearLayout root,
            @NonNull RadioButton autoResetRadioButton,
            @NonNull RadioButton manualRemoteResetRadioButton,
            @NonNull RadioButton normallyClosedRadioButton,
            @NonNull RadioButton normallyOpenRadioButton, @NonNull RadioGroup radioGroup,
            @NonNull RadioGroup radioGroupReset, @NonNull RecyclerView relaysRecyclerView,
            @NonNull TextView textView10, @NonNull TextView textView8,
            @NonNull TextView textView9) {
        this.root = root;
        this.autoResetRadioButton = autoResetRadioButton;
        this.manualRemoteResetRadioButton = manualRemoteResetRadioButton;
        this.normallyClosedRadioButton = normallyClosedRadioButton;
        this.normallyOpenRadioButton = normallyOpenRadioButton;
        this.radioGroup = radioGroup;
        this.radioGroupReset = radioGroupReset;
        this.relaysRecyclerView = relaysRecyclerView;
        this.textView10 = textView10;
        this.textView8 = textView8;
        this.textView9 = textView9;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates with attachToRoot fixed to false and then adds the view by hand. This way bind
     * always receives the inflated layout's own root, rather than the parent that inflate returns
     * when it attaches.
     */
    @NonNull
    public static SmrConfigurationRelaysEditBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent, boolean attachToParent) {
        // parent is passed even when not attaching so the inflater can build the root's layout
        // params from it.
        View root = inflater.inflate(R.layout.fragment_smr_configuration_relays_edit, parent, false);
        // Attaching happens before bind runs, so if bind then throws for a missing view, the
        // inflated view stays added to parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SmrConfigurationRelaysEditBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the same order as the constructor's parameters. id is updated before each
        // one, so a break leaves the failing ID behind for the message.
        missingId: {
            id = R.id.autoResetRadioButton;
            RadioButton autoResetRadioButton = ViewBindings.findChildViewById(rootView, id);
            if (autoResetRadioButton == null) {
                break missingId;
            }

            id = R.id.manualRemoteResetRadioButton;
            RadioButton manualRemoteResetRadioButton = ViewBindings.findChildViewById(rootView, id);
            if (manualRemoteResetRadioButton == null) {
                break missingId;
            }

            id = R.id.normallyClosedRadioButton;
            RadioButton normallyClosedRadioButton = ViewBindings.findChildViewById(rootView, id);
            if (normallyClosedRadioButton == null) {
                break missingId;
            }

            id = R.id.normallyOpenRadioButton;
            RadioButton normallyOpenRadioButton = ViewBindings.findChildViewById(rootView, id);
            if (normallyOpenRadioButton == null) {
                break missingId;
            }

            // The radio groups are looked up by their own IDs, separately from the radio buttons.
            // findChildViewById reaches descendants at any depth below rootView, so the buttons
            // are found wherever they are nested.
            id = R.id.radioGroup;
            RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
            if (radioGroup == null) {
                break missingId;
            }

            id = R.id.radioGroupReset;
            RadioGroup radioGroupReset = ViewBindings.findChildViewById(rootView, id);
            if (radioGroupReset == null) {
                break missingId;
            }

            id = R.id.relaysRecyclerView;
            RecyclerView relaysRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (relaysRecyclerView == null) {
                break missingId;
            }

            id = R.id.textView10;
            TextView textView10 = ViewBindings.findChildViewById(rootView, id);
            if (textView10 == null) {
                break missingId;
            }

            id = R.id.textView8;
            TextView textView8 = ViewBindings.findChildViewById(rootView, id);
            if (textView8 == null) {
                break missingId;
            }

            // With ten checks, a layout lacking both textView8 and textView9 reports only
            // textView8, since the lookups stop at the first failure.
            id = R.id.textView9;
            TextView textView9 = ViewBindings.findChildViewById(rootView, id);
            if (textView9 == null) {
                break missingId;
            }

            // Every local here is non-null by the checks above; the cast requires the root view to
            // be a LinearLayout.
            return new SmrConfigurationRelaysEditBinding((LinearLayout) rootView,
                    autoResetRadioButton, manualRemoteResetRadioButton, normallyClosedRadioButton,
                    normallyOpenRadioButton, radioGroup, radioGroupReset, relaysRecyclerView,
                    textView10, textView8, textView9);
        }
        // getResourceName gives the package-qualified name of the missing ID, which is appended to
        // the fixed message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
