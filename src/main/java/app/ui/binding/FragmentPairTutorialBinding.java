/*
 * Binds the fragment_pair_tutorial layout, rooted at a ConstraintLayout, to two buttons, a
 * TabLayout and a ViewPager2. inflate builds the views and passes the root to bind. bind looks up
 * all four ids in turn and returns a binding only if each is found; otherwise it throws with the
 * name of the first missing id. The binding does not link the tab layout and the pager to each
 * other; it only hands both references to the caller.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import it.abb.ekipconnect.R;

public final class FragmentPairTutorialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button changeGuideButton;

  @NonNull
  public final Button startPairingButton;

  @NonNull
  public final TabLayout tutorialTabLayout;

  @NonNull
  public final ViewPager2 tutorialViewPager;

  private FragmentPairTutorialBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button changeGuideButton, @NonNull Button startPairingButton,
      @NonNull TabLayout tutorialTabLayout, @NonNull ViewPager2 tutorialViewPager) {
    this.rootView = rootView;
    this.changeGuideButton = changeGuideButton;
    this.startPairingButton = startPairingButton;
    this.tutorialTabLayout = tutorialTabLayout;
    this.tutorialViewPager = tutorialViewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPairTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only supplies layout parameters; addView attaches the root
    // only when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.fragment_pair_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPairTutorialBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      // changeGuideButton and startPairingButton are both of type Button, so their order in the
      // constructor call below must match the parameter order exactly.
      id = R.id.changeGuideButton;
      Button changeGuideButton = ViewBindings.findChildViewById(rootView, id);
      if (changeGuideButton == null) {
        break missingId;
      }

      id = R.id.startPairingButton;
      Button startPairingButton = ViewBindings.findChildViewById(rootView, id);
      if (startPairingButton == null) {
        break missingId;
      }

      id = R.id.tutorialTabLayout;
      TabLayout tutorialTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tutorialTabLayout == null) {
        break missingId;
      }

      id = R.id.tutorialViewPager;
      ViewPager2 tutorialViewPager = ViewBindings.findChildViewById(rootView, id);
      if (tutorialViewPager == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a layout whose root is another type fails here with
      // ClassCastException.
      return new FragmentPairTutorialBinding((ConstraintLayout) rootView, changeGuideButton,
          startPairingButton, tutorialTabLayout, tutorialViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
