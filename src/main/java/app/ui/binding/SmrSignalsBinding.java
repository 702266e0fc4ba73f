/*
 * Binds a screen whose root view is itself a RecyclerView, so there is no child lookup and the
 * root and the list field are the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.abb.ekipconnect.R;

import androidx.viewbinding.ViewBinding;

public final class SmrSignalsBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private SmrSignalsBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static SmrSignalsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_smr_configuration_signals, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmrSignalsBinding bind(@NonNull View rootView) {
    // Casting null would not throw, so this check is what stops a binding with null references
    // from being returned.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is not a RecyclerView.
    RecyclerView recyclerView = (RecyclerView) rootView;

    return new SmrSignalsBinding((RecyclerView) rootView, recyclerView);
  }
}
