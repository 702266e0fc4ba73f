package moduleinjectors;

import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.modules.ModuleEditFragment;

/**
 * Implemented by the fragment component: fills ModuleEditFragment's injected fields.
 */
public interface ModuleEditFragment_GeneratedInjector {
  void injectModuleEditFragment(ModuleEditFragment fragment);
}
