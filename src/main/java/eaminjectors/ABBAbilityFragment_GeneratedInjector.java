package eaminjectors;

import com.zenrevo.ecmobile.ecmobileandroid.views.eam.ABBAbilityFragment;

/**
 * Hilt_ABBAbilityFragment casts its fragment component to this interface before injecting.
 */
public interface ABBAbilityFragment_GeneratedInjector {
  void injectABBAbilityFragment(ABBAbilityFragment fragment);
}
