package moduleinjectors;

import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.modules.ModulesSignallingListFragment;

/**
 * Implemented by the fragment component: fills ModulesSignallingListFragment's injected fields.
 */
public interface ModulesSignallingListFragment_GeneratedInjector {
  void injectModulesSignallingListFragment(ModulesSignallingListFragment fragment);
}
