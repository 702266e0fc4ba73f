/*
 * Holds typed references to the views of the activity_m4m_device layout so callers reach them
 * without repeated lookups. inflate builds the view tree from that layout and hands it to bind.
 * bind looks up each required child by id in a fixed order, then either returns a fully populated
 * instance or throws naming the first id it could not find. The root must be a LinearLayout
 * because bind casts it, and getRoot returns that same root. All fields are final and set once in
 * the private constructor, so an instance does not change after bind returns.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import it.abb.ekipconnect.R;

public final class DeviceActivityBinding implements androidx.viewbinding.ViewBinding {
    /**
     * The root view passed to bind, kept private and reached only through getRoot, as the
     * ViewBinding interface requires.
     */
    private final LinearLayout rootView;

    public final FrameLayout contentFrameLayout;

    public final FrameLayout notificationFrameLayout;

    public final Toolbar toolbar;

    /**
     * Bound from the toolbarCancelImageButton id rather than an id matching the field name; the
     * confirm button and the progress bar likewise come from toolbar-prefixed ids.
     */
    public final ImageButton cancelButtonImageButton;

    public final ImageButton confirmButtonImageButton;

    public final ProgressBar progressBar;

    private DeviceActivityBinding(
            LinearLayout rootView,
            FrameLayout contentFrameLayout,
            FrameLayout notificationFrameLayout,
            Toolbar toolbar,
            ImageButton cancelButtonImageButton,
            ImageButton confirmButtonImageButton,
            ProgressBar progressBar
    ) {
        this.rootView = rootView;
        this.contentFrameLayout = contentFrameLayout;
        this.notificationFrameLayout = notificationFrameLayout;
        this.toolbar = toolbar;
        this.cancelButtonImageButton = cancelButtonImageButton;
        this.confirmButtonImageButton = confirmButtonImageButton;
        this.progressBar = progressBar;
    }


    public static DeviceActivityBinding bind(View view) {
        // baseResId always holds the id currently being probed, so when a lookup returns null the
        // code after the nested ifs reports exactly that id. For example, if the toolbar is
        // absent, baseResId was last set to R.id.toolbar and the exception names the toolbar.
        int baseResId = R.id.contentFrameLayout;
        // findChildViewById returns null when no view with the id exists below the root, which is
        // what each nested if checks. The order of the checks decides which view is reported when
        // several are absent.
        FrameLayout contentFrameLayout = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.contentFrameLayout);
        if (contentFrameLayout != null) {
            baseResId = R.id.notificationFrameLayout;
            FrameLayout notificationFrameLayout = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.notificationFrameLayout);
            if (notificationFrameLayout != null) {
                baseResId = R.id.toolbar;
                Toolbar toolbar = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.toolbar);
                if (toolbar != null) {
                    baseResId = R.id.toolbarCancelImageButton;
                    ImageButton cancelButtonImageButton = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.toolbarCancelImageButton);
                    if (cancelButtonImageButton != null) {
                        baseResId = R.id.toolbarConfirmImageButton;
                        ImageButton confirmButtonImageButton = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.toolbarConfirmImageButton);
                        if (confirmButtonImageButton != null) {
                            baseResId = R.id.toolbarProgressBar;
                            ProgressBar progressBar = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.toolbarProgressBar);
                            if (progressBar != null) {

                                // Reached only when all six lookups succeed; the cast requires the
                                // view passed to bind to be the LinearLayout root itself.
                                return new DeviceActivityBinding(
                                        (LinearLayout) view,
                                        contentFrameLayout,
                                        notificationFrameLayout,
                                        toolbar,
                                        cancelButtonImageButton,
                                        confirmButtonImageButton,
                                        progressBar
                                );

                            }
                        }
                    }
                }
            }
        }

        // getResourceName yields the full package:type/entry form of the id, so the message points
        // at the layout entry rather than a bare integer.
        String resourceName = view.getResources().getResourceName(baseResId);
        // Failure is signalled by throwing instead of returning null, so callers never receive a
        // partially bound instance.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static DeviceActivityBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToRoot
    ) {

        // Passing parent with attachToRoot false lets the inflater use parent's layout params
        // while keeping the view detached until the next line decides whether to attach it.
        View view = inflater.inflate(R.layout.activity_m4m_device, parent, false);
        // Attaching after inflation keeps bind working on the layout root itself; when
        // attachToRoot is true, parent must be non-null because addView is called on it.
        if (attachToRoot) parent.addView(view);

        return bind(view);
    }

    public static DeviceActivityBinding inflate(LayoutInflater inflater) {
        // Form without a parent, so the root takes no layout params from a container and is never
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
