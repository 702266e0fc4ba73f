package protectioninjection;

/** Implemented by the fragment component to inject a DeepSettingsProtectionsFragment. */
public interface DeepSettingsProtectionsFragmentInjector {
  void injectDeepSettingsProtections(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.protection.DeepSettingsProtectionsFragment fragment);
}
