package protectioninjection;

/** Implemented by the fragment component to inject a QuickSettingsFragment. */
public interface QuickSettingsFragmentInjector {
  void injectQuickSettings(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.protection.QuickSettingsFragment fragment);
}
