/*
 * Binds the fragment_ekip_protection_deepsettings layout. Its LinearLayout root doubles as
 * deepSettingsLayout, and it holds a RecyclerView and a title TextView. inflate creates the tree
 * and hands the root to bind. bind checks both children in order and returns all three views, or
 * throws a NullPointerException naming the first absent child.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.abb.ekipconnect.R;

public final class ProtectionDeepSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout deepSettingsLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleTextView;

  private ProtectionDeepSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout deepSettingsLayout, @NonNull RecyclerView recyclerView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.deepSettingsLayout = deepSettingsLayout;
    this.recyclerView = recyclerView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProtectionDeepSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ekip_protection_deepsettings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProtectionDeepSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Unlike EkipProtectionBinding, where deepSettingsLayout is a child found by id, here it is
      // the root itself, so getRoot and deepSettingsLayout return the same object.
      LinearLayout deepSettingsLayout = (LinearLayout) rootView;

      // The list is checked before the title, so if both are missing the error names recyclerView.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root is cast twice, once above and once here; both succeed or the first throws
      // ClassCastException.
      return new ProtectionDeepSettingsBinding((LinearLayout) rootView, deepSettingsLayout,
          recyclerView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
