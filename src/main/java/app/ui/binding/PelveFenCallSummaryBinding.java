/*
 * Binds the call-summary layout: a checkbox, two buttons and several text views, under a
 * ConstraintLayout root. inflate creates the view detached, attaches it when asked, and passes it
 * to bind. bind resolves each child by id and hands the results straight to the constructor,
 * without checking them or throwing for a missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import it.abb.ekipconnect.R;

/**
 * View binding of the call summary layout. firstButton sends the request (R.id.sendRequestButton)
 * and secondButton cancels it (R.id.cancelButton); the texts show the request's choices.
 */
public final class PelveFenCallSummaryBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the view to ConstraintLayout, so a root of another type
     * throws a ClassCastException there.
     */
    private final ConstraintLayout rootView;

    public final CheckBox checkBox;

    public final MaterialButton firstButton;

    public final MaterialButton secondButton;

    public final MaterialTextView firstText;

    public final MaterialTextView dateText;

    public final MaterialTextView fourthText;

    public final MaterialTextView fifthText;

    public final MaterialTextView phoneTextView;

    private PelveFenCallSummaryBinding(ConstraintLayout rootView, CheckBox checkBox, MaterialButton firstButton, MaterialButton secondButton, MaterialTextView firstText, MaterialTextView dateText, MaterialTextView fourthText, MaterialTextView fifthText, MaterialTextView phoneTextView) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.firstText = firstText;
        this.dateText = dateText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.phoneTextView = phoneTextView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The view is inflated with attachToRoot false so the root's layout params apply without
     * adding it. root.addView runs only when attachToRoot is true.
     */
    public static PelveFenCallSummaryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        View view = inflater.inflate(R.layout.fragment_remote_assistance_call_summary, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }

    /**
     * Each findChildViewById result is passed to the constructor unchecked, in the parameter order
     * checkBox, firstButton, secondButton, then the five texts. A field is null whenever its id is
     * not found under view.
     */
    public static PelveFenCallSummaryBinding bind(View view) {
        return new PelveFenCallSummaryBinding((ConstraintLayout) view,
            ViewBindings.findChildViewById(view, R.id.checkBox),
            ViewBindings.findChildViewById(view, R.id.sendRequestButton),
            ViewBindings.findChildViewById(view, R.id.cancelButton),
            ViewBindings.findChildViewById(view, R.id.firstText),
            ViewBindings.findChildViewById(view, R.id.dateText),
            ViewBindings.findChildViewById(view, R.id.fourthText),
            ViewBindings.findChildViewById(view, R.id.fifthText),
            ViewBindings.findChildViewById(view, R.id.phoneTextView));
    }
}
