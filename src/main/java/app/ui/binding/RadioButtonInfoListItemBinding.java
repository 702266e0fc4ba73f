/*
 * Looks up the row's radio button and then its info button by id inside a LinearLayout root, and
 * keeps both as public fields. If either is missing, bind throws a NullPointerException naming the
 * first missing id, so it never returns a half-filled binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.abb.ekipconnect.R;

/**
 * Row of adapter_radiobutton_info_list_item: a radio button and an info button. Bind only; the
 * adapter inflates the layout.
 */
public final class RadioButtonInfoListItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RadioButton radioButton;

    @NonNull
    public final ImageButton imageButton;

    private RadioButtonInfoListItemBinding(@NonNull LinearLayout rootView, @NonNull RadioButton radioButton,
                                           @NonNull ImageButton imageButton) {
        this.rootView = rootView;
        this.radioButton = radioButton;
        this.imageButton = imageButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RadioButtonInfoListItemBinding bind(@NonNull View rootView) {
        // Tracks the id under lookup so the error path can name whichever view was absent.
        int id;
        missingId:
        {
            id = R.id.radioButton;
            RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
            if (radioButton == null) {
                break missingId;
            }

            id = R.id.imageButton;
            ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
            if (imageButton == null) {
                break missingId;
            }

            // Reached only when both views were found; the root must be a LinearLayout or this
            // cast fails.
            return new RadioButtonInfoListItemBinding((LinearLayout) rootView, radioButton, imageButton);
        }
        // Example: with radioButton present but imageButton absent, id is R.id.imageButton, and
        // that resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
