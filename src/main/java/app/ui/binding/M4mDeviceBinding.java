/*
 * Binds a layout whose RelativeLayout root wraps a scroll view, a frame and a linear layout, and
 * exposes them as typed fields. inflate builds the tree and passes it to bind. bind looks up three
 * children by id and throws a NullPointerException naming the first missing one. contentRoot is
 * not a child but the root itself, so it and getRoot return the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.abb.ekipconnect.R;

public final class M4mDeviceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ScrollView contentScrollView;

  @NonNull
  public final RelativeLayout contentRoot;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final LinearLayout contentLayout;

  private M4mDeviceBinding(@NonNull RelativeLayout rootView, @NonNull ScrollView contentScrollView,
      @NonNull RelativeLayout contentRoot, @NonNull FrameLayout contentFrame,
      @NonNull LinearLayout contentLayout) {
    this.rootView = rootView;
    this.contentScrollView = contentScrollView;
    this.contentRoot = contentRoot;
    this.contentFrame = contentFrame;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With attachToParent true, parent must be non-null. The inflater itself never attaches; it only
   * uses parent to build the root's layout params.
   */
  @NonNull
  public static M4mDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_m4m_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static M4mDeviceBinding bind(@NonNull View rootView) {
    // On a missing child, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.contentScrollView;
      ScrollView contentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (contentScrollView == null) {
        break missingId;
      }

      // Cast instead of looked up, and placed between lookups, so a root of the wrong class throws
      // ClassCastException only after the scroll view has been found.
      RelativeLayout contentRoot = (RelativeLayout) rootView;

      // The frame and the linear layout use ids whose names differ from the fields they fill.
      id = R.id.tripunit_content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.tripunit_content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      return new M4mDeviceBinding((RelativeLayout) rootView, contentScrollView, contentRoot,
          contentFrame, contentLayout);
    }
    // Reports the id stored just before the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
