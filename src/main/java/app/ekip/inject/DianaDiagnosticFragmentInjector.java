package app.ekip.inject;

/** Implemented by the fragment component to inject a DianaDiagnosticFragment. */
public interface DianaDiagnosticFragmentInjector {
  void injectDianaDiagnostic(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.DianaDiagnosticFragment fragment);
}
