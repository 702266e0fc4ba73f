/*
 * Holds the two required children of the activity_test_report layout, a FrameLayout and an
 * AppCompat Toolbar, under a ConstraintLayout root. The one-argument inflate delegates to the
 * three-argument form with no parent, which then calls bind. bind finds the frame layout and then
 * the toolbar, and either builds the holder or throws an exception naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import it.abb.ekipconnect.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TestReportBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout notificationFrameLayout;

    /**
     * Typed as the AppCompat Toolbar, so a framework Toolbar under this id fails the cast in bind.
     */
    @NonNull
    public final Toolbar toolbar;

    private TestReportBinding(@NonNull ConstraintLayout rootView,
                              @NonNull FrameLayout notificationFrameLayout,
                              @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.notificationFrameLayout = notificationFrameLayout;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TestReportBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the inflater has no container to derive layout params from, and
        // because attachToParent is false the addView call is never reached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TestReportBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // When a parent is given, it supplies layout params. Attaching waits for the addView call
        // below.
        View root = inflater.inflate(R.layout.activity_test_report, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TestReportBinding bind(@NonNull View rootView) {
        // Report the first required child view that is missing.
        int id;
        // A null from either lookup stores that id and breaks to the throw. If the frame layout is
        // missing, the toolbar is not looked up at all.
        missingId: {
            FrameLayout notificationFrameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.notificationFrameLayout);
            if (notificationFrameLayout == null) {
                id = R.id.notificationFrameLayout;
                break missingId;
            }

            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, R.id.toolbar);
            if (toolbar == null) {
                id = R.id.toolbar;
                break missingId;
            }

            // The root must be a ConstraintLayout for this cast to succeed, even with both
            // children present.
            return new TestReportBinding((ConstraintLayout) rootView, notificationFrameLayout,
                    toolbar);
        }
        // Example: with only the toolbar missing, the message ends with "package:id/toolbar".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
