package app.ekip.inject;

/** Implemented by the fragment component to inject a TripDetailFragment. */
public interface TripDetailFragmentInjector {
  void injectTripDetail(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.TripDetailFragment fragment);
}
