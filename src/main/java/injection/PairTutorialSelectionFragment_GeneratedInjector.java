package injection;

import com.zenrevo.ecmobile.ecmobileandroid.views.connect.PairTutorialSelectionFragment;

/**
 * Hilt_PairTutorialSelectionFragment casts its fragment component to this interface before injecting.
 */
public interface PairTutorialSelectionFragment_GeneratedInjector {
  void injectPairTutorialSelectionFragment(PairTutorialSelectionFragment fragment);
}
