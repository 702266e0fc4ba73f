package moduleinjectors;

import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.modules.ModulesCommunicationFragment;

/**
 * Implemented by the fragment component: fills ModulesCommunicationFragment's injected fields.
 */
public interface ModulesCommunicationFragment_GeneratedInjector {
  void injectModulesCommunicationFragment(ModulesCommunicationFragment fragment);
}
