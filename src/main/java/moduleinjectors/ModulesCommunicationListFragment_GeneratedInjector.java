package moduleinjectors;

import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.modules.ModulesCommunicationListFragment;

/**
 * Implemented by the fragment component: fills ModulesCommunicationListFragment's injected fields.
 */
public interface ModulesCommunicationListFragment_GeneratedInjector {
  void injectModulesCommunicationListFragment(ModulesCommunicationListFragment fragment);
}
