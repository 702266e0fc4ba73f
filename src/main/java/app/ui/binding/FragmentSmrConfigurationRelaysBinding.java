/*
 * Binds the fragment_smr_configuration_relays layout, whose root is itself the RecyclerView, so no
 * child lookup is needed and both references point at the same view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import it.abb.ekipconnect.R;

public final class FragmentSmrConfigurationRelaysBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentSmrConfigurationRelaysBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSmrConfigurationRelaysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_smr_configuration_relays, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Unlike the lookup-based bindings, bind only checks for null and casts. A null root gets an
   * explicit NullPointerException naming rootView, and a root that is not a RecyclerView fails
   * with ClassCastException.
   */
  @NonNull
  public static FragmentSmrConfigurationRelaysBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // recyclerView is the same root cast again, so getRoot() and recyclerView return one object.
    RecyclerView recyclerView = (RecyclerView) rootView;

    return new FragmentSmrConfigurationRelaysBinding((RecyclerView) rootView, recyclerView);
  }
}
