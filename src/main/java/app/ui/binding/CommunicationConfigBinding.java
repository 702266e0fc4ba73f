package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import l2.a_2;
import l2.b_2;

import it.abb.ekipconnect.R;

/**
 * Binds a layout whose only required child is the list. The root must be a LinearLayout.
 */
public final class CommunicationConfigBinding implements a_2 {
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
    // Attach is false here so that bind receives the inflated root, not the parent.
    View root = inflater.inflate(R.layout.fragment_m4m_configuration_communication, parent, false);
    // parent must not be null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static CommunicationConfigBinding bind(@androidx.annotation.NonNull View rootView) {
    // With a single child there is no labelled block. The error path reads the same
    // R.Ids.recyclerView constant directly, so both uses must change together.
    RecyclerView recyclerView = (RecyclerView) b_2.a(rootView, R.Ids.recyclerView);
    if (recyclerView == null) {
      String missingId = rootView.getResources().getResourceName(R.Ids.recyclerView);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root is cast only after the list was found.
    return new CommunicationConfigBinding((LinearLayout) rootView, recyclerView);
  }
}
