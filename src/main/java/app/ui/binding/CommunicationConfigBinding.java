/*
 * Holds typed references to a layout whose root is a LinearLayout and which must contain a
 * RecyclerView under R.id.recyclerView. inflate builds the tree from
 * R.layout.fragment_m4m_configuration_communication and passes its root to bind. bind finds and
 * checks the child, then wraps both views in an instance whose fields never change. Callers use
 * getRoot for the whole tree and recyclerView for the list.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.abb.ekipconnect.R;

public final class CommunicationConfigBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final LinearLayout rootView;

  @androidx.annotation.NonNull
  public final RecyclerView recyclerView;

  private CommunicationConfigBinding(@androidx.annotation.NonNull LinearLayout rootView,
      @androidx.annotation.NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static CommunicationConfigBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout parameters and the inflater returns
    // the new root itself, which bind needs. The addView below attaches it on request, and then
    // parent must not be null.
    View root = inflater.inflate(R.layout.fragment_m4m_configuration_communication, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static CommunicationConfigBinding bind(@androidx.annotation.NonNull View rootView) {
    // With a single child there is no labelled block. The error path reads the same
    // R.id.recyclerView constant directly, so both uses must change together.
    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.recyclerView);
    if (recyclerView == null) {
      String missingId = rootView.getResources().getResourceName(R.id.recyclerView);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast requires the root to be a LinearLayout. Any other root class throws
    // ClassCastException here, after the child check has already passed.
    return new CommunicationConfigBinding((LinearLayout) rootView, recyclerView);
  }
}
