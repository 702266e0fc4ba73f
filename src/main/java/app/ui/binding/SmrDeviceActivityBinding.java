/*
 * Connects the activity_smr_device layout, with a LinearLayout root, to four required views: two
 * FrameLayouts, a Toolbar and a ProgressBar. bind looks them up in order and throws a
 * NullPointerException naming the first id it cannot find. Otherwise it returns a binding whose
 * fields are all non-null. The one-argument inflate delegates to the three-argument one with no
 * parent, and that one inflates the layout, optionally attaches it, and then calls bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.abb.ekipconnect.R;

public final class SmrDeviceActivityBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout contentFrameLayout;

    @NonNull
    public final FrameLayout notificationFrameLayout;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final ProgressBar toolbarProgressBar;

    /**
     * The four lookups run in declaration order and stop at the first view that is absent. The
     * root is cast to LinearLayout only after all of them succeed.
     */
    @NonNull
    public static SmrDeviceActivityBinding bind(@NonNull View rootView) {
        // id is updated before each lookup, so the throw below reports the id that failed.
        int id = R.id.contentFrameLayout;
        // A break skips the return and reaches the throw. Finishing the block returns the binding.
        missing_id:
        {
            FrameLayout contentFrameLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentFrameLayout == null) {
                // Example: if contentFrameLayout is missing, the break happens here with id equal
                // to R.id.contentFrameLayout, and the other three views are not looked up.
                break missing_id;
            }

            id = R.id.notificationFrameLayout;
            FrameLayout notificationFrameLayout = ViewBindings.findChildViewById(rootView, id);
            if (notificationFrameLayout == null) {
                break missing_id;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missing_id;
            }

            id = R.id.toolbarProgressBar;
            ProgressBar toolbarProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (toolbarProgressBar == null) {
                break missing_id;
            }

            // contentFrameLayout and notificationFrameLayout share a type, so swapping them here
            // would still compile. Their order must match the constructor.
            return new SmrDeviceActivityBinding((LinearLayout) rootView, contentFrameLayout,
                    notificationFrameLayout, toolbar, toolbarProgressBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static SmrDeviceActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attachToParent false, the root gets no layout parameters from a
        // parent and is not added anywhere. This overload suits a view that will be set as an
        // activity's content.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SmrDeviceActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // If a parent is given, it supplies the root's layout parameters even though the view is
        // not attached at this step.
        View root = inflater.inflate(R.layout.activity_smr_device, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private SmrDeviceActivityBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout contentFrameLayout, @NonNull FrameLayout notificationFrameLayout,
            @NonNull Toolbar toolbar, @NonNull ProgressBar toolbarProgressBar) {
        this.rootView = rootView;
        this.contentFrameLayout = contentFrameLayout;
        this.notificationFrameLayout = notificationFrameLayout;
        this.toolbar = toolbar;
        this.toolbarProgressBar = toolbarProgressBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
