package app.ekip.inject;

/** Implemented by the fragment component to inject a TripsListFragment. */
public interface TripsListFragmentInjector {
  void injectTripsList(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.TripsListFragment fragment);
}
