package protectioninjection;

/** Implemented by the fragment component to inject a ProtectionFragment. */
public interface ProtectionFragmentInjector {
  void injectProtection(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.protection.ProtectionFragment fragment);
}
