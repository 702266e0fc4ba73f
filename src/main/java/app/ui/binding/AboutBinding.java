/*
 * Binds the views of the about-screen layout so callers can reach them through typed final fields.
 * inflate builds the tree without attaching it, adds it to the parent only on request, and passes
 * the root to bind. bind looks up five required children by id and either returns a fully
 * populated binding or throws a NullPointerException naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.abb.ekipconnect.R;

public final class AboutBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the supplied view to ConstraintLayout, so the layout's root
     * must be one or bind fails with a ClassCastException.
     */
    private final ConstraintLayout rootView;

    public final TextView appCopyrightTextView;

    public final TextView appNameTextView;

    public final TextView appVersionTextView;

    public final LinearLayout linearLayout3;

    public final WebView termsWebView;

    private AboutBinding(ConstraintLayout rootView, TextView appCopyrightTextView, TextView appNameTextView, TextView appVersionTextView, LinearLayout linearLayout3, WebView termsWebView) {
        this.rootView = rootView;
        this.appCopyrightTextView = appCopyrightTextView;
        this.appNameTextView = appNameTextView;
        this.appVersionTextView = appVersionTextView;
        this.linearLayout3 = linearLayout3;
        this.termsWebView = termsWebView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static AboutBinding bind(View rootView) {
        // Tracks the id being looked up. After a break out of the labelled block it still holds
        // the id that was not found.
        int id;
        missingId: {
            id = R.id.appCopyrightTextView;
            final TextView appCopyrightTextView = ViewBindings.findChildViewById(rootView, id);
            if (appCopyrightTextView == null) {
                break missingId;
            }

            id = R.id.appNameTextView;
            final TextView appNameTextView = ViewBindings.findChildViewById(rootView, id);
            if (appNameTextView == null) {
                break missingId;
            }

            id = R.id.appVersionTextView;
            final TextView appVersionTextView = ViewBindings.findChildViewById(rootView, id);
            if (appVersionTextView == null) {
                break missingId;
            }

            id = R.id.linearLayout3;
            final LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout3 == null) {
                break missingId;
            }

            id = R.id.termsWebView;
            final WebView termsWebView = ViewBindings.findChildViewById(rootView, id);
            if (termsWebView == null) {
                break missingId;
            }

            // Reached only when all five lookups returned a view, so every field of the new
            // binding is non-null.
            return new AboutBinding((ConstraintLayout) rootView, appCopyrightTextView, appNameTextView, appVersionTextView, linearLayout3, termsWebView);
        }
        // Turns the failing id into its resource name for the message. For example, if
        // termsWebView is absent, id still equals R.id.termsWebView and that name ends up in the
        // exception text.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static AboutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attachToRoot false, so the inflater can use the parent's
        // layout params without adding the view. Adding happens only in the next step, and only
        // when attachToParent is true.
        final View root = inflater.inflate(R.layout.fragment_about, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return AboutBinding.bind(root);
    }
}
