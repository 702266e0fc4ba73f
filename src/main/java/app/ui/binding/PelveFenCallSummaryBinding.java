package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import it.abb.ekipconnect.R;

/**
 * Data-binding base for the call summary layout. Concrete subclasses take these view references
 * and handle the binding variables.
 */
public abstract class PelveFenCallSummaryBinding extends ViewDataBinding {
    public final CheckBox checkBox;

    public final MaterialButton firstButton;

    public final MaterialTextView firstText;

    public final LinearLayout linearLayout6;

    public final NestedScrollView scrollView;

    public final MaterialTextView secondText;

    public final MaterialTextView textView22;

    public final MaterialTextView thirdText;

    public final MaterialButton thirdButton;

    public final MaterialTextView titleText;

    /**
     * Arguments are assigned by position, and secondText comes before linearLayout6 here, unlike
     * the field order. Several parameters share the type MaterialTextView, so a misordered call
     * still compiles and binds the wrong views.
     */
    protected PelveFenCallSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount, CheckBox checkBox, MaterialButton firstButton, MaterialTextView firstText, MaterialTextView secondText, LinearLayout linearLayout6, NestedScrollView scrollView, MaterialTextView textView22, MaterialTextView thirdText, MaterialButton thirdButton, MaterialTextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
        this.firstButton = firstButton;
        this.firstText = firstText;
        this.secondText = secondText;
        this.linearLayout6 = linearLayout6;
        this.scrollView = scrollView;
        this.textView22 = textView22;
        this.thirdText = thirdText;
        this.thirdButton = thirdButton;
        this.titleText = titleText;
    }

    public static PelveFenCallSummaryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component, which is null unless one has been set
        // through DataBindingUtil.
        return PelveFenCallSummaryBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PelveFenCallSummaryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // Unlike the plain view bindings, attaching is left to inflateInternal, which receives
        // attachToRoot directly.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_remote_assistance_call_summary, root, attachToRoot, component);
    }
}
