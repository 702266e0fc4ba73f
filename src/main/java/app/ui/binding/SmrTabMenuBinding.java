/*
 * Holds the single required child of the fragment_smr_tab_menu layout, a BottomNavigationView,
 * under a RelativeLayout root. inflate creates the tree and passes it to bind, which either wraps
 * the two views or throws an exception naming the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import it.abb.ekipconnect.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SmrTabMenuBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Filled from the layout id deviceBottomNavView, which differs from this field name.
     */
    @NonNull
    public final BottomNavigationView bottomNavView;

    private SmrTabMenuBinding(@NonNull RelativeLayout rootView,
                              @NonNull BottomNavigationView bottomNavView) {
        this.rootView = rootView;
        this.bottomNavView = bottomNavView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SmrTabMenuBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent gives the root its layout params. Attaching happens only through the addView
        // call below.
        View root = inflater.inflate(R.layout.fragment_smr_tab_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SmrTabMenuBinding bind(@NonNull View rootView) {
        // Report the first required child view that is missing.
        int id;
        // With one lookup, the labeled block has a single exit: either the navigation view is
        // found and returned, or its id goes to the throw.
        missingId: {
            BottomNavigationView bottomNavView = (BottomNavigationView) ViewBindings.findChildViewById(rootView, R.id.deviceBottomNavView);
            if (bottomNavView == null) {
                id = R.id.deviceBottomNavView;
                break missingId;
            }

            // The root must be a RelativeLayout for this cast to succeed.
            return new SmrTabMenuBinding((RelativeLayout) rootView, bottomNavView);
        }
        // When the navigation view is missing, the message ends with
        // "package:id/deviceBottomNavView".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
