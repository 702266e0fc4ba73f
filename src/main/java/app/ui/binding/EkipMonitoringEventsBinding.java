/*
 * Holds direct references to the eight required child views of the fragment_ekip_monitoring_events
 * layout under a LinearLayout root. inflate creates the tree and passes it to bind. bind finds
 * each child by id in declaration order and either builds the holder or throws an exception naming
 * the first missing id. The references are final, so a holder always points at the views of the
 * tree it was bound to. A new tree needs a new bind call.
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

import it.abb.ekipconnect.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EkipMonitoringEventsBinding implements ViewBinding {
    /**
     * Private and exposed through getRoot, which returns it typed as LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout eventsLayout;

    @NonNull
    public final ProgressBar eventsProgressBar;

    @NonNull
    public final RecyclerView eventsRecyclerView;

    /**
     * Filled from the layout id eventsTititleTextView, spelled differently from this field. Both
     * the lookup and the error id in bind use that spelling, so a change to the layout id must
     * change both.
     */
    @NonNull
    public final TextView eventsTitleTextView;

    /**
     * Filled from the layout id imageView13, so the field name can't be searched for in the
     * layout.
     */
    @NonNull
    public final ImageView headerImage;

    /**
     * Typed as TextView, so the layout may use any TextView subclass for this id. It does not need
     * to be a Button.
     */
    @NonNull
    public final TextView moreInfoButton;

    @NonNull
    public final LinearLayout noEventsLayout;

    @NonNull
    public final TextView noWarningsTextView;

    /**
     * Reached only from bind, after every lookup has returned a non-null view.
     */
    private EkipMonitoringEventsBinding(@NonNull LinearLayout rootView,
                                        @NonNull LinearLayout eventsLayout,
                                        @NonNull ProgressBar eventsProgressBar,
                                        @NonNull RecyclerView eventsRecyclerView,
                                        @NonNull TextView eventsTitleTextView,
                                        @NonNull ImageView headerImage,
                                        @NonNull TextView moreInfoButton,
                                        @NonNull LinearLayout noEventsLayout,
                                        @NonNull TextView noWarningsTextView) {
        this.rootView = rootView;
        this.eventsLayout = eventsLayout;
        this.eventsProgressBar = eventsProgressBar;
        this.eventsRecyclerView = eventsRecyclerView;
        this.eventsTitleTextView = eventsTitleTextView;
        this.headerImage = headerImage;
        this.moreInfoButton = moreInfoButton;
        this.noEventsLayout = noEventsLayout;
        this.noWarningsTextView = noWarningsTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EkipMonitoringEventsBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // Passing the parent lets the inflater derive the root's layout params. The false argument
        // leaves attaching to the addView call below, which runs only when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_ekip_monitoring_events, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EkipMonitoringEventsBinding bind(@NonNull View rootView) {
        // Report the first required child view that is missing.
        int id;
        // Each failed lookup stores its id and breaks out of the labeled block. The code after the
        // block turns that id into the exception. Success returns from inside the block, so the
        // throw is reached only on a missing view.
        missingId: {
            // A view that exists with this id but has another class fails at this cast with
            // ClassCastException, before the null check.
            LinearLayout eventsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.eventsLayout);
            if (eventsLayout == null) {
                id = R.id.eventsLayout;
                break missingId;
            }

            ProgressBar eventsProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.eventsProgressBar);
            if (eventsProgressBar == null) {
                id = R.id.eventsProgressBar;
                break missingId;
            }

            RecyclerView eventsRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.eventsRecyclerView);
            if (eventsRecyclerView == null) {
                id = R.id.eventsRecyclerView;
                break missingId;
            }

            TextView eventsTitleTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.eventsTititleTextView);
            if (eventsTitleTextView == null) {
                id = R.id.eventsTititleTextView;
                break missingId;
            }

            ImageView headerImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.imageView13);
            if (headerImage == null) {
                id = R.id.imageView13;
                break missingId;
            }

            TextView moreInfoButton = (TextView) ViewBindings.findChildViewById(rootView, R.id.moreInfoButton);
            if (moreInfoButton == null) {
                id = R.id.moreInfoButton;
                break missingId;
            }

            LinearLayout noEventsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.noEventsLayout);
            if (noEventsLayout == null) {
                id = R.id.noEventsLayout;
                break missingId;
            }

            TextView noWarningsTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.noWarningsTextView);
            if (noWarningsTextView == null) {
                id = R.id.noWarningsTextView;
                break missingId;
            }

            // The root is cast to LinearLayout, so passing a root of another type fails here even
            // when all children were found.
            return new EkipMonitoringEventsBinding((LinearLayout) rootView, eventsLayout,
                    eventsProgressBar, eventsRecyclerView, eventsTitleTextView, headerImage,
                    moreInfoButton, noEventsLayout, noWarningsTextView);
        }
        // Example: if only noWarningsTextView is absent, the first seven lookups succeed and the
        // message ends with that id's full resource name, in the form
        // "package:id/noWarningsTextView".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
