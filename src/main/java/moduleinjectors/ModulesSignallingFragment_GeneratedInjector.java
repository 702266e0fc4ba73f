package moduleinjectors;

import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.modules.ModulesSignallingFragment;

/**
 * Implemented by the fragment component: fills ModulesSignallingFragment's injected fields.
 */
public interface ModulesSignallingFragment_GeneratedInjector {
  void injectModulesSignallingFragment(ModulesSignallingFragment fragment);
}
