/*
 * Wraps a layout whose LinearLayout root holds a text view and a RecyclerView. inflate creates the
 * layout without attaching it, optionally adds it to parent, and passes it to bind. bind finds
 * both children by id and builds the object, or throws if either child is missing.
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

public final class FragmentSmrDiagnosticsBinding implements ViewBinding {

@NonNull
private final LinearLayout root;

@NonNull
public final TextView moreInfoButton;

@NonNull
public final RecyclerView recyclerView;

private FragmentSmrDiagnosticsBinding(@NonNull LinearLayout rootView,
    @NonNull TextView moreInfoButton, @NonNull RecyclerView recyclerView) {
  this.root = rootView;
  this.moreInfoButton = moreInfoButton;
  this.recyclerView = recyclerView;
}

@Override
@NonNull
public LinearLayout getRoot() {
  return root;
}

@NonNull
public static FragmentSmrDiagnosticsBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // Inflating with attach set to false gives bind the layout root; with attachToParent true,
  // parent must be non-null for the addView call.
  View root = inflater.inflate(R.layout.fragment_smr_dashboard_diagnostics, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static FragmentSmrDiagnosticsBinding bind(@NonNull View rootView) {
  // On a missing child, id holds the lookup that failed.
  int id;
  missingId: {
    // moreInfoButton is searched first, so when both views are absent the message names only its
    // id.
    id = R.id.moreInfoButton;
    TextView moreInfoButton = ViewBindings.findChildViewById(rootView, id);
    if (moreInfoButton == null) {
      break missingId;
    }

    id = R.id.recyclerView;
    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
    if (recyclerView == null) {
      break missingId;
    }

    // The root cast throws ClassCastException if the layout root is not a LinearLayout, even when
    // both children were found.
    return new FragmentSmrDiagnosticsBinding((LinearLayout) rootView, moreInfoButton,
        recyclerView);
  }
  // This line is reached only through break, with id still holding the failed lookup, and its
  // resource name ends the exception message.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
