package injection;

import com.zenrevo.ecmobile.ecmobileandroid.views.connect.PairTutorialFragment;

/**
 * Hilt_PairTutorialFragment casts its fragment component to this interface before injecting.
 */
public interface PairTutorialFragment_GeneratedInjector {
  void injectPairTutorialFragment(PairTutorialFragment fragment);
}
