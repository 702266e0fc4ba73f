/*
 * Binds the fragment_ekip_protection_quicksettings_detail layout, whose root is a
 * NestedScrollView, to twenty-six public view fields. These cover a switch, a line chart, tabs, a
 * spinner, two seek bars, four image buttons, text views and container layouts. inflate builds the
 * tree and attaches it if asked, then calls bind. bind takes the root itself as the scroll view,
 * then looks up twenty-five descendants in a fixed order and either builds the binding or throws
 * an exception naming the first ID it could not find. The binding keeps only these references and
 * sets no values on any view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.tabs.TabLayout;

import it.abb.ekipconnect.R;

/**
 * View Binding class for fragment_ekip_protection_quicksettings_detail.xml layout file
 */
public final class EkipProtectionQuicksettingsDetailBinding implements ViewBinding {
    /**
     * The inflated or supplied root. scrollView refers to the very same object, so getRoot() and
     * scrollView are interchangeable.
     */
    @NonNull
    private final NestedScrollView rootView;

    /**
     * Not a separate child: bind assigns the root to it directly, so this field has no ID lookup
     * and no failure path.
     */
    @NonNull
    public final NestedScrollView scrollView;

    /**
     * A Material Components switch. Its checked state is not touched here.
     */
    @NonNull
    public final SwitchMaterial enableProtectionSwitch;

    @NonNull
    public final Spinner gTimeSpinner;

    @NonNull
    public final TextView gTimeTextView;

    @NonNull
    public final LinearLayout linearLayout36;

    @NonNull
    public final LinearLayout linearLayout6;

    /**
     * A LineChart from the MPAndroidChart library. bind only locates it and sets no data, axes or
     * styling.
     */
    @NonNull
    public final LineChart protectionsSetsChart;

    @NonNull
    public final SeekBar rangeStepBar;

    /**
     * A Material TabLayout. bind adds no tabs or listeners, so its tabs come only from the layout
     * or from later calls by the owner.
     */
    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final TextView textView;

    @NonNull
    public final TextView textView18;

    /**
     * Like every other field, the threshold views are looked up from the root, not from within
     * thresholdLayout. bind therefore confirms that they exist somewhere in the tree, but not that
     * they sit inside this container.
     */
    @NonNull
    public final ConstraintLayout thresholdLayout;

    @NonNull
    public final TextView thresholdMaxValueTextView;

    @NonNull
    public final TextView thresholdMinValueTextView;

    @NonNull
    public final ImageButton thresholdMinusButton;

    @NonNull
    public final ImageButton thresholdPlusButton;

    @NonNull
    public final TextView thresholdValueTextView;

    @NonNull
    public final LinearLayout timeEnumLayout;

    /**
     * As with thresholdLayout, the time controls are found from the root rather than inside this
     * container, so moving them out of it would not make bind fail.
     */
    @NonNull
    public final ConstraintLayout timeLayout;

    @NonNull
    public final TextView timeMaxValueTextView;

    @NonNull
    public final TextView timeMinValueTextView;

    @NonNull
    public final ImageButton timeMinusButton;

    @NonNull
    public final ImageButton timePlusButton;

    @NonNull
    public final SeekBar timeSeekBar;

    @NonNull
    public final TextView timeValueTextView;

    @NonNull
    public final LinearLayout valuesLayout;

    /**
     * Takes the root twice, once typed as rootView and once as scrollView. bind passes the same
     * object for both, and every other argument has been checked for null.
     */
    private EkipProtectionQuicksettingsDetailBinding(@NonNull NestedScrollView rootView,
                                                     @NonNull NestedScrollView scrollView,
                                                     @NonNull SwitchMaterial enableProtectionSwitch,
                                                     @NonNull Spinner gTimeSpinner, @NonNull TextView gTimeTextView,
                                                     @NonNull LinearLayout linearLayout36, @NonNull LinearLayout linearLayout6,
                                                     @NonNull LineChart protectionsSetsChart, @NonNull SeekBar rangeStepBar,
                                                     @NonNull TabLayout tabLayout, @NonNull TextView textView,
                                                     @NonNull TextView textView18, @NonNull ConstraintLayout thresholdLayout,
                                                     @NonNull TextView thresholdMaxValueTextView, @NonNull TextView thresholdMinValueTextView,
                                                     @NonNull ImageButton thresholdMinusButton, @NonNull ImageButton thresholdPlusButton,
                                                     @NonNull TextView thresholdValueTextView, @NonNull LinearLayout timeEnumLayout,
                                                     @NonNull ConstraintLayout timeLayout, @NonNull TextView timeMaxValueTextView,
                                                     @NonNull TextView timeMinValueTextView, @NonNull ImageButton timeMinusButton,
                                                     @NonNull ImageButton timePlusButton, @NonNull SeekBar timeSeekBar,
                                                     @NonNull TextView timeValueTextView, @NonNull LinearLayout valuesLayout) {
        this.rootView = rootView;
        this.scrollView = scrollView;
        this.enableProtectionSwitch = enableProtectionSwitch;
        this.gTimeSpinner = gTimeSpinner;
        this.gTimeTextView = gTimeTextView;
        this.linearLayout36 = linearLayout36;
        this.linearLayout6 = linearLayout6;
        this.protectionsSetsChart = protectionsSetsChart;
        this.rangeStepBar = rangeStepBar;
        this.tabLayout = tabLayout;
        this.textView = textView;
        this.textView18 = textView18;
        this.thresholdLayout = thresholdLayout;
        this.thresholdMaxValueTextView = thresholdMaxValueTextView;
        this.thresholdMinValueTextView = thresholdMinValueTextView;
        this.thresholdMinusButton = thresholdMinusButton;
        this.thresholdPlusButton = thresholdPlusButton;
        this.thresholdValueTextView = thresholdValueTextView;
        this.timeEnumLayout = timeEnumLayout;
        this.timeLayout = timeLayout;
        this.timeMaxValueTextView = timeMaxValueTextView;
        this.timeMinValueTextView = timeMinValueTextView;
        this.timeMinusButton = timeMinusButton;
        this.timePlusButton = timePlusButton;
        this.timeSeekBar = timeSeekBar;
        this.timeValueTextView = timeValueTextView;
        this.valuesLayout = valuesLayout;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static EkipProtectionQuicksettingsDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for the root's layout parameters. With false, the inflater
        // returns the NestedScrollView itself, and the separate step below attaches it.
        @NonNull View root = inflater.inflate(R.layout.fragment_ekip_protection_quicksettings_detail, parent, false);
        // Requires a non-null parent when true. The view is attached before bind checks its
        // children.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EkipProtectionQuicksettingsDetailBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup that returns null breaks out of this labeled block, leaving id set to the ID
        // being searched, so the code after the block can name it. When several views are missing,
        // the lookup order decides which one is reported: if both gTimeSpinner and timeSeekBar are
        // absent, gTimeSpinner is named.
        missingId:
        {
            // Cast before any lookup, so a root of another class throws ClassCastException at once
            // and never reaches the missing-view message. The root needs no null check of its own
            // here.
            @NonNull NestedScrollView scrollView = (NestedScrollView) rootView;

            // Every lookup searches only the root's descendants. A matching view of the wrong
            // class fails with ClassCastException at the assignment rather than by returning null.
            id = R.id.enableProtectionSwitch;
            SwitchMaterial enableProtectionSwitch = ViewBindings.findChildViewById(rootView, id);
            if (enableProtectionSwitch == null) {
                break missingId;
            }

            id = R.id.gTimeSpinner;
            Spinner gTimeSpinner = ViewBindings.findChildViewById(rootView, id);
            if (gTimeSpinner == null) {
                break missingId;
            }

            id = R.id.gTimeTextView;
            TextView gTimeTextView = ViewBindings.findChildViewById(rootView, id);
            if (gTimeTextView == null) {
                break missingId;
            }

            id = R.id.linearLayout36;
            LinearLayout linearLayout36 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout36 == null) {
                break missingId;
            }

            id = R.id.linearLayout6;
            LinearLayout linearLayout6 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout6 == null) {
                break missingId;
            }

            id = R.id.protectionsSetsChart;
            LineChart protectionsSetsChart = ViewBindings.findChildViewById(rootView, id);
            if (protectionsSetsChart == null) {
                break missingId;
            }

            id = R.id.rangeStepBar;
            SeekBar rangeStepBar = ViewBindings.findChildViewById(rootView, id);
            if (rangeStepBar == null) {
                break missingId;
            }

            id = R.id.tabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            id = R.id.textView18;
            TextView textView18 = ViewBindings.findChildViewById(rootView, id);
            if (textView18 == null) {
                break missingId;
            }

            id = R.id.thresholdLayout;
            ConstraintLayout thresholdLayout = ViewBindings.findChildViewById(rootView, id);
            if (thresholdLayout == null) {
                break missingId;
            }

            id = R.id.thresholdMaxValueTextView;
            TextView thresholdMaxValueTextView = ViewBindings.findChildViewById(rootView, id);
            if (thresholdMaxValueTextView == null) {
                break missingId;
            }

            id = R.id.thresholdMinValueTextView;
            TextView thresholdMinValueTextView = ViewBindings.findChildViewById(rootView, id);
            if (thresholdMinValueTextView == null) {
                break missingId;
            }

            id = R.id.thresholdMinusButton;
            ImageButton thresholdMinusButton = ViewBindings.findChildViewById(rootView, id);
            if (thresholdMinusButton == null) {
                break missingId;
            }

            id = R.id.thresholdPlusButton;
            ImageButton thresholdPlusButton = ViewBindings.findChildViewById(rootView, id);
            if (thresholdPlusButton == null) {
                break missingId;
            }

            // The resource ID here is threshold_value_text_view, although the field is
            // thresholdValueTextView. The error message would show the underscore form.
            id = R.id.threshold_value_text_view;
            TextView thresholdValueTextView = ViewBindings.findChildViewById(rootView, id);
            if (thresholdValueTextView == null) {
                break missingId;
            }

            id = R.id.timeEnumLayout;
            LinearLayout timeEnumLayout = ViewBindings.findChildViewById(rootView, id);
            if (timeEnumLayout == null) {
                break missingId;
            }

            id = R.id.timeLayout;
            ConstraintLayout timeLayout = ViewBindings.findChildViewById(rootView, id);
            if (timeLayout == null) {
                break missingId;
            }

            id = R.id.timeMaxValueTextView;
            TextView timeMaxValueTextView = ViewBindings.findChildViewById(rootView, id);
            if (timeMaxValueTextView == null) {
                break missingId;
            }

            id = R.id.timeMinValueTextView;
            TextView timeMinValueTextView = ViewBindings.findChildViewById(rootView, id);
            if (timeMinValueTextView == null) {
                break missingId;
            }

            id = R.id.timeMinusButton;
            ImageButton timeMinusButton = ViewBindings.findChildViewById(rootView, id);
            if (timeMinusButton == null) {
                break missingId;
            }

            id = R.id.timePlusButton;
            ImageButton timePlusButton = ViewBindings.findChildViewById(rootView, id);
            if (timePlusButton == null) {
                break missingId;
            }

            id = R.id.timeSeekBar;
            SeekBar timeSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (timeSeekBar == null) {
                break missingId;
            }

            id = R.id.timeValueTextView;
            TextView timeValueTextView = ViewBindings.findChildViewById(rootView, id);
            if (timeValueTextView == null) {
                break missingId;
            }

            id = R.id.valuesLayout;
            LinearLayout valuesLayout = ViewBindings.findChildViewById(rootView, id);
            if (valuesLayout == null) {
                break missingId;
            }

            // Reached only when all twenty-five lookups succeed. rootView is passed both as the
            // root and, through scrollView, as the scroll view field.
            return new EkipProtectionQuicksettingsDetailBinding((NestedScrollView) rootView, scrollView, enableProtectionSwitch,
                    gTimeSpinner, gTimeTextView, linearLayout36, linearLayout6,
                    protectionsSetsChart, rangeStepBar, tabLayout, textView,
                    textView18, thresholdLayout, thresholdMaxValueTextView, thresholdMinValueTextView,
                    thresholdMinusButton, thresholdPlusButton, thresholdValueTextView, timeEnumLayout,
                    timeLayout, timeMaxValueTextView, timeMinValueTextView, timeMinusButton,
                    timePlusButton, timeSeekBar, timeValueTextView, valuesLayout);
        }
        // getResourceName gives the package:type/entry form of the missing ID, for example ending
        // in id/timeSeekBar when that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
