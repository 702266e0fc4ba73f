package protectioninjection;

/** Implemented by the fragment component to inject a DeepSettingsDetailFragment. */
public interface DeepSettingsDetailFragmentInjector {
  void injectDeepSettingsDetail(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.protection.DeepSettingsDetailFragment fragment);
}
