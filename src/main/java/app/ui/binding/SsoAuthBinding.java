/*
 * Binds the sign-in layout, which holds the login and loading sections, the forgot-password and
 * sign-up texts, a button and a progress bar. Either inflate overload creates the tree and passes
 * it to bind. bind resolves ten required children by id and returns a fully populated binding. The
 * first id it cannot find ends the lookups and is reported by resource name in a
 * NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.abb.ekipconnect.R;

public final class SsoAuthBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the supplied view to ConstraintLayout, so the layout's root
     * must be one.
     */
    private final ConstraintLayout rootView;

    public final TextView forgotPasswordTextView;

    public final LinearLayout linearLayout;

    public final LinearLayout linearLayout11;

    public final LinearLayout loadingLayout;

    public final TextView loadingTextView;

    public final Button loginButton;

    public final ConstraintLayout loginLayout;

    public final ProgressBar quickSettingsProgressBar;

    public final TextView signUpTextView;

    public final TextView textView20;

    private SsoAuthBinding(ConstraintLayout rootView, TextView forgotPasswordTextView, LinearLayout linearLayout, LinearLayout linearLayout11, LinearLayout loadingLayout, TextView loadingTextView, Button loginButton, ConstraintLayout loginLayout, ProgressBar quickSettingsProgressBar, TextView signUpTextView, TextView textView20) {
        this.rootView = rootView;
        this.forgotPasswordTextView = forgotPasswordTextView;
        this.linearLayout = linearLayout;
        this.linearLayout11 = linearLayout11;
        this.loadingLayout = loadingLayout;
        this.loadingTextView = loadingTextView;
        this.loginButton = loginButton;
        this.loginLayout = loginLayout;
        this.quickSettingsProgressBar = quickSettingsProgressBar;
        this.signUpTextView = signUpTextView;
        this.textView20 = textView20;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static SsoAuthBinding bind(View rootView) {
        // Holds the id of the current lookup, so that after a break it identifies the missing
        // view.
        int id;
        missingId: {
            // Ten lookups follow in declaration order. The first null breaks out of the block,
            // skipping the rest and the constructor, so only one absent id is ever reported per
            // call.
            id = R.id.forgotPasswordTextView;
            final TextView forgotPasswordTextView = ViewBindings.findChildViewById(rootView, id);
            if (forgotPasswordTextView == null) {
                break missingId;
            }

            id = R.id.linearLayout;
            final LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            id = R.id.linearLayout11;
            final LinearLayout linearLayout11 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout11 == null) {
                break missingId;
            }

            id = R.id.loadingLayout;
            final LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
            if (loadingLayout == null) {
                break missingId;
            }

            id = R.id.loadingTextView;
            final TextView loadingTextView = ViewBindings.findChildViewById(rootView, id);
            if (loadingTextView == null) {
                break missingId;
            }

            id = R.id.loginButton;
            final Button loginButton = ViewBindings.findChildViewById(rootView, id);
            if (loginButton == null) {
                break missingId;
            }

            id = R.id.loginLayout;
            final ConstraintLayout loginLayout = ViewBindings.findChildViewById(rootView, id);
            if (loginLayout == null) {
                break missingId;
            }

            id = R.id.quickSettingsProgressBar;
            final ProgressBar quickSettingsProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (quickSettingsProgressBar == null) {
                break missingId;
            }

            id = R.id.signUpTextView;
            final TextView signUpTextView = ViewBindings.findChildViewById(rootView, id);
            if (signUpTextView == null) {
                break missingId;
            }

            id = R.id.textView20;
            final TextView textView20 = ViewBindings.findChildViewById(rootView, id);
            if (textView20 == null) {
                break missingId;
            }

            // Reached only after all ten lookups returned views, so every public field is
            // non-null.
            return new SsoAuthBinding((ConstraintLayout) rootView, forgotPasswordTextView, linearLayout, linearLayout11, loadingLayout, loadingTextView, loginButton, loginLayout, quickSettingsProgressBar, signUpTextView, textView20);
        }
        // Turns the numeric id left in id into its resource name. For example, if the progress bar
        // is absent, the message ends with the name of R.id.quickSettingsProgressBar.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Overload for callers without a parent, such as an activity setting its own content view.
     * Passing null with attachToParent false means no parent layout params are applied, and
     * parent.addView in the other overload is never reached.
     */
    public static SsoAuthBinding inflate(LayoutInflater inflater) {
        return SsoAuthBinding.inflate(inflater, null, false);
    }

    public static SsoAuthBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false leaves the view unattached. When parent is null, as
        // from the one-argument overload, no parent layout params are applied.
        final View root = inflater.inflate(R.layout.activity_ssoauth, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return SsoAuthBinding.bind(root);
    }
}
