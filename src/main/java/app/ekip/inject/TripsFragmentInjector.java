package app.ekip.inject;

/** Implemented by the fragment component to inject a TripsFragment. */
public interface TripsFragmentInjector {
  void injectTrips(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.TripsFragment fragment);
}
