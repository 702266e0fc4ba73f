package app.ekip.inject;

/** Implemented by the fragment component to inject a EventsFragment. */
public interface EventsFragmentInjector {
  void injectEvents(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.EventsFragment fragment);
}
