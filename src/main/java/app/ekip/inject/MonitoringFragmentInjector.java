package app.ekip.inject;

/** Implemented by the fragment component to inject a MonitoringFragment. */
public interface MonitoringFragmentInjector {
  void injectMonitoring(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.MonitoringFragment fragment);
}
