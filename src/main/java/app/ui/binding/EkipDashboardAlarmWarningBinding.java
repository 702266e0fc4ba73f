/*
 * Holds typed references to seven descendants of a LinearLayout-rooted view tree, so callers can
 * reach them without repeated lookups. inflate builds the tree from
 * fragment_ekip_dashboard_alarm_warning, attaches it if asked, then passes it to bind. bind looks
 * up each ID in a fixed order and either builds the binding or throws an exception naming the
 * first ID it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.abb.ekipconnect.R;

/**
 * View Binding class for fragment_ekip_dashboard_alarm_warning.xml layout file
 */
public final class EkipDashboardAlarmWarningBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView alarmWarningsRecyclerView;

    @NonNull
    public final LinearLayout alarmsWarningsLayout;

    @NonNull
    public final ImageView imageView13;

    @NonNull
    public final ProgressBar loadingProgressBar;

    @NonNull
    public final TextView moreInfoButton;

    @NonNull
    public final LinearLayout noWarningsLayout;

    @NonNull
    public final TextView noWarningsTextView;

    /**
     * Private, so instances come only from bind, which has already checked that no argument is
     * null.
     */
    private EkipDashboardAlarmWarningBinding(@NonNull LinearLayout rootView,
                                             @NonNull RecyclerView alarmWarningsRecyclerView,
                                             @NonNull LinearLayout alarmsWarningsLayout, @NonNull ImageView imageView13,
                                             @NonNull ProgressBar loadingProgressBar, @NonNull TextView moreInfoButton,
                                             @NonNull LinearLayout noWarningsLayout, @NonNull TextView noWarningsTextView) {
        this.rootView = rootView;
        this.alarmWarningsRecyclerView = alarmWarningsRecyclerView;
        this.alarmsWarningsLayout = alarmsWarningsLayout;
        this.imageView13 = imageView13;
        this.loadingProgressBar = loadingProgressBar;
        this.moreInfoButton = moreInfoButton;
        this.noWarningsLayout = noWarningsLayout;
        this.noWarningsTextView = noWarningsTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EkipDashboardAlarmWarningBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout parameters for the root. With
        // false, the inflater returns the inflated root, and the next step attaches it if asked.
        @NonNull View root = inflater.inflate(R.layout.fragment_ekip_dashboard_alarm_warning, parent, false);
        // A true attachToParent needs a non-null parent. The view is added before bind checks its
        // children.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EkipDashboardAlarmWarningBinding bind(@NonNull View rootView) {
        int id;
        // Every failed lookup breaks out of this labeled block to the error code below, with id
        // still holding the ID being searched. If imageView13 is absent, for instance, id equals
        // R.id.imageView13 at the break and the exception names that view.
        missingId:
        {
            // findChildViewById searches the root's descendants and returns null when none
            // matches. A match of the wrong class throws ClassCastException at this assignment
            // instead.
            id = R.id.alarmWarningsRecyclerView;
            RecyclerView alarmWarningsRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (alarmWarningsRecyclerView == null) {
                break missingId;
            }

            id = R.id.alarmsWarningsLayout;
            LinearLayout alarmsWarningsLayout = ViewBindings.findChildViewById(rootView, id);
            if (alarmsWarningsLayout == null) {
                break missingId;
            }

            id = R.id.imageView13;
            ImageView imageView13 = ViewBindings.findChildViewById(rootView, id);
            if (imageView13 == null) {
                break missingId;
            }

            id = R.id.loadingProgressBar;
            ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (loadingProgressBar == null) {
                break missingId;
            }

            id = R.id.moreInfoButton;
            TextView moreInfoButton = ViewBindings.findChildViewById(rootView, id);
            if (moreInfoButton == null) {
                break missingId;
            }

            id = R.id.noWarningsLayout;
            LinearLayout noWarningsLayout = ViewBindings.findChildViewById(rootView, id);
            if (noWarningsLayout == null) {
                break missingId;
            }

            id = R.id.noWarningsTextView;
            TextView noWarningsTextView = ViewBindings.findChildViewById(rootView, id);
            if (noWarningsTextView == null) {
                break missingId;
            }

            // Reached only when all seven lookups succeed. The root must itself be a LinearLayout.
            return new EkipDashboardAlarmWarningBinding((LinearLayout) rootView, alarmWarningsRecyclerView,
                    alarmsWarningsLayout, imageView13, loadingProgressBar, moreInfoButton,
                    noWarningsLayout, noWarningsTextView);
        }
        // Converts the numeric ID to its package:type/entry resource name so the message names the
        // missing view. Only the first missing ID is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
