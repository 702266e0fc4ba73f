package protectioninjection;

/** Implemented by the fragment component to inject a QuickSettingsDetailFragment. */
public interface QuickSettingsDetailFragmentInjector {
  void injectQuickSettingsDetail(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.protection.QuickSettingsDetailFragment fragment);
}
