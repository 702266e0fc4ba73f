/*
 * Binds a view tree rooted at a MaterialCardView to thirty typed children: seven ConstraintLayout
 * Barriers, one Guideline, fifteen MaterialTextViews and seven plain Views. There is no inflate
 * method, so callers pass a root that is already built to bind. bind looks up each child by id in
 * the order the fields are declared and stops at the first one absent, throwing a
 * NullPointerException that names it. Otherwise it passes all thirty views to the private
 * constructor. The children form groups named max, mean, min, offset, peak2peak, rms and scale,
 * plus a name label, a colour view and a guideline.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.abb.ekipconnect.R;

/**
 * Fields containing signal information
 */
public final class SignalInfoBinding implements ViewBinding {
    /**
     * Declared as MaterialCardView, so bind's cast of the root requires the layout's top element
     * to be that class or a subclass. getRoot returns it with this narrower type.
     */
    @androidx.annotation.NonNull
    private final com.google.android.material.card.MaterialCardView rootView;

    /**
     * First of seven Barriers, one for each of max, mean, min, offset, peak2peak, rms and scale.
     * Each is fetched from its R.id.brr_signal_info_ id and cast to Barrier, so a different view
     * type under any of those ids breaks bind.
     */
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.Barrier brrSignalInfoMax;

    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.Barrier brrSignalInfoMean;

    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.Barrier brrSignalInfoMin;

    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.Barrier brrSignalInfoOffset;

    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.Barrier brrSignalInfoPeak2peak;

    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.Barrier brrSignalInfoRms;

    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.Barrier brrSignalInfoScale;

    /**
     * The only Guideline, found under R.id.gdl_v_50p. Like every child field here, its name is the
     * camel-case form of its id, so renaming the id in the layout means renaming the field and
     * every use of it.
     */
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.Guideline gdlV50p;

    /**
     * Labels and value texts come in pairs for each group, such as lblSignalInfoMax with
     * lblSignalInfoMaxValue. bind requires both members of every pair, so removing only the value
     * view from the layout still makes binding fail.
     */
    @androidx.annotation.NonNull
    public final com.google.android.material.textview.MaterialTextView lblSignalInfoMax;

    @androidx.annotation.NonNull
    public final com.google.android.material.textview.MaterialTextView lblSignalInfoMaxValue;

    @androidx.annotation.NonNull
    public final com.google.android.material.textview.MaterialTextView lblSignalInfoMean;

    @androidx.annotation.NonNull
    public final com.google.android.material.textview.MaterialTextView lblSignalInfoMeanValue;

    @androidx.annotation.NonNull
    public final com.google.android.material.textview.MaterialTextView lblSignalInfoMin;

    @androidx.annotation.NonNull
    public final com.google.android.material.textview.MaterialTextView lblSignalInfoMinValue;

    /**
     * The only MaterialTextView without a Value partner. It sits between the min and offset pairs
     * because the fields follow alphabetical order.
     */
    @androidx.annotation.NonNull
    public final com.google.android.material.textview.MaterialTextView lblSignalInfoName;

    /**
     * The offset group has a label, a value and a barrier but no sep_ view. That is why there are
     * six separators against seven barriers.
     */
    @androidx.annotation.NonNull
    public final com.google.android.material.textview.MaterialTextView lblSignalInfoOffset;

    @androidx.annotation.NonNull
    public final com.google.android.material.textview.MaterialTextView lblSignalInfoOffsetValue;

    @androidx.annotation.NonNull
    public final com.google.android.material.textview.MaterialTextView lblSignalInfoPeak2peak;

    @androidx.annotation.NonNull
    public final com.google.android.material.textview.MaterialTextView lblSignalInfoPeak2peakValue;

    @androidx.annotation.NonNull
    public final com.google.android.material.textview.MaterialTextView lblSignalInfoRms;

    @androidx.annotation.NonNull
    public final com.google.android.material.textview.MaterialTextView lblSignalInfoRmsValue;

    @androidx.annotation.NonNull
    public final com.google.android.material.textview.MaterialTextView lblSignalInfoScale;

    @androidx.annotation.NonNull
    public final com.google.android.material.textview.MaterialTextView lblSignalInfoScaleValue;

    /**
     * Separators are held as plain View, so bind applies no cast to them. Any view class placed
     * under an R.id.sep_signal_info_ id is accepted.
     */
    @androidx.annotation.NonNull
    public final android.view.View sepSignalInfoMax;

    @androidx.annotation.NonNull
    public final android.view.View sepSignalInfoMean;

    @androidx.annotation.NonNull
    public final android.view.View sepSignalInfoMin;

    @androidx.annotation.NonNull
    public final android.view.View sepSignalInfoPeak2peak;

    @androidx.annotation.NonNull
    public final android.view.View sepSignalInfoRms;

    @androidx.annotation.NonNull
    public final android.view.View sepSignalInfoScale;

    /**
     * Also held as an uncast View. It is looked up last, so its id is reported only when all
     * twenty-nine earlier lookups succeeded.
     */
    @androidx.annotation.NonNull
    public final android.view.View viewSignalInfoColor;

    /**
     * Private and called only from bind with arguments already checked for null. Its parameters
     * repeat types in long runs, for example fifteen MaterialTextViews in a row, so the call in
     * bind must list arguments in exactly this order. A swap still compiles but binds the wrong
     * view to a field.
     */
    private SignalInfoBinding(@androidx.annotation.NonNull com.google.android.material.card.MaterialCardView rootView,
                              @androidx.annotation.NonNull androidx.constraintlayout.widget.Barrier brrSignalInfoMax,
                              @androidx.annotation.NonNull androidx.constraintlayout.widget.Barrier brrSignalInfoMean,
                              @androidx.annotation.NonNull androidx.constraintlayout.widget.Barrier brrSignalInfoMin,
                              @androidx.annotation.NonNull androidx.constraintlayout.widget.Barrier brrSignalInfoOffset,
                              @androidx.annotation.NonNull androidx.constraintlayout.widget.Barrier brrSignalInfoPeak2peak,
                              @androidx.annotation.NonNull androidx.constraintlayout.widget.Barrier brrSignalInfoRms,
                              @androidx.annotation.NonNull androidx.constraintlayout.widget.Barrier brrSignalInfoScale,
                              @androidx.annotation.NonNull androidx.constraintlayout.widget.Guideline gdlV50p,
                              @androidx.annotation.NonNull com.google.android.material.textview.MaterialTextView lblSignalInfoMax,
                              @androidx.annotation.NonNull com.google.android.material.textview.MaterialTextView lblSignalInfoMaxValue,
                              @androidx.annotation.NonNull com.google.android.material.textview.MaterialTextView lblSignalInfoMean,
                              @androidx.annotation.NonNull com.google.android.material.textview.MaterialTextView lblSignalInfoMeanValue,
                              @androidx.annotation.NonNull com.google.android.material.textview.MaterialTextView lblSignalInfoMin,
                              @androidx.annotation.NonNull com.google.android.material.textview.MaterialTextView lblSignalInfoMinValue,
                              @androidx.annotation.NonNull com.google.android.material.textview.MaterialTextView lblSignalInfoName,
                              @androidx.annotation.NonNull com.google.android.material.textview.MaterialTextView lblSignalInfoOffset,
                              @androidx.annotation.NonNull com.google.android.material.textview.MaterialTextView lblSignalInfoOffsetValue,
                              @androidx.annotation.NonNull com.google.android.material.textview.MaterialTextView lblSignalInfoPeak2peak,
                              @androidx.annotation.NonNull com.google.android.material.textview.MaterialTextView lblSignalInfoPeak2peakValue,
                              @androidx.annotation.NonNull com.google.android.material.textview.MaterialTextView lblSignalInfoRms,
                              @androidx.annotation.NonNull com.google.android.material.textview.MaterialTextView lblSignalInfoRmsValue,
                              @androidx.annotation.NonNull com.google.android.material.textview.MaterialTextView lblSignalInfoScale,
                              @androidx.annotation.NonNull com.google.android.material.textview.MaterialTextView lblSignalInfoScaleValue,
                              @androidx.annotation.NonNull android.view.View sepSignalInfoMax,
                              @androidx.annotation.NonNull android.view.View sepSignalInfoMean,
                              @androidx.annotation.NonNull android.view.View sepSignalInfoMin,
                              @androidx.annotation.NonNull android.view.View sepSignalInfoPeak2peak,
                              @androidx.annotation.NonNull android.view.View sepSignalInfoRms,
                              @androidx.annotation.NonNull android.view.View sepSignalInfoScale,
                              @androidx.annotation.NonNull android.view.View viewSignalInfoColor) {
        this.rootView = rootView;
        this.brrSignalInfoMax = brrSignalInfoMax;
        this.brrSignalInfoMean = brrSignalInfoMean;
        this.brrSignalInfoMin = brrSignalInfoMin;
        this.brrSignalInfoOffset = brrSignalInfoOffset;
        this.brrSignalInfoPeak2peak = brrSignalInfoPeak2peak;
        this.brrSignalInfoRms = brrSignalInfoRms;
        this.brrSignalInfoScale = brrSignalInfoScale;
        this.gdlV50p = gdlV50p;
        this.lblSignalInfoMax = lblSignalInfoMax;
        this.lblSignalInfoMaxValue = lblSignalInfoMaxValue;
        this.lblSignalInfoMean = lblSignalInfoMean;
        this.lblSignalInfoMeanValue = lblSignalInfoMeanValue;
        this.lblSignalInfoMin = lblSignalInfoMin;
        this.lblSignalInfoMinValue = lblSignalInfoMinValue;
        this.lblSignalInfoName = lblSignalInfoName;
        this.lblSignalInfoOffset = lblSignalInfoOffset;
        this.lblSignalInfoOffsetValue = lblSignalInfoOffsetValue;
        this.lblSignalInfoPeak2peak = lblSignalInfoPeak2peak;
        this.lblSignalInfoPeak2peakValue = lblSignalInfoPeak2peakValue;
        this.lblSignalInfoRms = lblSignalInfoRms;
        this.lblSignalInfoRmsValue = lblSignalInfoRmsValue;
        this.lblSignalInfoScale = lblSignalInfoScale;
        this.lblSignalInfoScaleValue = lblSignalInfoScaleValue;
        this.sepSignalInfoMax = sepSignalInfoMax;
        this.sepSignalInfoMean = sepSignalInfoMean;
        this.sepSignalInfoMin = sepSignalInfoMin;
        this.sepSignalInfoPeak2peak = sepSignalInfoPeak2peak;
        this.sepSignalInfoRms = sepSignalInfoRms;
        this.sepSignalInfoScale = sepSignalInfoScale;
        this.viewSignalInfoColor = viewSignalInfoColor;
    }

    /**
     * Overrides ViewBinding.getRoot with the narrower MaterialCardView return type, so callers can
     * use card methods on the root without a cast.
     */
    @Override
    @androidx.annotation.NonNull
    public com.google.android.material.card.MaterialCardView getRoot() {
        return rootView;
    }

    /**
     * Needs a root that already contains all thirty children. A missing child gives
     * NullPointerException with its resource name, and a child of the wrong class gives
     * ClassCastException at its own cast. A root that is not a MaterialCardView gives
     * ClassCastException only at the final constructor call.
     */
    @androidx.annotation.NonNull
    public static SignalInfoBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
        // Looks up every required child view; the first one missing ends the block and is reported.
        int id;
        // id is reassigned before every lookup, so after a break it still holds the id of the view
        // that was not found. The shared message code below the block depends on that.
        missingId:
        {
            // The barriers are looked up first, in the order max, mean, min, offset, peak2peak,
            // rms, scale, matching the field order.
            id = R.id.brr_signal_info_max;
            androidx.constraintlayout.widget.Barrier brrSignalInfoMax = (androidx.constraintlayout.widget.Barrier) ViewBindings.findChildViewById(rootView, id);
            if (brrSignalInfoMax == null) {
                break missingId;
            }

            id = R.id.brr_signal_info_mean;
            androidx.constraintlayout.widget.Barrier brrSignalInfoMean = (androidx.constraintlayout.widget.Barrier) ViewBindings.findChildViewById(rootView, id);
            if (brrSignalInfoMean == null) {
                break missingId;
            }

            id = R.id.brr_signal_info_min;
            androidx.constraintlayout.widget.Barrier brrSignalInfoMin = (androidx.constraintlayout.widget.Barrier) ViewBindings.findChildViewById(rootView, id);
            if (brrSignalInfoMin == null) {
                break missingId;
            }

            id = R.id.brr_signal_info_offset;
            androidx.constraintlayout.widget.Barrier brrSignalInfoOffset = (androidx.constraintlayout.widget.Barrier) ViewBindings.findChildViewById(rootView, id);
            if (brrSignalInfoOffset == null) {
                break missingId;
            }

            id = R.id.brr_signal_info_peak2peak;
            androidx.constraintlayout.widget.Barrier brrSignalInfoPeak2peak = (androidx.constraintlayout.widget.Barrier) ViewBindings.findChildViewById(rootView, id);
            if (brrSignalInfoPeak2peak == null) {
                break missingId;
            }

            id = R.id.brr_signal_info_rms;
            androidx.constraintlayout.widget.Barrier brrSignalInfoRms = (androidx.constraintlayout.widget.Barrier) ViewBindings.findChildViewById(rootView, id);
            if (brrSignalInfoRms == null) {
                break missingId;
            }

            id = R.id.brr_signal_info_scale;
            androidx.constraintlayout.widget.Barrier brrSignalInfoScale = (androidx.constraintlayout.widget.Barrier) ViewBindings.findChildViewById(rootView, id);
            if (brrSignalInfoScale == null) {
                break missingId;
            }

            // For example, if all seven barriers are present but the guideline is not, this eighth
            // lookup breaks out with id equal to R.id.gdl_v_50p, and the message reports that
            // resource name.
            id = R.id.gdl_v_50p;
            androidx.constraintlayout.widget.Guideline gdlV50p = (androidx.constraintlayout.widget.Guideline) ViewBindings.findChildViewById(rootView, id);
            if (gdlV50p == null) {
                break missingId;
            }

            // The fifteen text views follow in field order, each label directly before its _value
            // partner. Adding a new pair means adding a field, a constructor parameter, an
            // assignment, a lookup here and an argument in the final call, all in matching
            // positions.
            id = R.id.lbl_signal_info_max;
            com.google.android.material.textview.MaterialTextView lblSignalInfoMax = (com.google.android.material.textview.MaterialTextView) ViewBindings.findChildViewById(rootView, id);
            if (lblSignalInfoMax == null) {
                break missingId;
            }

            id = R.id.lbl_signal_info_max_value;
            com.google.android.material.textview.MaterialTextView lblSignalInfoMaxValue = (com.google.android.material.textview.MaterialTextView) ViewBindings.findChildViewById(rootView, id);
            if (lblSignalInfoMaxValue == null) {
                break missingId;
            }

            id = R.id.lbl_signal_info_mean;
            com.google.android.material.textview.MaterialTextView lblSignalInfoMean = (com.google.android.material.textview.MaterialTextView) ViewBindings.findChildViewById(rootView, id);
            if (lblSignalInfoMean == null) {
                break missingId;
            }

            id = R.id.lbl_signal_info_mean_value;
            com.google.android.material.textview.MaterialTextView lblSignalInfoMeanValue = (com.google.android.material.textview.MaterialTextView) ViewBindings.findChildViewById(rootView, id);
            if (lblSignalInfoMeanValue == null) {
                break missingId;
            }

            id = R.id.lbl_signal_info_min;
            com.google.android.material.textview.MaterialTextView lblSignalInfoMin = (com.google.android.material.textview.MaterialTextView) ViewBindings.findChildViewById(rootView, id);
            if (lblSignalInfoMin == null) {
                break missingId;
            }

            id = R.id.lbl_signal_info_min_value;
            com.google.android.material.textview.MaterialTextView lblSignalInfoMinValue = (com.google.android.material.textview.MaterialTextView) ViewBindings.findChildViewById(rootView, id);
            if (lblSignalInfoMinValue == null) {
                break missingId;
            }

            // The name label has no value partner, so only one lookup belongs to it before the
            // offset pair begins.
            id = R.id.lbl_signal_info_name;
            com.google.android.material.textview.MaterialTextView lblSignalInfoName = (com.google.android.material.textview.MaterialTextView) ViewBindings.findChildViewById(rootView, id);
            if (lblSignalInfoName == null) {
                break missingId;
            }

            id = R.id.lbl_signal_info_offset;
            com.google.android.material.textview.MaterialTextView lblSignalInfoOffset = (com.google.android.material.textview.MaterialTextView) ViewBindings.findChildViewById(rootView, id);
            if (lblSignalInfoOffset == null) {
                break missingId;
            }

            id = R.id.lbl_signal_info_offset_value;
            com.google.android.material.textview.MaterialTextView lblSignalInfoOffsetValue = (com.google.android.material.textview.MaterialTextView) ViewBindings.findChildViewById(rootView, id);
            if (lblSignalInfoOffsetValue == null) {
                break missingId;
            }

            id = R.id.lbl_signal_info_peak2peak;
            com.google.android.material.textview.MaterialTextView lblSignalInfoPeak2peak = (com.google.android.material.textview.MaterialTextView) ViewBindings.findChildViewById(rootView, id);
            if (lblSignalInfoPeak2peak == null) {
                break missingId;
            }

            id = R.id.lbl_signal_info_peak2peak_value;
            com.google.android.material.textview.MaterialTextView lblSignalInfoPeak2peakValue = (com.google.android.material.textview.MaterialTextView) ViewBindings.findChildViewById(rootView, id);
            if (lblSignalInfoPeak2peakValue == null) {
                break missingId;
            }

            id = R.id.lbl_signal_info_rms;
            com.google.android.material.textview.MaterialTextView lblSignalInfoRms = (com.google.android.material.textview.MaterialTextView) ViewBindings.findChildViewById(rootView, id);
            if (lblSignalInfoRms == null) {
                break missingId;
            }

            id = R.id.lbl_signal_info_rms_value;
            com.google.android.material.textview.MaterialTextView lblSignalInfoRmsValue = (com.google.android.material.textview.MaterialTextView) ViewBindings.findChildViewById(rootView, id);
            if (lblSignalInfoRmsValue == null) {
                break missingId;
            }

            id = R.id.lbl_signal_info_scale;
            com.google.android.material.textview.MaterialTextView lblSignalInfoScale = (com.google.android.material.textview.MaterialTextView) ViewBindings.findChildViewById(rootView, id);
            if (lblSignalInfoScale == null) {
                break missingId;
            }

            id = R.id.lbl_signal_info_scale_value;
            com.google.android.material.textview.MaterialTextView lblSignalInfoScaleValue = (com.google.android.material.textview.MaterialTextView) ViewBindings.findChildViewById(rootView, id);
            if (lblSignalInfoScaleValue == null) {
                break missingId;
            }

            // Separator and colour views are read as View with no cast, so this lookup and the six
            // after it fail only when the id is absent from the tree.
            id = R.id.sep_signal_info_max;
            android.view.View sepSignalInfoMax = ViewBindings.findChildViewById(rootView, id);
            if (sepSignalInfoMax == null) {
                break missingId;
            }

            id = R.id.sep_signal_info_mean;
            android.view.View sepSignalInfoMean = ViewBindings.findChildViewById(rootView, id);
            if (sepSignalInfoMean == null) {
                break missingId;
            }

            id = R.id.sep_signal_info_min;
            android.view.View sepSignalInfoMin = ViewBindings.findChildViewById(rootView, id);
            if (sepSignalInfoMin == null) {
                break missingId;
            }

            id = R.id.sep_signal_info_peak2peak;
            android.view.View sepSignalInfoPeak2peak = ViewBindings.findChildViewById(rootView, id);
            if (sepSignalInfoPeak2peak == null) {
                break missingId;
            }

            id = R.id.sep_signal_info_rms;
            android.view.View sepSignalInfoRms = ViewBindings.findChildViewById(rootView, id);
            if (sepSignalInfoRms == null) {
                break missingId;
            }

            id = R.id.sep_signal_info_scale;
            android.view.View sepSignalInfoScale = ViewBindings.findChildViewById(rootView, id);
            if (sepSignalInfoScale == null) {
                break missingId;
            }

            // The thirtieth and last lookup. If it succeeds, every field of the new instance is
            // known to be non-null.
            id = R.id.view_signal_info_color;
            android.view.View viewSignalInfoColor = ViewBindings.findChildViewById(rootView, id);
            if (viewSignalInfoColor == null) {
                break missingId;
            }

            // Reached only when all thirty lookups returned non-null. The root cast here is the
            // last check that can fail.
            return new SignalInfoBinding((com.google.android.material.card.MaterialCardView) rootView, brrSignalInfoMax,
                    brrSignalInfoMean, brrSignalInfoMin, brrSignalInfoOffset, brrSignalInfoPeak2peak,
                    brrSignalInfoRms, brrSignalInfoScale, gdlV50p, lblSignalInfoMax, lblSignalInfoMaxValue,
                    lblSignalInfoMean, lblSignalInfoMeanValue, lblSignalInfoMin, lblSignalInfoMinValue,
                    lblSignalInfoName, lblSignalInfoOffset, lblSignalInfoOffsetValue, lblSignalInfoPeak2peak,
                    lblSignalInfoPeak2peakValue, lblSignalInfoRms, lblSignalInfoRmsValue, lblSignalInfoScale,
                    lblSignalInfoScaleValue, sepSignalInfoMax, sepSignalInfoMean, sepSignalInfoMin,
                    sepSignalInfoPeak2peak, sepSignalInfoRms, sepSignalInfoScale, viewSignalInfoColor);
        }
        // Runs only after a break. getResourceName expands the integer id into its full resource
        // name, so the exception states which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
